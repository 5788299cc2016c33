package ads.loader;

public interface AdCallback2 {

    /**
     * Reports a change in ad state as a single boolean.
     */
    void onAdStateChanged(final boolean state);

    void onAdDismissed();

}
