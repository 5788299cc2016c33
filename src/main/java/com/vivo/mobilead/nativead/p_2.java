package com.vivo.mobilead.nativead;

/**
 * String helpers and the platform names. Platform type i (1 to 11) has name a(i); 11, "nothingAd",
 * is the build without an ad platform.
 */
public final class p_2 {
    private static final String[] PLATFORM_NAMES = {
            "vivo", "oppo", "huawei", "xiaomi", "honor", "meizu", "tencent", "kuaishou", "douyin", "taptap", "nothingAd"
    };

    private p_2() {
    }

    /** The platform name of type i (1 to 11); "" for any other value. */
    public static String a(int type) {
        return type >= 1 && type <= PLATFORM_NAMES.length ? PLATFORM_NAMES[type - 1] : "";
    }

    /** A builder holding a, b and c in order. */
    public static StringBuilder k(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    /** prefix + first + middle + second, for example "fromIndex: 5 > toIndex: 3". */
    public static String f(int first, int second, String prefix, String middle) {
        return prefix + first + middle + second;
    }
}
