// Stand-in for the ad network's log: writes to the Android log.
package com.vivo.mobilead.util;

import android.util.Log;

public final class VADLog {
    private VADLog() { }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void print(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
