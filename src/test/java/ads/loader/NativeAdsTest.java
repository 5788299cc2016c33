/*
 * Launches the game with a residentNativeAd value and has it show native ads at a rectangle given
 * in thousandths of the screen. It finds those ads among the content view's children by their
 * layout params. A tap on a shown ad must reach the test server as an upload with the placement
 * and action 2, and the close call must detach the view. The last test binds a native layout in a
 * plain activity from preset bridge answers, then checks its texts, its visibilities and the page
 * its policy link opens.
 */
package ads.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adnetwork.StandInNetwork;
import ads.model.AdAction;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.util.AdUtils;
import com.obvavo.ads.R;
import com.obvavo.cocosplayer.component.GameV2Activity;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

/** The game's native ads (express and Ex) at its rectangle, the resident icon, and the native layout binding. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    /**
     * This is the path on the test server to which the click report is posted.
     */
    private static final String UPLOAD = "/ad/ad/space_upload/upload_user_data";

    private static GameV2Activity launch(String resident) {
        StandInNetwork.displayMillis = 0;
        GameV2Activity game = AppRun.launch().get();
        // residentNativeAd takes six values joined by +. A first value of 1 turns on the resident
        // icon, as residentNativeIconShowsWhenSwitchedOn shows, while the other tests pass all
        // zeros.
        AppRun.config(new String[] {"residentNativeAd", resident}, null);
        return game;
    }

    /** The ad view over the game at the rectangle (thousandths of the screen), or null. */
    private static View at(Activity game, int x, int y, int w, int h) {
        DisplayMetrics m = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(m);
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) v.getLayoutParams();
            // Thousandths become pixels with truncation; e.g. on a 1080 px wide screen, w = 500
            // gives 540 and x = 100 gives 108. Every content child is cast to FrameLayout params,
            // and the first one whose size and margins all match is returned.
            if (p.width == (int) (w / 1000f * m.widthPixels) && p.height == (int) (h / 1000f * m.heightPixels)
                    && p.leftMargin == (int) (x / 1000f * m.widthPixels) && p.topMargin == (int) (y / 1000f * m.heightPixels)) {
                return v;
            }
        }
        return null;
    }

    /** The ad shows at the rectangle; the user's tap is reported as a click; close removes it. */
    private static void showClickClose(GameV2Activity game, Runnable show, Runnable close, String adId) {
        View[] ad = new View[1];
        show.run();
        // The assignment inside the condition keeps the found view for the click and for the
        // detach check.
        assertTrue(AppRun.waitLive(() -> (ad[0] = at(game, 100, 200, 500, 300)) != null, 8000));
        ad[0].performClick();
        // The adId check has no closing quote, so adId works as a prefix: "sp-native-" matches
        // either native placement.
        assertTrue(AppRun.waitFor(() -> AppRun.server().posted(UPLOAD).stream()
                .anyMatch(b -> b.contains("\"adId\":\"" + adId) && b.contains("\"action\":2")), 5000));
        close.run();
        assertTrue(AppRun.waitLive(() -> at(game, 100, 200, 500, 300) == null && ad[0].getParent() == null, 3000));
    }

    @Test
    public void nativeAdShowsAtTheGameRectangleAfterFailedLoadsAndCloses() {
        GameV2Activity game = launch("0+0+0+0+0+0");
        StandInNetwork.failingPlacements.addAll(Arrays.asList("sp-native-1", "sp-native-2"));
        game.bridge.showNativeAd(100, 200, 500, 300);
        // There must be two load failures, one per placement, before the checks that nothing was
        // added and that the game stays open.
        assertTrue(AppRun.waitLive(() -> AppRun.events("loadFailed:sp-native-") == 2, 8000));
        // Half a second more gives a late view time to appear.
        AppRun.waitLive(() -> false, 500);
        assertNull(at(game, 100, 200, 500, 300));
        assertFalse(game.isFinishing());

        StandInNetwork.failingPlacements.clear();
        showClickClose(game, () -> game.bridge.showNativeAd(100, 200, 500, 300), game.bridge::closeNativeAd, "sp-native-");
    }

    @Test
    public void nativeAdExShowsAtTheGameRectangleAfterAFailedLoadAndCloses() {
        GameV2Activity game = launch("0+0+0+0+0+0");
        StandInNetwork.failingPlacements.add("sp-nativeex-1");
        game.bridge.showNativeAdEx(100, 200, 500, 300, 1);
        assertTrue(StandInNetwork.events.toString(), AppRun.waitLive(() -> AppRun.events("loadFailed:sp-nativeex-1") == 1, 8000));
        AppRun.waitLive(() -> false, 500);
        assertNull(at(game, 100, 200, 500, 300));

        StandInNetwork.failingPlacements.clear();
        // The same placement that failed now loads, so its full id is expected in the report.
        showClickClose(game, () -> game.bridge.showNativeAdEx(100, 200, 500, 300, 1), game.bridge::closeNativeAdEx, "sp-nativeex-1");
    }

    @Test
    public void residentNativeIconShowsWhenSwitchedOn() {
        launch("1+0+0+0+0+0");
        AppRun.idle(9000);
        assertTrue(AppRun.waitLive(() -> StandInNetwork.showing().stream()
                .anyMatch(s -> s.getPlacementId().startsWith("sp-icon-")), 3000));
    }

    @Test
    public void bindNativeAdViewFillsTheLayoutAndOpensThePolicyPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdAction ad = new AdAction("sp-native-1");
        // These answers are checked only through their effects below: the texts, which views are
        // shown, and the started intent.
        Map<Object, Object> data = ad.bridge.answers;
        data.put(1194951703, "Title");
        data.put(176613618, "Description");
        data.put(-390595350, 0);
        data.put(-1255189413, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        data.put(1948496977, true);
        data.put(-1622763427, true);
        data.put(-1940281735, true);
        data.put(-687811232, "https://ads.example/privacy");
        data.put(-687709110, false);
        data.put(-2090887730, false);
        data.put(2105433675, "Privacy of X");
        AdUtils.INSTANCE.bindNativeAdView(activity, ad);

        // The binding's views are reached through the root of any View the bridge recorded.
        View root = ad.bridge.views.values().stream().filter(View.class::isInstance)
                .map(v -> ((View) v).getRootView()).findFirst().get();
        assertEquals("Title", ((TextView) root.findViewById(R.id.ad_title_view)).getText().toString());
        assertEquals("Description", ((TextView) root.findViewById(R.id.ad_desc_view)).getText().toString());
        assertEquals("Privacy of X", ((TextView) root.findViewById(R.id.ad_privacy_custom)).getText().toString());
        for (int id : new int[] {R.id.ad_title_view, R.id.ad_desc_view, R.id.ad_image_view_simple, R.id.ad_call_button, R.id.ad_policy_access}) {
            assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, root.findViewById(R.id.ad_policy_service).getVisibility());

        root.findViewById(R.id.ad_policy_access).performClick();
        // Clicking the policy link must start an ACTION_VIEW for the privacy address given in the
        // answers.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://ads.example/privacy", page.getDataString());
    }
}
