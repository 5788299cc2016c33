package app.ads.display;

import app.cache.task.OptionalView;

/**
 * The request of a native icon ad view: its listener (an app.listener.AdListener), if any.
 */
public final class AdLoaderRequest {
    public final OptionalView listener = OptionalView.empty();
}
