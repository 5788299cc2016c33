package app.data;

/**
 * The ad network's note that an icon ad was closed: by the user or by the ad itself.
 */
public final class IconCloseEvent {

    public final boolean byUser;

    public IconCloseEvent(boolean byUser) {
        this.byUser = byUser;
    }
}
