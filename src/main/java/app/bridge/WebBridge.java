package app.bridge;

import app.ad.DialogHolder;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obvavo.cocosplayer.bridge.BridgeContainer;

public final class WebBridge {

    public final WebView webView;

    public WebBridge(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public String test() {
        return "sssssggggaaa";
    }

    @JavascriptInterface
    public void callFunc(String name, String json) {
        Log.d("morgan", "callFunc " + name);
    }

    @JavascriptInterface
    public void showToast(String msg) {
        BridgeContainer.showToast(msg);
    }

    @JavascriptInterface
    public void shock(int type, int duration) {
        BridgeContainer.shock(type, duration);
    }

    @JavascriptInterface
    public void showUserAgreement() {
        BridgeContainer.showUserAgreement();
    }

    @JavascriptInterface
    public void showPrivacyPolicy() {
        BridgeContainer.showPrivacyPolicy();
    }

    @JavascriptInterface
    public void doExit() {
        BridgeContainer.doExit();
    }

    @JavascriptInterface
    public void jumpLeisureSubject() {
        BridgeContainer.jumpLeisureSubject();
    }

    @JavascriptInterface
    public void showSplashAd() {
        BridgeContainer.showSplashAd();
    }

    @JavascriptInterface
    public boolean rewardVideoIsReady() {
        return BridgeContainer.rewardVideoIsReady();
    }

    @JavascriptInterface
    public void showNativeAdEx(int x, int y, int w, int h, int type) {
        BridgeContainer.showNativeAdEx(x, y, w, h, type);
    }

    @JavascriptInterface
    public void closeNativeAdEx() {
        BridgeContainer.closeNativeAdEx();
    }

    @JavascriptInterface
    public void showNativeAd(int x, int y, int w, int h) {
        Log.d("morgan", "morgan showNativeAd~~~~~~~~");
        BridgeContainer.showNativeAd(x, y, w, h);
    }

    @JavascriptInterface
    public void closeNativeAd() {
        BridgeContainer.closeNativeAd();
    }

    @JavascriptInterface
    public void closeNativeIconAd() {
        BridgeContainer.closeNativeIconAd();
    }

    @JavascriptInterface
    public void createFloatMenuView() {
        BridgeContainer.createFloatMenuView();
    }

    @JavascriptInterface
    public void showInterstitialAd() {
        Log.d("morgan", "showInterstitialAd~~~~~");
        BridgeContainer.showInterstitialAd();
    }

    @JavascriptInterface
    public void showRewardVideoAd() {
        Log.d("morgan", "showRewardVideoAd ");
        BridgeContainer.showRewardVideoAd(new DialogHolder(7, this));
    }

    @JavascriptInterface
    public String obtainGameControlConf(String key, String defValue) {
        Log.d("morgan", "obtainGameControlConf~~~~~");
        return BridgeContainer.obtainGameControlConf(key, defValue);
    }
}
