package app.ad;

import ads.loader.AdReporter;

/**
 * The show and click statistics as the banner listener names them: they go to the one AdReporter.
 */
public final class AdStatsTracker {

    private AdStatsTracker() { }

    public static AdReporter getInstance() {
        return AdReporter.getInstance();
    }
}
