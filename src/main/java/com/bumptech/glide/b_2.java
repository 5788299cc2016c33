package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cache.CacheStrategy;
import request.RequestConfig;

/**
 * The project's image loading (not Glide, shaped like it): c(context).b(activity) gives a loader,
 * whose i(type).v(source) or k(source) is one load, shown in an ImageView by t(view). A source is a
 * Bitmap, a Drawable, or a URL / URI string or Uri; web images are fetched off the main thread and
 * kept in memory unless the load's RequestConfig says CacheStrategy.NONE.
 */
public final class b_2 {
    private static final LruCache<String, Bitmap> memory = new LruCache<>(32);
    private static final ExecutorService fetcher = Executors.newFixedThreadPool(2);
    private static final Retriever retriever = new Retriever();

    private b_2() {
    }

    public static Retriever c(Context context) {
        return retriever;
    }

    public static final class Retriever {
        public Manager b(Activity activity) {
            return new Manager();
        }
    }

    public static final class Manager {
        /** A load shown as the given type (images are always shown as drawables here). */
        public Builder i(Class<?> type) {
            return new Builder();
        }

        public Builder k(Object source) {
            return new Builder().v(source);
        }
    }

    public static final class Builder {
        private Object source;
        private CacheStrategy cache = CacheStrategy.ALL;

        public Builder v(Object source) {
            this.source = source;
            return this;
        }

        public Builder a(RequestConfig config) {
            cache = config.strategy;
            return this;
        }

        /** Shows the source in view (a web image once fetched). */
        public void t(final ImageView view) {
            if (source == null) {
                view.setImageDrawable(null);
            } else if (source instanceof Bitmap) {
                view.setImageBitmap((Bitmap) source);
            } else if (source instanceof Drawable) {
                view.setImageDrawable((Drawable) source);
            } else {
                final String text = source.toString();
                if (!text.startsWith("http://") && !text.startsWith("https://")) {
                    view.setImageURI(Uri.parse(text));
                    return;
                }
                Bitmap kept = memory.get(text);
                if (kept != null) {
                    view.setImageBitmap(kept);
                    return;
                }
                final boolean keep = cache != CacheStrategy.NONE;
                fetcher.execute(() -> {
                    try (InputStream in = new URL(text).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            if (keep) {
                                memory.put(text, bitmap);
                            }
                            view.post(() -> view.setImageBitmap(bitmap));
                        }
                    } catch (Exception e) {
                        Log.w("b_2", "image not loaded: " + text, e);
                    }
                });
            }
        }
    }
}
