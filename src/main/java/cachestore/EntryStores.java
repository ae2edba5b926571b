package cachestore;

import cachecore.CacheComponents;

/**
 * Entry stores a cache can use.
 */
public final class EntryStores {

    /** The entry store a cache uses unless configured otherwise. */
    public static class DefaultEntryStore implements CacheComponents.EntryStore {
    }
}
