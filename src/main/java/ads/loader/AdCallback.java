package ads.loader;

/**
 * Implementations receive onReady when the ad is ready and onError on a load failure.
 */
public interface AdCallback {

    /**
     * 广告就绪回调
     *
     */
    void onReady();

    /**
     * 广告加载错误回调
     */
    void onError();
}
