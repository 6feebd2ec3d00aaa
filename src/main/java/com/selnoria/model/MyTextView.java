/*
 * TextView subclass adding no behavior; its only constructor is the three-argument one, which
 * passes every argument to TextView.
 */
package com.selnoria.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView{

	public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
