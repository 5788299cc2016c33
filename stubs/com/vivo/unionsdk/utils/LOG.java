// Stand-in for the game union SDK's logger: writes to the Android log.
package com.vivo.unionsdk.utils;

import android.util.Log;

public final class LOG {
    private LOG() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
