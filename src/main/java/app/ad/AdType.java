/*
 * Lists the ad types, each with a unique integer code and a unique string name; ofCode and ofName
 * scan values() to turn either key back into its constant.
 */
package app.ad;

public enum AdType {
    P_BANNER(10001, "p_banner"),
    P_SPLASH(10002, "p_kp"),
    P_INTERS(10003, "p_cp"),
    P_VIDEO(10004, "p_video"),
    P_NATIVE(10005, "p_express"),

    /**
     * 无效广告
     */
    FAILED_AD(-1, "failed"),
    /**
     * 启动闪屏广告
     */
    SPLASH_AD(100, "splash"),
    /**
     * 热启动闪屏广告
     */
    SPLASH_HOT_START_AD(101, "hotStart"),

    /**
     * banner广告
     */
    BANNER_AD(300, "banner"),

    /**
     * 模板广告
     */
    NATIVE_AD(201, "native"),
    /**
     * 模板视频广告
     */
    NATIVE_VIDEO_AD(700, "nativeVideo"),
    /**
     * 模板banner广告
     */
    NATIVE_BANNER_AD(400, "nativeBanner"),
    /**
     * 模板插屏广告
     */
    NATIVE_INTERS_AD(600, "nativeInters"),
    /**
     * 模板插屏视频
     */
    NATIVE_INTERS_VIDEO_AD(800, "nativeIntersVideo"),
    /**
     * 模板启动闪屏
     */
    NATIVE_SPLASH_AD(900, "nativeSplash"),
    /**
     * 模板热启动闪屏
     */
    NATIVE_SPLASH_HOT_START_AD(901, "nativeHotStart"),

    /**
     * 模板浮动广告
     */
    NATIVE_FLOAT_AD(1100, "nativeFloat"),
    /**
     * 插屏广告
     */
    INTERSTITIAL_AD(1000, "inters"),
    /**
     * 插屏视频广告
     */
    INTERSTITIAL_VIDEO_AD(1001, "intersVideo"),

    /**
     * 激励视频广告
     */
    REWARD_VIDEO_AD(1200, "reward"),
    /**
     * 浮动按钮广告
     */
    FLOAT_AD(1300, "floatIcon"),

    /**
     * 模板广告
     */
    NATIVE_TEMPLATE_AD(202, "nativeTemplate"),
    /**
     * 模板banner广告
     */
    NATIVE_TEMPLATE_BANNER_AD(401, "nativeTemplateBanner"),
    /**
     * 模板插屏广告
     */
    NATIVE_TEMPLATE_INTERS_AD(601, "nativeTemplateInters"),

    /**
     * 图标广告
     */
    NATIVE_ICON_AD(203, "nativeIcon"),

    /**
     * 图标视频广告
     */
    NATIVE_VIDEO_ICON_AD(703, "nativeIconVideo"),

    NATIVE_AD_EX(204, "nativeEx"),
    NATIVE_VIDEO_AD_EX(704, "nativeVideoEx");

    public final int code;
    /**
     * Not the same as name(): for P_SPLASH this field is "p_kp", while name() still returns
     * "P_SPLASH".
     */
    public final String name;

    AdType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /** The name field, as callers read it (typeName). */
    public String getTypeName() {
        return name;
    }

    /**
     * Codes are unique, so at most one constant matches: ofCode(1200) gives REWARD_VIDEO_AD, and
     * ofCode(0) gives null, since this method has no default.
     */
    public static AdType ofCode(int code) {
        for (AdType type : values()) {
            if (code == type.code) {
                return type;
            }
        }
        return null;
    }

    /**
     * Compares against the string field and not the constant's identifier, so ofName("p_kp", x)
     * gives P_SPLASH while ofName("P_SPLASH", x) gives x; a null name also gives the default,
     * because equals(null) is false.
     */
    public static AdType ofName(String name, AdType defaultValue) {
        for (AdType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return defaultValue;
    }
}
