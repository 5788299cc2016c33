package app.ad;

import com.obvavo.ads.R;

/** Styleable attribute sets of the views in this package. */
final class Styleables {
    /**
     * RoundCornerLayout: index 0 all corners, 1 bottom-left, 2 top-left, 3 bottom-right,
     * 4 top-right.
     */
    static final int[] roundCornerAttrs = R.styleable.RoundCornerLayout;

    private Styleables() {
    }
}
