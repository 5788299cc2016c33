package interaction;

/** How the user may interact with a shown ad, and its end. */
public interface AdInteractionListener {

    /** Whether an accidental touch may count as a click. */
    boolean getMisTouch();

    /** The shown ad is gone for good. */
    void onAdDismissed();
}
