package ads.loader;

import android.app.Activity;

import app.ad.AdLoader;
import app.data.IconCloseEvent;

/**
 * Implementations receive onReady when the ad is ready and onError on a load failure.
 */
public interface AdCallback {

    /**
     * 广告就绪回调
     *
     */
    void onReady();

    /**
     * 广告加载错误回调
     */
    void onError();

    /** An icon ad is on screen. */
    default void onShow() { }

    /** An icon ad was closed. */
    default void onClose() { }

    default void onICONRendered(Activity activity, AdLoader loader) { }

    default void onICONClose(AdLoader loader, IconCloseEvent event) { }

    /** A shown icon ad failed. */
    default void onMediaError(AdLoader loader) { }
}
