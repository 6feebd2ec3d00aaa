package com.selnoria.moducle.financial.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Centered dialog around a view the caller has inflated and wired itself.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Activity activity, View view, int themeResId) {
		super(activity, themeResId);
		setContentView(view);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Only the position changes; size and background come from the theme.
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
}
