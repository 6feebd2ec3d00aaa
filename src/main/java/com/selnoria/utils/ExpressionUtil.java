/*
 * Finds bracketed emoticon tokens and resolves each name by reflection on R.drawable, either to
 * test whether a whole string is one token or to turn matching tokens into inline images.
 */
package com.selnoria.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.selnoria.activity.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情在文本中写作 "[名称]"，名称即 R.drawable 中表情图片的资源名（与表情面板一致）
 */
public class ExpressionUtil {
	/**
	 * Group 1 is the name: letters, digits and underscores only, so "[a b]" is never a token.
	 */
	private static final Pattern EMOTION = Pattern.compile("\\[([a-zA-Z0-9_]+)\\]");

	/**
	 * str 整个是否就是一个表情，如 "[aini]"
	 */
	public static boolean matchEmotion(String str) {
		Matcher m = EMOTION.matcher(str);
		// The whole string must be the token and the name must exist in R.drawable; "[xyz]" with
		// no such drawable gives false.
		return m.matches() && drawableId(m.group(1)) != 0;
	}

	/**
	 * 把文本中的表情换成 size x size 的图片
	 */
	public static SpannableString getExpressionString(Context context, String str, int size) {
		SpannableString spannable = new SpannableString(str);
		Matcher m = EMOTION.matcher(str);
		while (m.find()) {
			int id = drawableId(m.group(1));
			if (id != 0) {
				Drawable drawable = context.getResources().getDrawable(id);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	private static int drawableId(String name) {
		try {
			// Reads the static int field of that name; any failure, such as no such field, yields
			// 0, which callers read as "not an emoticon".
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
