package cacheserial;

import cachecore.CacheComponents;

/**
 * Serializers a cache can use.
 */
public final class Serializers {

    /** The serializer a cache uses unless configured otherwise. */
    public static class DefaultSerializer implements CacheComponents.Serializer {
    }
}
