/*
 * Lists the ad styles, each tied to a unique integer code, and fromCode turns a code back into its
 * style.
 */
package app.ad;

/**
 * 广告样式
 */
public enum AdStyle {
    V1(1),
    V2(2),
    V3(3),
    V4(4),
    MULTI_STYLE(5),

    V11(11),

    V21(21),

    V31(31),

    V40(40),

    V50(50),

    V51(51),

    V52(52);

    public final int code;

    AdStyle(int code) {
        this.code = code;
    }

    /**
     * For example, fromCode(5, V1) gives MULTI_STYLE, and fromCode(6, V1) gives V1; defaultStyle
     * may be null, and then an unknown code gives null.
     */
    public static AdStyle fromCode(int code, AdStyle defaultStyle) {
        for (AdStyle style : values()) {
            if (style.code == code) {
                return style;
            }
        }
        return defaultStyle;
    }
}
