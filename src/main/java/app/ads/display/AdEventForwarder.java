/*
 * Relays reward-video callbacks from the ad SDK to the owning RewardVideoAd, its app-side listener
 * and the AdSdk tracker. Each callback first resolves the owner through a weak reference and does
 * nothing if that owner has been collected. Otherwise it updates state shared with the owner
 * (isPending, isLoading, loadingFlag, adResponse), passes a consumer to the listener when one is
 * present, and posts a numbered event to AdSdk.notifyEvent.
 */
package app.ads.display;

import ads.loader.AdEventListener;

import adsdk.RewardVideoShowCallback;
import adsdk.AdLifecycleCallback;
import ad.sdk.AdResponse;

import app.cache.task.OptionalView;

import callback.AdBaseCallback;

import app.ad.AdError;

import java.lang.ref.WeakReference;

import settings.AdSettings;

import tracking.AdSdk;

public final class AdEventForwarder extends AdBaseCallback implements RewardVideoShowCallback, AdLifecycleCallback {
  public AdEventForwarder(RewardVideoAd rewardVideoAd) {
    // The listener is read from the owner's AdSettings, so the settings must already hold it when
    // the forwarder is built; the owner itself is read back later through ownerRef.
    super(rewardVideoAd, ((AdSettings)rewardVideoAd.settings).listener);
  }

  @Override
  public final void onAdComplete() {
    // Wrapping the weak-reference result in OptionalView and taking its value gives the live owner
    // or null. Completion clears loadingFlag, which onAdStart set, and sends consumer kind 1 and
    // event 5.
    RewardVideoAd rewardVideoAd = (RewardVideoAd)(OptionalView.ofNullable((RewardVideoAd)((WeakReference)this.ownerRef).get())).value;
    if (rewardVideoAd != null) {
      rewardVideoAd.loadingFlag.set(false);
      AdShowConsumer consumer = new AdShowConsumer(rewardVideoAd, 1);
      this.listener.ifPresent(consumer);
      AdSdk.notifyEvent(5, rewardVideoAd, rewardVideoAd.adResponse);
    } 
  }

  @Override
  public final void onAdStart() {
    RewardVideoAd rewardVideoAd = (RewardVideoAd)(OptionalView.ofNullable((RewardVideoAd)((WeakReference)this.ownerRef).get())).value;
    if (rewardVideoAd != null) {
      rewardVideoAd.isPending = false;
      // loadingFlag stays true from start until completion or dismissal.
      rewardVideoAd.loadingFlag.set(true);
      AdShowConsumer consumer = new AdShowConsumer(rewardVideoAd, 3);
      this.listener.ifPresent(consumer);
      AdSdk.notifyEvent(3, rewardVideoAd, rewardVideoAd.adResponse);
    } 
  }

  @Override
  public final void onAdFailed(AdError error) {
    RewardVideoAd rewardVideoAd = (RewardVideoAd)(OptionalView.ofNullable((RewardVideoAd)((WeakReference)this.ownerRef).get())).value;
    if (rewardVideoAd != null) {
      rewardVideoAd.isPending = false;
      // Clearing isLoading lets requestAd start a new load. A failure and a load both post event 1
      // and differ only in the consumer kind, 0 or 1.
      rewardVideoAd.isLoading.set(false);
      LoadErrorCallback consumer = new LoadErrorCallback(rewardVideoAd, error, 0);
      this.listener.ifPresent(consumer);
      AdSdk.notifyEvent(1, rewardVideoAd, rewardVideoAd.adResponse);
    } 
  }

  @Override
  public final void onAdLoaded(AdError error) {
    RewardVideoAd rewardVideoAd = (RewardVideoAd)(OptionalView.ofNullable((RewardVideoAd)((WeakReference)this.ownerRef).get())).value;
    if (rewardVideoAd != null) {
      rewardVideoAd.isPending = false;
      rewardVideoAd.isLoading.set(false);
      LoadErrorCallback consumer = new LoadErrorCallback(rewardVideoAd, error, 1);
      this.listener.ifPresent(consumer);
      AdSdk.notifyEvent(1, rewardVideoAd, rewardVideoAd.adResponse);
    } 
  }

  @Override
  public final void onAdClick() {
    RewardVideoAd rewardVideoAd = (RewardVideoAd)(OptionalView.ofNullable((RewardVideoAd)((WeakReference)this.ownerRef).get())).value;
    if (rewardVideoAd != null) {
      // A click changes no owner state and only sends consumer kind 0 and event 4.
      AdShowConsumer consumer = new AdShowConsumer(rewardVideoAd, 0);
      this.listener.ifPresent(consumer);
      AdSdk.notifyEvent(4, rewardVideoAd, rewardVideoAd.adResponse);
    }
  }

  @Override
  public final void onAdImpression() {
    RewardVideoAd rewardVideoAd = (RewardVideoAd)(OptionalView.ofNullable((RewardVideoAd)((WeakReference)this.ownerRef).get())).value;
    if (rewardVideoAd != null) {
      // Unlike the other callbacks, this one calls the listener directly, invoking onRewardEarned
      // with the owner's ad, and posts no AdSdk event.
      Object object = this.listener.value;
      if (object != null)
        ((AdEventListener)object).onRewardEarned(rewardVideoAd.ad); 
    } 
  }

  @Override
  public final void onAdReceived(AdResponse response) {
    RewardVideoAd rewardVideoAd = (RewardVideoAd)(OptionalView.ofNullable((RewardVideoAd)((WeakReference)this.ownerRef).get())).value;
    if (rewardVideoAd != null) {
      // The received response goes into the owner's shared holder, where showAd later reads it,
      // and the same holder is passed to the tracker.
      OptionalView optionalView = rewardVideoAd.adResponse;
      optionalView.value = response;
      AdShowConsumer consumer = new AdShowConsumer(rewardVideoAd, 2);
      this.listener.ifPresent(consumer);
      AdSdk.notifyEvent(2, rewardVideoAd, optionalView);
    } 
  }
}
