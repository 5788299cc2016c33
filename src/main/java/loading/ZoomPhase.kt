package loading

import android.animation.Animator

/** The phase callbacks of the zoom animation (start, end, cancel, repeat); each does nothing. */
class ZoomPhase private constructor() : (Animator) -> Unit {
    override fun invoke(animator: Animator) {}

    companion object {
        @JvmField val PHASE_1 = ZoomPhase()
        @JvmField val PHASE_2 = ZoomPhase()
        @JvmField val PHASE_3 = ZoomPhase()
        @JvmField val PHASE_4 = ZoomPhase()
        @JvmField val PHASE_5 = ZoomPhase()
        @JvmField val PHASE_6 = ZoomPhase()
    }
}
