package w1scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.TextView;
import app.usercenter.StandInUserCenter;
import com.obvavo.cocosplayer.component.GameV2Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class W1ProbeTest {
    static void p(Object o) { System.out.println("[W1] " + o); }

    @Test
    public void probe() {
        GameV2Activity game = AppRun.launch().get();
        game.bridge.showToast("hi");
        AppRun.idle(0);
        p("toast " + ShadowToast.getTextOfLatestToast());
        game.bridge.shock(1, 200);
        AppRun.idle(0);
        Vibrator v = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        p("vibrating " + shadowOf(v).isVibrating() + " ms " + shadowOf(v).getMilliseconds());
        game.bridge.showUserAgreement();
        AppRun.idle(0);
        Dialog d = ShadowDialog.getLatestDialog();
        p("dialog " + d + " showing " + (d != null && d.isShowing()));
        if (d != null) {
            WebView w = d.findViewById(0x7f08013b);
            TextView t = d.findViewById(0x7f08013a);
            p("title " + (t == null ? null : t.getText()) + " url " + (w == null ? null : shadowOf(w).getLastLoadedUrl()));
            d.findViewById(0x7f080139).performClick();
            p("after close showing " + d.isShowing());
        }
        game.bridge.showPrivacyPolicy();
        AppRun.idle(0);
        d = ShadowDialog.getLatestDialog();
        if (d != null) {
            WebView w = d.findViewById(0x7f08013b);
            TextView t = d.findViewById(0x7f08013a);
            p("title " + (t == null ? null : t.getText()) + " url " + (w == null ? null : shadowOf(w).getLastLoadedUrl()));
            d.dismiss();
        }
        game.bridge.jumpLeisureSubject();
        AppRun.idle(0);
        p("uc calls " + StandInUserCenter.calls);
        game.bridge.showRewardVideoAd();
        AppRun.waitFor(() -> !adnetwork.StandInNetwork.showing().isEmpty(), 5000);
        p("showing " + adnetwork.StandInNetwork.showing().size());
        adnetwork.StandInNetwork.displayMillis = 0;
        AppRun.idle(6000);
        AppRun.waitFor(() -> false, 500);
        p("js " + shadowOf(game.webView).getLastEvaluatedJavascript());
        game.bridge.createFloatMenuView();
        AppRun.idle(0);
        com.obvavo.floatView.FloatContainer fc = com.obvavo.floatView.FloatContainer.getInstance(game);
        p("float added " + fc.isAdded + " vis " + fc.view.getVisibility() + " parent " + fc.view.getParent());
        fc.view.performClick();
        AppRun.idle(0);
        Dialog menu = ShadowDialog.getLatestDialog();
        p("menu " + menu + " " + (menu != null && menu.isShowing()));
        game.bridge.doExit();
        AppRun.idle(0);
        p("finishing " + game.isFinishing());
    }
}
