package policy;

import android.app.Activity;
import android.webkit.WebView;

import app.bridge.NavigationWebViewClient;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Opens the agreement and privacy pages in the dialog's WebView, keeping links inside that view.
 */
public final class PolicyHelper {

    public static final Lazy<PolicyHelper> lazyInstance = LazyKt.lazy(PolicyHelper::new);

    /** True while the activity can still show a page (not finishing or destroyed). */
    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Loads the page (of either type) on the activity's UI thread; its links open in the same view. */
    public void open(Activity activity, WebView webView, int type, String url) {
        activity.runOnUiThread(() -> {
            webView.setWebViewClient(new NavigationWebViewClient());
            webView.loadUrl(url);
        });
    }
}
