/*
 * Static wrappers over android.util.Log: info logs under the caller's tag, while warn logs a
 * throwable under one fixed tag.
 */
package app.util;

import android.util.Log;

// The log that SdkUtils writes to.
public final class SdkLog {
    private static final String TAG = "mspl";

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(Throwable th) {
        Log.w(TAG, th);
    }
}
