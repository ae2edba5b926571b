/*
 * Builds int cache keys by formatting the url and host into one string, digesting it and taking
 * the digest's hashCode.
 */
package app.cache;

// key 生成策略
public class CacheKeyGenerator implements cachecore.CacheComponents.KeyGenerator {

    @Override
    public int buildCacheKey(String url, String host, boolean useIpAddress) {
        // With the flag set, "@dir" is appended, so the same url and host give a different key.
        if (useIpAddress) {
            return cachecore.CacheUtils.digest(
                    cachecore.CacheUtils.format("%sp%s@dir", url, host)).hashCode();
        }
        return cachecore.CacheUtils.digest(cachecore.CacheUtils.format("%sp%s", url, host)).hashCode();
    }

    @Override
    public int rebuildCacheKey(int oldKey, String url, String host, boolean useIpAddress) {
        // The old key is ignored and the key is recomputed.
        return buildCacheKey(url, host, useIpAddress);
    }
}
