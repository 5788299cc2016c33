package app.widget;

import android.widget.TextView;

import java.lang.ref.WeakReference;

/** Applies a loaded font (font: a FontHolder) to a text view held weakly (view: a WeakReference). */
public final class FontTarget {
    public final Object font;
    public final Object view;

    public FontTarget(FontHolder font, TextView view) {
        this.font = font;
        this.view = new WeakReference<>(view);
    }
}
