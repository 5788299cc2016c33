package compat;

import android.os.Build;
import android.view.WindowManager;

/** Display-cutout settings across API levels. */
public final class CutoutCompat {
    private CutoutCompat() {
    }

    /** Lets the window draw into the cutout on the short edges (API 28 and later; no-op before). */
    public static void apply(WindowManager.LayoutParams attributes) {
        if (Build.VERSION.SDK_INT >= 28) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
