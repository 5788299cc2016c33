/*
 * Launches the game and checks what it hears from the user-centre singleton, which is backed by
 * StandInUserCenter. Static flags on StandInUserCenter make sign-in be refused or left. Callbacks
 * append to one list in arrival order, and the sign-in at start is read from the last script the
 * game evaluated in its WebView.
 */
package ads.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.callback.ResultCallback;
import app.usercenter.LoginCallback;
import app.usercenter.StandInUserCenter;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.obvavo.vivoAdapter.usercenter.VivoUserCenter;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

/** The user centre as the game uses it: sign-in at start, the account calls, a refused sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTaskTest {
    /** The answers the game got, in order. */
    private final List<String> answers = new ArrayList<>();

    private final LoginCallback login = new LoginCallback() {
        // Each answer is recorded with a prefix, e.g. "failed -1", so order and kind are checked
        // together.
        @Override public void onLoginSuccess(String user) { answers.add("user " + user); }
        @Override public void onLoginFailed(int code, String msg) { answers.add("failed " + code); }
    };

    private ResultCallback result(String name) {
        return value -> answers.add(name + " " + value);
    }

    private static String lastPageScript(GameV2Activity game) {
        // This may be null before any script has run, which is why the callers wrap it in
        // String.valueOf.
        return shadowOf(game.webView).getLastEvaluatedJavascript();
    }

    @After
    public void reset() {
        // The flags are static, so they are cleared after every test for the next one.
        StandInUserCenter.refuseLogin = false;
        StandInUserCenter.leaveLogin = false;
    }

    @Test
    public void signInAtStartThenAccountCalls() {
        GameV2Activity game = AppRun.launch().get();
        assertTrue(AppRun.waitFor(() -> String.valueOf(lastPageScript(game)).contains("\"addiction\", true"), 5000));
        assertTrue(StandInUserCenter.calls.contains("login"));

        VivoUserCenter center = VivoUserCenter.getInstance();
        center.login(game, login);
        center.getUserInfo(game, user -> answers.add("info " + user));
        center.getVerifiedInfo(game, result("verified"));
        center.getUserSignature(game, result("signature"));
        // Runs the queued main-looper work, so all four answers are in when they are counted.
        AppRun.idle(0);
        assertEquals(4, answers.size());
        // The sign-in and info answers must come first and second; the other two are checked by
        // content only.
        assertTrue(answers.get(0), answers.get(0).startsWith("user {\"openId\":\"" + StandInUserCenter.OPEN_ID));
        assertTrue(answers.get(1), answers.get(1).startsWith("info {\"openId\":\"" + StandInUserCenter.OPEN_ID));
        assertTrue(answers.contains("verified {\"realNameVerified\":true,\"age\":20}"));
        assertTrue(answers.stream().anyMatch(a -> a.startsWith("signature ") && a.contains("standin-signature")));
    }

    @Test
    public void refusedOrLeftSignIn() {
        StandInUserCenter.refuseLogin = true;
        GameV2Activity game = AppRun.launch().get();
        assertTrue(AppRun.waitFor(() -> String.valueOf(lastPageScript(game)).contains("\"login\", false"), 5000));

        VivoUserCenter.getInstance().login(game, login);
        StandInUserCenter.leaveLogin = true;
        VivoUserCenter.getInstance().login(game, login);
        AppRun.idle(0);
        // The second call, with both flags set, answers -2, so leaving takes precedence over
        // refusing.
        assertEquals(List.of("failed -1", "failed -2"), answers);
    }
}
