package com.google.android.gms.internal.play_billing;

import android.util.Log;

/**
 * The project's own class under an outside package name: the log that SdkUtils writes to.
 */
public final class t1_2 {
    private static final String TAG = "mspl";

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }

    public static void c(Throwable th) {
        Log.w(TAG, th);
    }
}
