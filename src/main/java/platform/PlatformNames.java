package platform;

/**
 * String helpers and the platform names. Platform type i (1 to 11) has name nameOf(i); 11, "nothingAd",
 * is the build without an ad platform.
 */
public final class PlatformNames {
    private static final String[] PLATFORM_NAMES = {
            "vivo", "oppo", "huawei", "xiaomi", "honor", "meizu", "tencent", "kuaishou", "douyin", "taptap", "nothingAd"
    };

    private PlatformNames() {
    }

    /** The platform name of type i (1 to 11); "" for any other value. */
    public static String nameOf(int type) {
        return type >= 1 && type <= PLATFORM_NAMES.length ? PLATFORM_NAMES[type - 1] : "";
    }

    /** A builder holding first, second and third in order. */
    public static StringBuilder concat(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /** prefix + first + middle + second, for example "fromIndex: 5 > toIndex: 3". */
    public static String describeRange(int first, int second, String prefix, String middle) {
        return prefix + first + middle + second;
    }
}
