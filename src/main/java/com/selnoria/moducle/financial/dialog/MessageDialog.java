/*
 * Shows a centered dialog with a hint line plus cancel and confirm buttons, and passes each button
 * press to one optional listener. The constructor builds the content view through getLayout, which
 * also looks up the three views. For that reason setHintText works as soon as the dialog is
 * constructed. Neither button dismisses the dialog in this code, so closing it is up to the
 * listener.
 */
package com.selnoria.moducle.financial.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selnoria.activity.R;

public class MessageDialog extends Dialog {

	private TextView tvHint;
	private Button btnCancel, btnConfirm;

	private OnButtonClickListener onButtonClickListener;

	public MessageDialog(Context context, int themeResId) {
		super(context, themeResId);

		// getLayout must run before setHintText is used, because it is what assigns tvHint and the
		// buttons.
		setContentView(getLayout());

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Only the window's gravity is changed; the other window attributes keep the values the
		// theme gave them.
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);

	}

	@SuppressLint("InflateParams")
	private View getLayout() {

		View view = this.getLayoutInflater().inflate(R.layout.dlg_financial_common, null);
		tvHint = (TextView) view.findViewById(R.id.tvHint);
		btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnConfirm = (Button) view.findViewById(R.id.btnConfirm);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, a press does nothing. The listener is read at click time,
				// so one set after construction still takes effect.
				if (onButtonClickListener != null) {
					onButtonClickListener.cancel();
				}
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onButtonClickListener != null) {
					onButtonClickListener.confirm();
				}
			}
		});

		return view;
	}

	public void setHintText(String hint) {
		tvHint.setText(hint);
	}

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	public interface OnButtonClickListener {
		public void cancel();

		public void confirm();
	}
}
