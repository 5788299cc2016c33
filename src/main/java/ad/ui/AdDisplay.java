package ad.ui;

/**
 * Common callback surface used by the different ad-handler implementations.
 */
public interface AdDisplay {
    void show();
    /**
     * Also called when an ad fails, not only on user dismissal.
     */
    void onClose();
    void onClick();
}
