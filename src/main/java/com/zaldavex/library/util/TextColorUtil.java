/*
 * Wraps a string in a spannable text and colours one range, clamping the indexes so that
 * out-of-range values never throw.
 */
package com.zaldavex.library.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextColorUtil {

	/** 将 text 中 [start, end) 的文字设为 color 颜色 */
	public static CharSequence updateTextColor(String text, int color, int start, int end) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// For text of length 5, start -2 and end 9 colour 0..5, while start 7 clamps to 5 and
		// nothing is coloured.
		start = Math.max(0, Math.min(start, text.length()));
		end = Math.min(end, text.length());
		if (end > start) {
			builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
