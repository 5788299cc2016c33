package settings;

import app.cache.task.OptionalView;

/** The settings of a reward video: the app's listener (an ads.loader.AdEventListener). */
public final class AdSettings {
    public final OptionalView listener = OptionalView.empty();
}
