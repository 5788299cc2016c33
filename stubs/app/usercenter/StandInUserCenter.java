// Stand-in for the user-centre (sign-in) service: it answers on the main thread with one fixed
// stand-in user. A test (or the start launcher) can make it refuse the sign-in or leave it.
package app.usercenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callback.ResultCallback;

public final class StandInUserCenter implements UserCenterApi {
    public static final StandInUserCenter instance = new StandInUserCenter();
    public static final String OPEN_ID = "standin-open-id";

    /** When set, a sign-in is refused with code -1. */
    public static volatile boolean refuseLogin;
    /** When set, the user leaves the sign-in: onExit runs. */
    public static volatile boolean leaveLogin;
    /** The anti-addiction switch answered. */
    public static volatile int addictedSwitch = 1;
    /** The calls made, by name. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean loggedIn;

    private StandInUserCenter() { }

    @Override
    public void getUserInfo(Activity activity, Listener listener) {
        calls.add("getUserInfo");
        if (loggedIn) {
            answer(listener, 0, "{\"openId\":\"" + OPEN_ID + "\",\"nickName\":\"player\"}");
        } else {
            answer(listener, -2, "not logged in");
        }
    }

    @Override
    public void doGetVerifiedInfo(Activity activity, ResultCallback callback) {
        calls.add("doGetVerifiedInfo");
        main.post(() -> callback.onResult("{\"realNameVerified\":true,\"age\":20}"));
    }

    @Override
    public void login(Activity activity, Listener listener, Runnable onExit) {
        calls.add("login");
        if (leaveLogin) {
            main.post(onExit);
        } else if (refuseLogin) {
            answer(listener, -1, "login refused");
        } else {
            loggedIn = true;
            answer(listener, 0, "{\"openId\":\"" + OPEN_ID + "\",\"authToken\":\"standin-token\",\"nickName\":\"player\"}");
        }
    }

    @Override
    public void getUserSignature(Activity activity, Listener listener) {
        calls.add("getUserSignature");
        answer(listener, 0, "{\"openId\":\"" + OPEN_ID + "\",\"signature\":\"standin-signature\"}");
    }

    @Override
    public void getAddictedSwitch(Activity activity, Listener listener) {
        calls.add("getAddictedSwitch");
        answer(listener, 0, "{\"open\":" + addictedSwitch + "}");
    }

    @Override
    public void jumpLeisureSubject(Activity activity) {
        calls.add("jumpLeisureSubject");
    }

    private void answer(Listener listener, int code, String data) {
        main.post(() -> listener.onResult(code, data));
    }
}
