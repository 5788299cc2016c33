package ads.loader;

/**
 * What an interstitial show request tells its caller. Every call is a no-op unless overridden.
 */
public interface InterstitialAd {

    default void onAdShown() { }

    default void onAdClosed() { }

    /** Refused before any channel was tried (interval, switch, no channel, unsupported type). */
    default void onShowFailed() { }

    /** No channel became ready. */
    default void onError() { }
}
