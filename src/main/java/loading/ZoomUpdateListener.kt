package loading

import android.animation.ValueAnimator

/** Hands each animation frame to the given function. */
class ZoomUpdateListener(private val onFrame: (Any?) -> Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        onFrame(animation)
    }
}
