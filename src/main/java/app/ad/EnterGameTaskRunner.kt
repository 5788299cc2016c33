package app.ad

import android.app.Activity
import com.obvavo.cocosplayer.component.GameV2Activity

/** A game-activity task (GameAdControllerTaskRunner) for an activity that must be the game activity. */
class EnterGameTaskRunner(
    private val kind: Int,
    private val activity: Activity,
) : Runnable {
    override fun run() {
        GameAdControllerTaskRunner(activity as GameV2Activity, kind).run()
    }
}
