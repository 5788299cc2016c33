/*
 * Adapts six lambdas to Animator.AnimatorListener so a caller handles each event without writing
 * an anonymous class.
 */
package loading

import android.animation.Animator

/**
 * Calls one function per animator event: start, end, cancel, repeat, and start and end of a
 * reversed run.
 */
class ZoomAnimatorListener(
    private val onStart: (Animator) -> Unit,
    private val onEnd: (Animator) -> Unit,
    private val onCancel: (Animator) -> Unit,
    private val onRepeat: (Animator) -> Unit,
    private val onReverseStart: (Animator) -> Unit,
    private val onReverseEnd: (Animator) -> Unit,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = onStart(animation)

    override fun onAnimationEnd(animation: Animator) = onEnd(animation)

    override fun onAnimationCancel(animation: Animator) = onCancel(animation)

    override fun onAnimationRepeat(animation: Animator) = onRepeat(animation)

    /**
     * From API 26 the platform calls these two-argument forms instead of the one-argument ones; a
     * forward run falls back to onStart or onEnd, so it reaches the same lambda on every API
     * level.
     */
    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
        if (isReverse) onReverseStart(animation) else onStart(animation)
    }

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        if (isReverse) onReverseEnd(animation) else onEnd(animation)
    }
}
