package app.ad;

import java.util.concurrent.atomic.AtomicLong;

import ads.loader.BannerAdController;

/**
 * The banner refresh clock as the banner listener names it: lastAdTime is BannerAdController's
 * lastShownTime, from which AdTask counts showBannerIntervalTime.
 */
public final class AdRefreshState {
    private static final AdRefreshState INSTANCE = new AdRefreshState();

    public final AtomicLong lastAdTime = BannerAdController.Companion.getInstance().getLastShownTime();

    private AdRefreshState() { }

    public static AdRefreshState getInstance() {
        return INSTANCE;
    }
}
