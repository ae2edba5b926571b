/*
 * Maps each Type to the ObjectSerializer that writes it.
 */
package config;

import java.lang.reflect.Type;
import java.util.IdentityHashMap;
import java.util.Map;

import json.serializer.ObjectSerializer;

/**
 * Which ObjectSerializer writes which type.
 */
public class SerializeConfig {
    /**
     * Keys are compared with ==, so get finds only the very Type instance passed to put; an equal
     * but separate Type object returns null.
     */
    private final Map<Type, ObjectSerializer> serializers = new IdentityHashMap<>();

    public ObjectSerializer get(Type type) {
        return serializers.get(type);
    }

    public void put(Type type, ObjectSerializer serializer) {
        serializers.put(type, serializer);
    }
}
