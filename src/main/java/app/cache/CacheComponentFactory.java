/*
 * Supplies the default parts of a cache: a store, an entry store, a task manager, a request
 * config, a key generator and a serializer, plus the maximum size read from CacheProperties. Each
 * final create method builds a new object on every call. The overridable get methods only delegate
 * to them, so a subclass can replace one part and keep the defaults for the rest.
 */
package app.cache;

public class CacheComponentFactory {

    public final int getDefaultMaxSize() {
        return cachecore.CacheProperties.getInstance().maxSize;
    }

    public final cachecore.CacheComponents.Store createStore() {
        return new cachestore.DefaultStore();
    }

    public final cachecore.CacheComponents.EntryStore createEntryStore() {
        return new cachestore.EntryStores.DefaultEntryStore();
    }

    public final cachetask.TaskManager createTaskManager() {
        return new cachetask.DefaultTaskManager();
    }

    /**
     * Only the enabled flag is set, to true; every other field keeps the builder's default.
     */
    public final RequestConfig createRequestConfig() {
        return new RequestConfig.Builder().setEnabled(true).build();
    }

    public final cachecore.CacheComponents.KeyGenerator createKeyGenerator() {
        return new CacheKeyGenerator();
    }

    public final cachecore.CacheComponents.Serializer createSerializer() {
        return new cacheserial.Serializers.DefaultSerializer();
    }

    public int getMaxSize() {
        return getDefaultMaxSize();
    }

    public cachecore.CacheComponents.Store getStore() {
        return createStore();
    }

    public cachecore.CacheComponents.EntryStore getEntryStore() {
        return createEntryStore();
    }

    public cachetask.TaskManager getTaskManager() {
        return createTaskManager();
    }

    public RequestConfig getRequestConfig() {
        return createRequestConfig();
    }

    public cachecore.CacheComponents.KeyGenerator getKeyGenerator() {
        return createKeyGenerator();
    }

    public cachecore.CacheComponents.Serializer getSerializer() {
        return createSerializer();
    }
}
