package app.report;

/** One step of an ad's life as the reports name it. */
public enum AdEvent {
    AD_LOAD("ad_load", "load"),
    AD_LOAD_SUCCESS("ad_load_success", "loadSuccess"),
    AD_LOAD_FAILED("ad_load_failed", "loadFailed"),
    AD_SHOW("ad_show", "show"),
    AD_CLICK("ad_click", "click"),
    AD_CLOSE("ad_close", "close"),
    AD_ERROR("ad_error", "error");

    public final String key;
    public final String description;

    AdEvent(String key, String description) {
        this.key = key;
        this.description = description;
    }
}
