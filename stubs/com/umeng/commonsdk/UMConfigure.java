// Stand-in for the Umeng analytics SDK's set-up entry (an AAR): it only records that it was started.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** The app key of the last init, null before. */
    public static volatile String appKey;

    private UMConfigure() { }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
    }
}
