/*
 * Consumer whose type field picks what apply does with its argument: 0 passes a named
 * SharedPreferences file to an MMKV store's l and then empties it, 1 hands a key and string to the
 * store's i, 3 lays out and loads a banner, 4 inflates and binds a native template ad, 5 sizes
 * layout params, and any other type attaches and loads an ad network. first and second hold the
 * per-type inputs fixed at construction, and apply copies them to locals before switching. As a
 * ReadyListener, onReady reports an event through first and then sets up the activity held in
 * second.
 */
package app.cache.task;

import ad.event.AdError;
import ad.ui.AdSlotState;
import ads.loader.BannerEventListener;
import app.ad.AdInitializer;
import app.ad.GameAdController;
import app.ad.AdType;
import app.ad.BannerAdView;
import ad.sdk.AdEventSink;
import ad.sdk.AdListener;
import ad.sdk.AdNetwork;
import tracking.AdSdk;
import adview.AdViewCallback;
import adview.AdViewHolder;
import analytics.Analytics;
import banner.BannerLoadCallback;
import banner.BannerLoadState;
import bridge.ReadyListener;
import bridge.Reporter;
import callback.Consumer;
import message.EventPayload;
import nativead.NativeAdHolder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvavo.cocosplayer.component.GameV2Activity;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;

public final class PendingAction implements Consumer, ReadyListener {
    public final int type;
    public final Object first;
    public final Object second;

