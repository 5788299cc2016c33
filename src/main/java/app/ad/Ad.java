package app.ad;

/**
 * One ad of the ad network as the managers and listeners see it: its type and placement, and the
 * calls that every format answers.
 */
public interface Ad {

    AdType getAdType();

    String getPlacementId();

    void load();

    void destroy();

    /** Whether the network may count an accidental touch as a click. */
    boolean getMisTouch();

    /** Loaded and not yet shown or destroyed. */
    default boolean isReady() {
        return false;
    }
}
