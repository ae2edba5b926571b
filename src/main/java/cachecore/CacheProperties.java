package cachecore;

/**
 * Settings shared by every cache in the process.
 */
public class CacheProperties {
    private static final CacheProperties instance = new CacheProperties();

    /** Largest number of entries a cache keeps. */
    public int maxSize = 100;

    public static CacheProperties getInstance() {
        return instance;
    }
}
