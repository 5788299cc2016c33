/*
 * Receives the display lifecycle of one ad placement and turns each event into analytics reports,
 * calls on the app-facing AdDisplay, and writes to the shared AdSlotState. The int adType picks
 * the branch: 0 uses the interstitial casts and the slot's interstitialAd field, 1 keeps its
 * handle in the slot's loadedAds, and any other value uses the reward casts and the rewardVideoAd
 * field. A show event, onReady or onShow, publishes the handle into the slot and starts the
 * placement's cooldown. onError releases the handle, and for type 1 a click or close removes it
 * from loadedAds. The shown and clicked flags let the show and click paths run at most once per
 * handler.
 */
package ad.ui;

import app.ad.GameAdController;
import app.report.AdEvent;
import analytics.Analytics;
import plugin.manager.AdManagerProvider;
import ads.control.AdShowCooldown;
import ads.control.InterstitialCallback;
import ads.control.RewardCallback;
import app.ad.AdError;
import callback.AdEventCallback;
import ad.sdk.AdInstance;
import callback.AdLifecycleCallback;
import ad.sdk.AdEventSink;
import ad.sdk.AdResponse;
import callback.FullScreenAdCallback;
import ad.sdk.AdListener;

/**
 * Listener for ad lifecycle callbacks.
 */
