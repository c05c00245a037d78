/*
 * Writes debug messages to Log.e under the tag "DEBUG", but only while isDebugEnable is true.
 */
package com.pelterel.yueyou.tongxing.tools;

import android.util.Log;

public class DebugUtility {

	public static boolean isDebugEnable = false;

	public static void showLog(String output) {
		if (isDebugEnable) {
			output = "======" + output;
			int perMax = 4000;
			// Messages are cut into 4000-character pieces; for example, 9000 characters give
			// ceil(9000/4000)=3 pieces: 0-4000, 4000-8000 and 8000 to the end.
			int max = (int) Math.ceil(output.length() / 4000.0);
			for (int i = 0; i < max; i++) {
				int maxTmp = 4000 * (i + 1);
				if (output.length() < perMax) {
					Log.e("DEBUG", output);
				} else {
					if (maxTmp >= output.length()) {
						Log.e("DEBUG", output.substring(i * 4000));
					} else {
						Log.e("DEBUG", output.substring(i * 4000, maxTmp));
					}
				}
			}
		}
	}
}
