package app.ad;

import android.app.Dialog;

import ads.loader.RewardResultCallback;
import app.bridge.BridgeTask;
import app.bridge.JsEvent;
import app.bridge.WebBridge;
import app.identifier.IdentifierTask;
import tracking.RequestTracker;

/**
 * A value with a kind saying what it is for: 6 a reward count (Integer) for the Cocos page, 7 the
 * WebBridge that gets a reward result, 8 a shown Dialog, 9 the BridgeTask of a device id query.
 */
public final class DialogHolder implements RewardResultCallback {
    public final int kind;
    public final Object value;

    public DialogHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /** Done with the value: kind 8 dismisses the dialog, kind 9 wakes whoever waits for the id. */
    public void release() {
        if (kind == 8) {
            ((Dialog) value).dismiss();
        } else if (kind == 9) {
            RequestTracker request = (RequestTracker) ((BridgeTask) value).argument;
            ((IdentifierTask) request.second).answered();
        }
    }

    /** Same as {@link #release()}. */
    public void finish() {
        release();
    }

    /** Kind 7: the reward result goes to the page (rewardVideoCallback code 1 earned, -1 not). */
    @Override
    public void onAdStateChanged(boolean state) {
        if (kind == 7) {
            post(new JsEvent(state, "video"));
            post(new JsEvent("rewardVideoCallback", state ? 1 : -1, "video"));
        }
    }

    @Override
    public void onAdDismissed() {
    }

    private void post(JsEvent event) {
        WebBridge bridge = (WebBridge) value;
        bridge.webView.post(new BridgeTask(0, bridge, event.toScript()));
    }
}
