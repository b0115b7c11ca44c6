/*
 * Sends every message to Android's debug log under the single tag LogUtil, the tag that the tests
 * filter on.
 */
package com.veltevio.flplatform.util.frameworks;

import android.util.Log;

/**
 * The platform's debug log.
 */
public class LogUtil {

    public static final String TAG = "LogUtil";

    public static void log(String message) {
	Log.d(TAG, message);
    }
}