public final class AdEventHandler
        implements FullScreenAdCallback, AdEventCallback, AdLifecycleCallback {

    /**
     * Type 0 selects the interstitial branches; any adType other than 0 or 1 falls to the default,
     * reward, branches.
     */
    private static final int KIND_INTERSTITIAL = 0;
    /**
     * Type 1 has its own case in onError, onClick and onClose, but onReady has no case for it, so
     * there it takes the default branch.
     */
    private static final int KIND_SPLASH = 1;

    public final String adId;
    public final String posId;
    public final AdDisplay adView;
    /**
     * callback must be an AdInstance for interstitial, an AdResponse for reward, and a
     * native AdListener for mode 1 or when onShow fires.
     */
    public final AdEventSink callback;
    /**
     * Slot state this handler writes into: interstitialAd or rewardVideoAd on show and error, and
     * loadedAds for type 1 handles.
     */
    public final AdSlotState host;
    public final int adType;

    /**
     * Set on the first onClick and never cleared, so later clicks return before reporting
     * anything.
     */
    public boolean clicked;
    /**
     * Shared by onReady and onShow: whichever runs first shows and reports the ad, and the other
     * then returns at once. Nothing clears it, and onError does not read it.
     */
    public boolean shown;

    public AdEventHandler(
            String adId,
            String posId,
            AdDisplay adView,
            AdSlotState host,
            AdEventSink callback,
            int adType) {
        this.adType = adType;
        this.adId = adId;
        this.posId = posId;
        this.adView = adView;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onReady() {
        // Only two branches: type 0 here, and every other type, 1 included, in default.
        switch (adType) {
            case KIND_INTERSTITIAL:
                if (shown) return;
                shown = true;
                Analytics.getReporter().reportAdState(
                        GameAdController.getInstance().getUserUuid(),
                        AdEvent.AD_SHOW,
                        adId,
                        posId,
                        true);
                // On this path both reports go out before show() is called; the default path calls
                // show() before reportAdShow.
                AdManagerProvider.getAdReporter().reportAdShow(adId, posId);
                ((InterstitialCallback) adView).show();
                // Published to the slot so onError can notify it. Every show path then calls
                // startCooldown(posId).
                host.interstitialAd = (AdInstance) callback;
                AdShowCooldown.lazyInstance.getValue().startCooldown(posId);
                break;

            default:
                if (shown) return;
                shown = true;
                Analytics.getReporter().reportAdState(
                        GameAdController.getInstance().getUserUuid(),
                        AdEvent.AD_SHOW,
                        adId,
                        posId,
                        true);
                ((RewardCallback) adView).show();
                AdManagerProvider.getAdReporter().reportAdShow(adId, posId);
                // Publishing the handle here is what lets a later onError find and release it; an
                // error before this point finds the field as it was left.
                host.rewardVideoAd = (AdResponse) callback;
                AdShowCooldown.lazyInstance.getValue().startCooldown(posId);
                break;
        }
    }

    @Override
    public void onShow() {
        // Same one-shot guard as onReady, on the same flag, so a handler that got onReady ignores
        // onShow.
        if (shown) return;
        shown = true;
        Analytics.getReporter().reportAdState(
                GameAdController.getInstance().getUserUuid(),
                AdEvent.AD_SHOW,
                adId,
                posId,
                true);
        // No cast here, so this path works with any AdDisplay.
        adView.show();
        AdManagerProvider.getAdReporter().reportAdShow(adId, posId);
        // A displayed handle stays in loadedAds until a click or close removes it.
        host.loadedAds.add((AdListener) callback);
        AdShowCooldown.lazyInstance.getValue().startCooldown(posId);
    }

    @Override
    public void onError(AdError error) {
        // No branch checks or resets shown, so an error is reported whether or not the ad was
        // shown.
        switch (adType) {
            case KIND_INTERSTITIAL:
                Analytics.getReporter().reportAdState(
                        GameAdController.getInstance().getUserUuid(),
                        AdEvent.AD_ERROR,
                        adId,
                        posId,
                        true);
                ((InterstitialCallback) adView).onClose();
                // The null check covers an error before onReady published the handle; clearing the
                // field afterwards means a repeated error finds null and releases nothing twice.
                if (host.interstitialAd != null) {
                    host.interstitialAd.release();
                }
                host.interstitialAd = null;
                break;

            case KIND_SPLASH:
                Analytics.getReporter().reportAdState(
                        GameAdController.getInstance().getUserUuid(),
                        AdEvent.AD_ERROR,
                        adId,
                        posId,
                        true);
                // Splash errors notify this handler's own callback, because splash handles live in
                // loadedAds rather than in a slot field.
                adView.onClose();
                ((AdListener) callback).release();
                break;

            default:
                Analytics.getReporter().reportAdState(
                        GameAdController.getInstance().getUserUuid(),
                        AdEvent.AD_ERROR,
                        adId,
                        posId,
                        true);
                ((RewardCallback) adView).onClose();
                // Same release-and-clear as the interstitial branch, on the reward field.
                if (host.rewardVideoAd != null) {
                    host.rewardVideoAd.release();
                }
                host.rewardVideoAd = null;
                break;
        }
    }

    @Override
    public void onClick() {
        // Each branch checks and sets clicked before reporting, so a double tap yields one
        // AD_CLICK analytics event and one reportAdClick.
        switch (adType) {
            case KIND_INTERSTITIAL:
                if (clicked) return;
                clicked = true;
                Analytics.getReporter().reportAdState(
                        GameAdController.getInstance().getUserUuid(),
                        AdEvent.AD_CLICK,
                        adId,
                        posId,
                        true);
                ((InterstitialCallback) adView).onClick();
                AdManagerProvider.getAdReporter().reportAdClick(adId, posId);
                break;

            case KIND_SPLASH:
                if (clicked) return;
                clicked = true;
                Analytics.getReporter().reportAdState(
                        GameAdController.getInstance().getUserUuid(),
                        AdEvent.AD_CLICK,
                        adId,
                        posId,
                        true);
                adView.onClick();
                AdManagerProvider.getAdReporter().reportAdClick(adId, posId);
                // A clicked splash is dropped from loadedAds, the same as on close.
                host.loadedAds.remove((AdListener) callback);
                break;

            default:
                if (clicked) return;
                clicked = true;
                Analytics.getReporter().reportAdState(
                        GameAdController.getInstance().getUserUuid(),
                        AdEvent.AD_CLICK,
                        adId,
                        posId,
                        true);
                AdManagerProvider.getAdReporter().reportAdClick(adId, posId);
                ((RewardCallback) adView).onClick();
                break;
        }
    }

    /**
     * Pause and destroy change no state; the slot is touched only by the show, error, click and
     * close paths.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onClose() {
        // Unlike show and click, close has no one-shot guard: each call reports AD_CLOSE and
        // reaches adView.onClose again.
        switch (adType) {
            case KIND_INTERSTITIAL:
                Analytics.getReporter().reportAdState(
                        GameAdController.getInstance().getUserUuid(),
                        AdEvent.AD_CLOSE,
                        adId,
                        posId,
                        true);
                break;

            case KIND_SPLASH:
                Analytics.getReporter().reportAdState(
                        GameAdController.getInstance().getUserUuid(),
                        AdEvent.AD_CLOSE,
                        adId,
                        posId,
                        true);
                // Mirrors the add done in onShow for type 1 handles.
                this.host.loadedAds.remove((AdListener) this.callback);
                break;

            default:
                Analytics.getReporter().reportAdState(
                        GameAdController.getInstance().getUserUuid(),
                        AdEvent.AD_CLOSE,
                        adId,
                        posId,
                        true);
                break;
        }
        // Every type then tells the app's callback.
        adView.onClose();
    }
}
