package cachecore;

/**
 * The parts a cache is assembled from.
 */
public final class CacheComponents {

    /** Where cached content is kept. */
    public interface Store {
    }

    /** Where the records describing cached entries are kept. */
    public interface EntryStore {
    }

    /** Turns a request into the key its cache entry is found under. */
    public interface KeyGenerator {
        int buildCacheKey(String url, String host, boolean useIpAddress);

        int rebuildCacheKey(int oldKey, String url, String host, boolean useIpAddress);
    }

    /** Turns cached values into bytes and back. */
    public interface Serializer {
    }
}
