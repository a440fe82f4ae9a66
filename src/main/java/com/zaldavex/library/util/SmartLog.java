/*
 * Wrappers for Log.i and Log.w behind a compile-time flag; String.valueOf turns a null message
 * into the text "null".
 */
package com.zaldavex.library.util;

import android.util.Log;

public class SmartLog {

	private static final boolean DEBUG = true;

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			Log.w(tag, String.valueOf(msg), tr);
		}
	}
}
