/*
 * Packs one of several deferred actions into a Runnable, selected by kind. Kind 0 schedules a
 * delayed interstitial reload. Kinds 1 to 4 call the user-info, verified-info, login and signature
 * methods on a UserCenterProxy delegate. Kind 5 runs a user-info request, and any other kind runs
 * a login on the user-center target. target, activity and argument are cast per kind, so a
 * mismatched combination throws ClassCastException when run executes. The secondary constructor
 * fixes kind 6, which reaches the login branch.
 */
package ads.loader

import android.app.Activity
import app.cache.task.DeferredTask
import app.callback.ResultCallback
import app.forward.UserResultForwarder
import app.usercenter.LoginCallback
import app.usercenter.LoginResultHandler
import app.usercenter.UserCenterApi
import app.usercenter.UserCenterProxy
import app.usercenter.UserInfoCallback
import com.obvavo.cocosplayer.component.GameV2Activity
import com.obvavo.vivoAdapter.usercenter.VivoUserCenter
import kotlinx.coroutines.launch

class UserCenterTask(
    @JvmField val target: Any,
    @JvmField val activity: Activity,
    @JvmField val argument: Any,
    @JvmField val kind: Int,
) : Runnable {

    constructor(target: VivoUserCenter, argument: LoginCallback, activity: Activity) : this(target, activity, argument, 6)

    override fun run() {
        when (kind) {
            0 -> {
                val loader = target as InterstitialAdLoader
                val targetActivity = activity
                val blockList = argument as List<*>
                // The reload runs in the loader's coroutine scope, so run returns before the
                // one-second delay ends.
                loader.launch {
                    DelayedLaunchLambda(loader, targetActivity, blockList).invokeSuspend()
                }
            }

            1 -> {
                val sdk = target as UserCenterProxy
                val callback = argument as ResultCallback
                // Kinds 1 to 4 require a GameV2Activity; any other Activity fails this cast.
                val gameActivity = activity as GameV2Activity
                // Results for kinds 1 and 4 pass through UserResultForwarder, while kind 2 hands
                // callback to the delegate directly.
                val forwarder = UserResultForwarder(sdk, gameActivity, callback)
                (sdk.delegate as UserCenterApi).getUserInfo(gameActivity, forwarder)
            }

            2 -> {
                val sdk = target as UserCenterProxy
                val callback = argument as ResultCallback
                val gameActivity = activity as GameV2Activity
                (sdk.delegate as UserCenterApi).doGetVerifiedInfo(gameActivity, callback)
            }

            3 -> {
                val sdk = target as UserCenterProxy
                val callback = argument as LoginCallback
                val gameActivity = activity as GameV2Activity
                val resultHandler = LoginResultHandler(sdk, gameActivity, callback)
                // Login receives both a result handler and a DeferredTask of kind 2 that wraps the
                // same callback and activity.
                val deferredTask = DeferredTask(2, callback, gameActivity)
                (sdk.delegate as UserCenterApi).login(gameActivity, resultHandler, deferredTask)
            }

            4 -> {
                val sdk = target as UserCenterProxy
                val callback = argument as ResultCallback
                val gameActivity = activity as GameV2Activity
                val forwarder = UserResultForwarder(sdk, gameActivity, callback)
                (sdk.delegate as UserCenterApi).getUserSignature(gameActivity, forwarder)
            }

            5 -> {
                val callback = argument as UserInfoCallback
                // The static helper receives the target explicitly instead of being called on it.
                VivoUserCenter.runUserInfoRequest(target as VivoUserCenter, activity, callback)
            }

            else -> {
                VivoUserCenter.runLogin(
                    target as VivoUserCenter,
                    argument as LoginCallback,
                    activity
                )
            }
        }
    }
}
