package com.zlrab.view.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A loading indicator: three balls turning round the centre while they grow and shrink. The
 * animation (AdTask kind 3) sets each layer's radius and angle every frame.
 */
class BallZoomLoadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** One ball: its radius and its angle (degrees) round the centre. */
    class Layer(var radius: Float, var angle: Float, val color: Int)

    var animator: ValueAnimator? = null

    val mLayersSet: List<Layer> = listOf(
        Layer(0f, 0f, Color.parseColor("#FF5A5F")),
        Layer(0f, 120f, Color.parseColor("#FFB400")),
        Layer(0f, 240f, Color.parseColor("#00A699")),
    )

    /** Largest ball radius, in pixels. */
    var maxRadius: Float = 8f * resources.displayMetrics.density

    /** Angle step per frame, in degrees. */
    var angleStep: Float = 6f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val orbit = min(cx, cy) - maxRadius
        for (layer in mLayersSet) {
            val rad = Math.toRadians(layer.angle.toDouble())
            paint.color = layer.color
            canvas.drawCircle(cx + orbit * cos(rad).toFloat(), cy + orbit * sin(rad).toFloat(), layer.radius, paint)
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
