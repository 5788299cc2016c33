package app.ad;

/**
 * A banner shown in the banner container, with the time it was shown.
 */
public final class BannerSlot {

    public final BannerAdView ad;
    public final long shownAt;

    public BannerSlot(BannerAdView ad, long shownAt) {
        this.ad = ad;
        this.shownAt = shownAt;
    }
}
