// Stand-in for the user-centre (sign-in) SDK's account interface: the calls the project makes on it.
// get() gives the stand-in service, StandInUserCenter.
package app.usercenter;

import android.app.Activity;

import app.callback.ResultCallback;

public interface UserCenterApi {
    /** An answer: code 0 with the result as JSON, or an error code with its message. */
    interface Listener {
        void onResult(int code, String data);
    }

    void getUserInfo(Activity activity, Listener listener);

    /** The real-name (verified) info, as JSON, to the callback. */
    void doGetVerifiedInfo(Activity activity, ResultCallback callback);

    /** Signs in; onExit runs when the user leaves the sign-in without a result. */
    void login(Activity activity, Listener listener, Runnable onExit);

    void getUserSignature(Activity activity, Listener listener);

    /** The anti-addiction switch, {"open":0|1}. */
    void getAddictedSwitch(Activity activity, Listener listener);

    /** Opens the service's leisure-games page. */
    void jumpLeisureSubject(Activity activity);

    static UserCenterApi get() {
        return StandInUserCenter.instance;
    }
}
