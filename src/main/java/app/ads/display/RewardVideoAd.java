/*
 * Controls one reward-video ad on an activity. requestAd starts a load, AdEventForwarder callbacks
 * store the response and clear the loading flags, and showAd hands the stored response to the SDK
 * for display. The state shared with the forwarder is held in isLoading, isPending, adResponse and
 * loadingFlag. Dismissal ends the cycle by destroying the controller.
 */
package app.ads.display;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ad.AdRequestParams;
import app.ad.AdType;

import app.cache.task.AdLoaderSpec;
import app.cache.task.OptionalView;

import ad.ui.AdSlotState;

import analytics.Analytics;

import plugin.manager.AdLoadStarter;

import interaction.AdInteractionListener;

import base.BaseAdController;

import request.RewardAdConfigManager;

import settings.AdSettings;

import ad.event.AdError;

import ad.sdk.AdEventSink;
import adsdk.AdParams;
import ad.sdk.AdResponse;

public final class RewardVideoAd extends BaseAdController implements AdInteractionListener {
  /**
   * The forwarder sets this to true on start and to false on completion, and onAdDismissed also
   * clears it.
   */
  public final AtomicBoolean loadingFlag = new AtomicBoolean(false);
  
  public RewardVideoAd(Activity activity, AdLoaderSpec spec, AdRequestParams requestParams) {
    super(activity, spec, requestParams, new AdSettings());
  }

  @Override
  public final AdSettings getAdSettings() { return (AdSettings)this.settings; }

  @Override
  public final void showAd() {
    OptionalView optionalView2 = this.adResponse;
    boolean present = optionalView2.isPresent();
    Activity activity = this.activity;
    OptionalView optionalView;
    // Without a stored response the show is skipped, so a load must have delivered one through
    // onAdReceived first.
    if (!present) {
      optionalView = OptionalView.empty();
    } else {
      AdResponse adResponse = (AdResponse)optionalView2.value;
      // A destroyed or finishing activity cannot host the ad
      optionalView = OptionalView.ofNullable(activity.isDestroyed() || activity.isFinishing() ? null : adResponse);
    } 
    Object value = optionalView.value;
    if (value != null) {
      AdEventSink adEventSink = (AdResponse)value;
      Object companion = AdSlotState.Companion;
      AdSlotState adSlotState = Analytics.adController();
      // The misJudge flag, which defaults to false, is the same value getMisTouch returns.
      adSlotState.applyRewardDefaults(adEventSink, this.config.getOrDefault(Boolean.FALSE, "misJudge"), AdType.REWARD_VIDEO_AD);
      AdEventForwarder forwarder = new AdEventForwarder(this);
      adEventSink.loader.bind(activity);
      // The activity is bound before the code-17 event that carries the new forwarder is sent.
      adEventSink.onEvent(new AdError(17, forwarder));
    } 
  }

  @Override
  public final void requestAd() {
    AtomicBoolean loading = this.isLoading;
    // isLoading prevents overlapping loads. It is set below and cleared by the forwarder's
    // onAdFailed or onAdLoaded.
    if (!loading.get()) {
      AdEventForwarder forwarder = new AdEventForwarder(this);
      OptionalView listenerHolder = this.listener;
      // The new forwarder is stored in the listener holder and read straight back, so the check
      // below sees that forwarder.
      listenerHolder.value = forwarder;
      Object value = listenerHolder.value;
      if (value != null) {
        loading.set(true);
        Object companion = RewardAdConfigManager.Companion;
        // The id from getPlacementId is mapped through the config manager first. The load then
        // starts with ad type 5 and event code 10, carrying a second forwarder.
        String placementId = RewardAdConfigManager.getInstance().resolvePlacementId(getPlacementId());
        AdEventForwarder callback = new AdEventForwarder(this);
        AdParams adParams = new AdParams(0);
        adParams.setAdType(5);
        adParams.setPlacementId(placementId);
        AdLoadStarter.runLoad(adParams, new AdError(10, callback));
      }
    }
  }

  @Override
  public final boolean getMisTouch() {
    return this.config.getOrDefault(Boolean.FALSE, "misJudge");
  }

  @Override
  public final void onAdDismissed() {
    // The shown response is spent: it is released and a new load is needed before the next show.
    loadingFlag.set(false);
    destroy();
  }
}
