/*
 * Listener for a reward ad that reports changes to a boolean state and the ad's dismissal.
 */
package ads.loader;

public interface RewardResultCallback {

    void onAdStateChanged(final boolean state);

    void onAdDismissed();

}
