package cache;

import java.security.MessageDigest;

/** Adds a cache key's extra bytes to its digest. */
public interface KeyDigestUpdater {
    void updateCacheKey(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
