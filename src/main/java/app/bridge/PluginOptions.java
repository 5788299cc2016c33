package app.bridge;

/**
 * Start options of the ad network and its plug-in: the app key ("lywxAppKey" of the app config).
 */
public final class PluginOptions {
    public String appKey = "";

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
