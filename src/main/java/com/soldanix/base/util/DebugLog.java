/*
 * Static logging helpers that write to Android's info log while the debug flag is set; the varargs
 * form joins its arguments into one string and passes it on to the single-message form.
 */
package com.soldanix.base.util;

import android.util.Log;

public class DebugLog {
	private static boolean debug = true;
	private static final String TAG = "wifi104";
	
	public static void log(Object msg) {
		log(TAG, msg);
	}

	public static void log(String tag, Object msg) {
		// Output always uses the tag "lxit" and the prefix "lxit: ", whatever tag is passed in.
		if (debug)
			Log.i("lxit", "lxit: " + msg + "");
	}
	
	public static void log(Object...msg){
		if (debug) {
			if (msg != null) {
				StringBuffer sbuffer = new StringBuffer();
				for(Object o:msg){
					// Each element, null included, is followed by "  ---  ".
					sbuffer.append(o+"  ---  ");
				}
				log(sbuffer.toString());
			} else {
				log("null");
			}
		}
	}

}
