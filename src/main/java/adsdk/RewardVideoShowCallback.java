package adsdk;

/** The show side of a reward video's listener. */
public interface RewardVideoShowCallback {

    void onAdStart();

    void onAdClick();

    /** The video closed. */
    void onAdComplete();

    /** The video played to its end: the reward is earned. */
    void onAdImpression();
}
