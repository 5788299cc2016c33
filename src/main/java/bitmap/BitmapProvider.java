package bitmap;

import android.graphics.Bitmap;

/** Hands out bitmaps and takes them back. */
public interface BitmapProvider {
    Bitmap getBitmap(int width, int height, Bitmap.Config config);

    /** A bitmap whose pixels may hold old content. */
    Bitmap getDirtyBitmap(int width, int height, Bitmap.Config config);

    void putBitmap(Bitmap bitmap);

    void trimMemory(int level);

    void clearMemory();
}
