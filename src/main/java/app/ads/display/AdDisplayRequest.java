package app.ads.display;

import app.cache.task.OptionalView;

/**
 * The request of a native express ad view: its listener (an app.listener.AdListener), if any.
 */
public final class AdDisplayRequest {
    public final OptionalView listener = OptionalView.empty();
}
