// Stand-in for the outside ad network's ad factory: makes its stand-in ad objects of each format.
package sdk;

import android.app.Activity;

import adapi.BannerAdApi;
import adapi.FloatIconAdApi;
import adapi.FullScreenAdApi;
import adapi.NativeExpressAdApi;
import adapi.NativeIconAdApi;
import adnetwork.StandInBannerAd;
import adnetwork.StandInFloatIconAd;
import adnetwork.StandInFullScreenAd;
import adnetwork.StandInNativeExpressAd;
import adnetwork.StandInNativeIconAd;
import app.ad.AdHolder;
import app.ad.AdLoader;
import app.ad.AdRequestParams;
import app.ad.BannerAdView;
import app.ad.FloatIconAdView;
import app.ad.FullScreenAdWrapper;
import app.ads.display.RewardVideoAd;
import app.cache.task.AdLoaderSpec;

/**
 * Makes the ad network's ad object for one placement (the spec of AdStateManager.buildSpec) of
 * each format; the object reports to the listener its owner sets.
 */
public final class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    private AdSdk() { }

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public FullScreenAdApi createInterstitialAdApi(Activity activity, AdLoaderSpec spec, FullScreenAdWrapper owner) {
        return new StandInFullScreenAd(activity, spec, owner);
    }

    public BannerAdApi createBannerAdApi(Activity activity, AdLoaderSpec spec, BannerAdView owner) {
        return new StandInBannerAd(activity, spec, owner);
    }

    public FloatIconAdApi createFloatIconAdApi(Activity activity, AdLoaderSpec spec, FloatIconAdView owner) {
        return new StandInFloatIconAd(activity, spec, owner);
    }

    public NativeIconAdApi createNativeIconAdApi(Activity activity, AdLoaderSpec spec, AdLoader owner) {
        return new StandInNativeIconAd(activity, spec, owner);
    }

    public NativeExpressAdApi createNativeExpressAdApi(Activity activity, AdLoaderSpec spec, AdHolder owner) {
        return new StandInNativeExpressAd(activity, spec, owner);
    }

    /** The reward video goes through the project's own adapter. */
    public RewardVideoAd createRewardVideoAdApi(Activity activity, AdLoaderSpec spec, AdRequestParams params) {
        return new RewardVideoAd(activity, spec, params);
    }
}
