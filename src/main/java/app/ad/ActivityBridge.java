/*
 * Connects an ad callback to the game's splash launch: both callbacks call
 * GameAdController.launchSplashByType with the controller and activity given at construction.
 */
package app.ad;

import ads.loader.RewardResultCallback;

import android.app.Activity;

/**
 * Forwards ad callbacks to {@link GameAdController} for the given activity.
 */
public final class ActivityBridge implements RewardResultCallback {

    public final Activity activity;
    public final GameAdController manager;

    public ActivityBridge(GameAdController manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdStateChanged(boolean isEnabled) {
        // Runs the same launch as onAdDismissed, whatever isEnabled holds.
        GameAdController.launchSplashByType(manager, activity);
    }

    @Override
    public void onAdDismissed() {
        GameAdController.launchSplashByType(manager, activity);
    }
}
