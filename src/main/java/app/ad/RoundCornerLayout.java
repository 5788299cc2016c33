/*
 * Clips everything the layout draws, both its own background and its children, to a rounded
 * rectangle. Corner radii are read once from XML attributes in the constructor. The clip path is
 * rebuilt from those radii on each size change, and draw and dispatchDraw apply it around the
 * superclass drawing.
 */
package app.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * represents a round cornered Android layout by clipping the 
 * drawing bounds as a canvas path
 */
public abstract class RoundCornerLayout extends FrameLayout {

    /**
     * Reused on each size change so that no new rectangle is allocated.
     */
    public final RectF rootRect = new RectF();

    /**
     * Empty until the first size change, and read only by the drawing methods.
     */
    public final Path clipPath = new Path();

    /**
     * x/y radius pairs of the corners, clockwise from the top-left corner
     */
    public final float[] cornerRadius = new float[8];

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rootRect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(rootRect, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new RectF();
        new RectF();
        new RectF();
        new RectF();
        // The attribute indices refer to positions in the Styleables.roundCornerAttrs array.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.roundCornerAttrs);
        // Index 0 supplies the fallback for every corner whose own attribute is not set; with
        // neither set, the radius is 0 and that corner stays square.
        float defaultCornerRadius = typedArray.getDimension(0, 0.0f);
        float cornerRadiusTopLeft = typedArray.getDimension(2, defaultCornerRadius);
        float cornerRadiusBottomLeft = typedArray.getDimension(1, defaultCornerRadius);
        float cornerRadiusTopRight = typedArray.getDimension(4, defaultCornerRadius);
        float cornerRadiusBottomRight = typedArray.getDimension(3, defaultCornerRadius);
        // For example, with index 0 set to 12px and index 2 to 4px, the array becomes
        // [4,4,12,12,12,12,12,12], so the corners are circular, since each x radius equals its y
        // radius.
        cornerRadius[0] = cornerRadiusTopLeft;
        cornerRadius[1] = cornerRadiusTopLeft;
        cornerRadius[2] = cornerRadiusTopRight;
        cornerRadius[3] = cornerRadiusTopRight;
        cornerRadius[4] = cornerRadiusBottomRight;
        cornerRadius[5] = cornerRadiusBottomRight;
        cornerRadius[6] = cornerRadiusBottomLeft;
        cornerRadius[7] = cornerRadiusBottomLeft;
        typedArray.recycle();
    }

    @Override
    public final void draw(Canvas canvas) {
        // Saving first and restoring to that count keeps the clip from spreading to whatever is
        // drawn on this canvas afterwards.
        int oldSaveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(oldSaveCount);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Children are clipped here as well, since the framework can call dispatchDraw without
        // going through draw, as it does for views that skip their own drawing.
        int oldSaveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(oldSaveCount);
    }
}
