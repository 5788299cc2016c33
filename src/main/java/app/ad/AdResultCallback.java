package app.ad;

/**
 * What a banner load tells its caller after the load: the banner failed, or it was closed.
 */
public interface AdResultCallback {

    void onFailed();

    void onClosed();
}
