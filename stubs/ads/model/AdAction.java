// Stand-in for the outside ad network's native ad with a custom layout: the app puts its views
// into the ad's bridge and reads the ad's data from it, both by the network's int keys. The
// stand-in holds what it is given and answers the values tests put in `answers` (null otherwise).
package ads.model;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import ad.sdk.AdListener;

public class AdAction extends AdListener {

    /** The exchange of views and data between the app and the ad. */
    public static final class Bridge {
        /** What the app registered, by key. */
        public final Map<Integer, Object> views = new HashMap<>();
        /** The ad's data, by key. */
        public final Map<Object, Object> answers = new HashMap<>();
        /** A Function from Object[]{key} to the ad's value under that key. */
        public final Object resolver = (Function<Object, Object>) args -> answers.get(((Object[]) args)[0]);

        public void put(int key, Object value) {
            views.put(key, value);
        }
    }

    public final Bridge bridge = new Bridge();
    public View customView;
    public View mediaView;
    public View headlineView;
    public View callToActionView;

    public AdAction(String placementId) {
        super(placementId);
    }

    public View getCustomView() {
        return customView;
    }

    public View getMediaView() {
        return mediaView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }
}
