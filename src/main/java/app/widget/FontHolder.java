package app.widget;

import android.graphics.Typeface;

/** A font being loaded for a text view: applied once loaded, with its style. */
public final class FontHolder {
    public boolean loaded;
    public Typeface typeface;
    public int style;
}
