package cachestore;

import cachecore.CacheComponents;

/**
 * The store a cache uses unless configured otherwise.
 */
public class DefaultStore implements CacheComponents.Store {
}