    public PendingAction(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    // String put: the key is kept in second, the value in first.
    public PendingAction(String key, String value) {
        this.type = 1;
        this.second = key;
        this.first = value;
    }

    @Override
    public void onReady() {
        // Reporting runs before setupActivity, so on this path first must be a Reporter and second
        // a GameV2Activity.
        EventPayload event = new EventPayload("{}", 1000);
        ((Reporter) first).report(event);
        AdInitializer.getInstance().setupActivity((GameV2Activity) second, true);
    }

    @Override
    public void apply(Object value) {
        Object firstCopy = first;
        Object secondCopy = second;
        switch (type) {
            case 0: {
                Application app = (Application) firstCopy;
                String table = (String) secondCopy;
                MMKV store = (MMKV) value;
                SharedPreferences legacy = app.getSharedPreferences(table, Context.MODE_PRIVATE);
                store.l(legacy);
                // commit writes synchronously, so the file is already empty when apply returns and
                // a later construction with the same name finds no entries to hand over.
                legacy.edit().clear().commit();
                break;
            }
            case 1: {
                String val = (String) firstCopy;
                String key = (String) secondCopy;
                MMKV store = (MMKV) value;
                try {
                    // Any Throwable from the write is dropped, so the caller never learns that a
                    // put failed.
                    store.i(key, val);
                } catch (Throwable ignored) {
                }
                break;
            }
            case 3: {
                BannerLoadState state = (BannerLoadState) value;
                BannerLoadCallback callback = (BannerLoadCallback) firstCopy;
                state.loading.set(false);
                state.busy = true;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                GameAdController init = AdInitializer.getInstance();
                // topBanner moves the banner to the top edge; otherwise it sits at the bottom, and
                // either way it is horizontally centred and wrap-content inside the full-size
                // bannerView.
                if (init.topBanner) {
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                } else {
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }

                FrameLayout container = new FrameLayout(state.activity);
                BannerAdView bannerView = (BannerAdView) state.bannerView;
                // Earlier children are removed so each load leaves only the new container in
                // bannerView.
                bannerView.removeAllViews();
                bannerView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                bannerView.addView(container, params);

                AdEventSink sink = (AdEventSink) secondCopy;
                // The sink is recorded on the state even when it needs no container, so later code
                // can still reach it.
                state.target.value = sink;
                if (sink.needsContainer()) {
                    sink.attachTo(container);
                }

                AdSlotState ctrl = Analytics.adController();
                // Spec and activity are read through callback.stateRef rather than from the state
                // argument.
                BannerLoadState loadState = (BannerLoadState) ((WeakReference) callback.stateRef).get();
                // misJudge defaults to FALSE when the spec lacks it; the key is the second
                // argument of getOrDefault.
                Object misJudge = loadState.spec.getOrDefault(Boolean.FALSE, "misJudge");
                ctrl.applyRewardDefaults(sink, (Boolean) misJudge, AdType.BANNER_AD);
                Activity act = ((BannerLoadState) ((WeakReference) callback.stateRef).get()).activity;
                // A fresh BannerLoadCallback around this state goes into the event, while the
                // original callback only supplies the listener below.
                BannerLoadCallback cb = new BannerLoadCallback(state);
                sink.loader.bind(act);
                sink.onEvent(new AdError(13, cb));

                Object cb2 = callback.listenerHolder.value;
                if (cb2 != null) {
                    ((BannerEventListener) cb2).onAdLoaded(state.bannerView);
                }
                AdSdk.notifyEvent(2, state, state.target);
                break;
            }
            case 4: {
                AdListener sink = (AdListener) value;
                NativeAdHolder holder = (NativeAdHolder) firstCopy;
                Activity activity = holder.activity;
                FrameLayout host = (FrameLayout) activity.getLayoutInflater()
                        .inflate(2131361845, null);
                FrameLayout ad = (FrameLayout) host.findViewById(2131231032);
                View closeBtn = (View) OptionalView.of(host.findViewById(2131230924)).value;
                if (closeBtn != null) {
                    boolean hideBtn;
                    // misTouch defaults to -1, so only a configured value of 0 or more routes the
                    // decision through the placement id and spec; otherwise the ad type alone
                    // decides.
                    int misTouch = holder.spec.getOrDefault(Integer.valueOf(-1), "misTouch");
                    if (misTouch > -1) {
                        hideBtn = Analytics.adController().shouldHide(
                                holder.getPlacementId(), holder.spec);
                    } else {
                        hideBtn = Analytics.adController().shouldHideType(holder.getAdType());
                    }
                    if (!hideBtn) {
                        closeBtn.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the button's space, so the layout does
                        // not shift when it is hidden.
                        closeBtn.setVisibility(View.INVISIBLE);
                    }
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                FrameLayout container = (FrameLayout) secondCopy;
                // The inflated host fills the container held in second, and that container is then
                // shown.
                container.addView(host, lp);
                container.setVisibility(View.VISIBLE);
                if (sink.needsContainer()) {
                    sink.attachTo(ad);
                }
                AdSlotState ctrl = Analytics.adController();
                Object misJudge = holder.spec.getOrDefault(Boolean.FALSE, "misJudge");
                ctrl.applyRewardDefaults(sink, (Boolean) misJudge, AdType.NATIVE_TEMPLATE_AD);
                // busy is cleared only after bind, so the holder reads as busy through the whole
                // setup.
                sink.bind(activity, holder);
                holder.busy = false;
                break;
            }
            case 5: {
                android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) value;
                NativeAdHolder holder = (NativeAdHolder) firstCopy;
                Activity activity = holder.activity;
                android.view.Display disp = activity.getWindowManager().getDefaultDisplay();
                int width = disp.getWidth();
                float height = activity.getWindowManager().getDefaultDisplay().getHeight();
                lp.topMargin = (int) (height * 0f);
                lp.leftMargin = (int) (width * 0f);
                // The clamps reduce to constants: Math.min(0f, 1f) and Math.min(0f, 0.43f) are 0,
                // so width is half the display width and height 0.21 of its height; a 1080x1920
                // display gives 540 by 403 (1920 times 0.21 is 403.2, truncated), with both
                // margins 0.
                lp.width = (int) (width * Math.max(0.5f, Math.min(0f, 1f)));
                lp.height = (int) (height * Math.max(0.21f, Math.min(0f, 0.43f)));
                ((OptionalView) secondCopy).value = lp;
                break;
            }
            default: {
                AdViewHolder holder = (AdViewHolder) value;
                AdViewCallback callback = (AdViewCallback) firstCopy;
                OptionalView target = holder.target;
                AdNetwork network = (AdNetwork) secondCopy;
                target.value = network;
                // The network is stored as the target before the container check, so a network that
                // needs no container is still tracked.
                if (network.needsContainer()) {
                    // The container is looked up by id in the holder's activity, so that
                    // activity's layout must contain it.
                    FrameLayout container = (FrameLayout) holder.activity.findViewById(2131231006);
                    network.attachTo(container);
                }
                AdSlotState ctrl = Analytics.adController();
                Object spec = ((AdViewHolder) ((WeakReference) callback.stateRef).get())
                        .spec.getOrDefault(Boolean.FALSE, "misJudge");
                // No ad type is passed here, unlike the banner and native cases.
                ctrl.applyRewardDefaults(network, (Boolean) spec, null);
                Activity act = ((AdViewHolder) ((WeakReference) callback.stateRef).get()).activity;
                network.loader.bind(act);
                // The caller's own callback rides in the event here, where the banner case wraps
                // the state in a new one.
                network.onEvent(new AdError(12, callback));
                break;
            }
        }
    }
}
