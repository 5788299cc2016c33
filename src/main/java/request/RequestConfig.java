package request;

import cache.CacheStrategy;

/** Options of one image load (com.bumptech.glide.b_2). */
public class RequestConfig {
    public CacheStrategy strategy = CacheStrategy.ALL;

    public RequestConfig cacheStrategy(CacheStrategy strategy) {
        this.strategy = strategy;
        return this;
    }
}
