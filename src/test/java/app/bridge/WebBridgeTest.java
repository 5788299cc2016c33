/*
 * Plays the page's bridge calls in order on a launched game and checks what each one visibly does:
 * toast, vibration, the user-centre call, the agreement and privacy page dialogs, feedback from
 * the floating menu, the reward video's failure callback and exit. Also calls AppUtils directly to
 * check which asset page showWebDialog opens for each company and type, and that showDialog's
 * holder and DialogClickListener hand the dialog over. shownPage is the shared check that the
 * newest dialog shows a page present in the assets.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.StandInNetwork;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import app.ad.DialogHolder;
import app.identifier.AppUtils;
import app.ui.DialogClickListener;
import app.ui.DialogConfirmCallback;
import app.usercenter.StandInUserCenter;
import app.util.SdkUtils;
import com.obvavo.ads.R;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.obvavo.floatView.FloatContainer;
import java.io.IOException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /** The page dialog now showing: its page (which must be in the assets) and its title. */
    private static String shownPage() throws IOException {
        // It reads the newest dialog, so it must be called right after the action that opened the
        // page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.web_page_view);
        TextView title = dialog.findViewById(R.id.web_page_title);
        // The asset URL prefix is stripped to leave the page's name under web/.
        String name = shadowOf(page).getLastLoadedUrl().replace("file:///android_asset/web/", "");
        // Opening the asset throws IOException if the page is missing, so the test fails even when
        // the URL looks right.
        dialog.getContext().getAssets().open("web/" + name).close();
        return name + " " + title.getText();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs the click's work posted to the main looper before the caller's asserts.
        AppRun.idle(0);
    }

    /** The page's calls as a player makes them, from the game's start to its exit. */
    @Test
    public void gameCallsHaveTheirEffects() throws IOException {
        // Both reward placements fail, so the reward call near the end must give the failure
        // callback.
        StandInNetwork.failingPlacements.add("sp-reward-1");
        StandInNetwork.failingPlacements.add("sp-reward-2");
        GameV2Activity game = AppRun.launch().get();
        WebBridge bridge = game.bridge;

        bridge.showToast("hi");
        bridge.shock(1, 200);
        bridge.jumpLeisureSubject();
        // One idle runs the posted work of all three calls before the checks.
        AppRun.idle(0);
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The second argument to shock, 200, shows up as the vibration length in ms.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertTrue(StandInUserCenter.calls.contains("jumpLeisureSubject"));

        bridge.showUserAgreement();
        AppRun.idle(0);
        assertEquals("yhxy.html 用户协议", shownPage());
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The close button dismisses the agreement dialog.
        click(agreement, R.id.web_page_close);
        assertFalse(agreement.isShowing());
        bridge.showPrivacyPolicy();
        AppRun.idle(0);
        assertEquals("ly.html 隐私政策", shownPage());
        ShadowDialog.getLatestDialog().dismiss();

        // Feedback from the floating menu: an empty text is refused, a filled one is taken.
        bridge.createFloatMenuView();
        AppRun.idle(0);
        // Clicking the float view opens a list dialog, and item 0 opens the feedback dialog.
        FloatContainer.getInstance(game).view.performClick();
        AppRun.idle(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRun.idle(0);
        Dialog feedback = ShadowDialog.getLatestDialog();
        click(feedback, R.id.feedback_submit);
        // An empty text gets a toast and the dialog stays open, so the second submit uses the same
        // dialog.
        assertEquals("请输入意见内容，再提交", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());
        ((EditText) feedback.findViewById(R.id.feedback_input)).setText("卡顿");
        click(feedback, R.id.feedback_submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());

        // A reward video that cannot load: the page's callback gets -1.
        bridge.showRewardVideoAd();
        AppRun.idle(500);
        // The script tests window.rewardVideoCallback before calling it, so a page without the
        // function is skipped by && instead of raising an error; the result here is -1.
        assertEquals("javascript:window.rewardVideoCallback && rewardVideoCallback(-1, \"video\");",
                shadowOf(game.webView).getLastEvaluatedJavascript());

        bridge.doExit();
        AppRun.idle(0);
        assertTrue(game.isFinishing());
    }

    /** Privacy page by platformConf.company (an unknown one gets the default page); the agreement is one page. */
    @Test
    public void policyPageFollowsCompanyAndType() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        JSONObject platform = SdkUtils.appConfig().read().getJSONObject("platformConf");
        // Each row holds a company, the type passed to showWebDialog, and the expected page and
        // title. Type 2 gives the agreement whatever the company, and an unknown company gets
        // ly.html.
        String[][] cases = {
            {"mowan", "1", "mw.html 隐私政策"},
            {"shangyu", "1", "sy.html 隐私政策"},
            {"nobody", "1", "ly.html 隐私政策"},
            {"mowan", "2", "yhxy.html 用户协议"},
        };
        try {
            for (String[] c : cases) {
                platform.put("company", c[0]);
                AppUtils.showWebDialog(activity, Integer.parseInt(c[1]));
                AppRun.idle(0);
                assertEquals(c[0], c[2], shownPage());
            }
        } finally {
            // The company is put back to obvavo in the JSON object edited above, even when an
            // assert fails.
            platform.put("company", "obvavo");
        }
    }

    /** showDialog shows the layout and keeps it on back; a kind 0 click hands the dialog to the callback. */
    @Test
    public void confirmClickHandsOverTheDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DialogHolder holder = AppUtils.showDialog(activity, R.layout.dialog_feedback);
        AlertDialog dialog = (AlertDialog) holder.value;
        // Pressing back must not close the dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        AlertDialog[] confirmed = new AlertDialog[1];
        View button = dialog.findViewById(R.id.feedback_submit);
        // Kind 0 with a DialogConfirmCallback passes the holder's dialog to the callback when the
        // button is clicked.
        button.setOnClickListener(new DialogClickListener(0, holder, (DialogConfirmCallback) d -> confirmed[0] = d));
        button.performClick();
        assertSame(dialog, confirmed[0]);
        // release dismisses the dialog.
        holder.release();
        assertFalse(dialog.isShowing());
    }
}
