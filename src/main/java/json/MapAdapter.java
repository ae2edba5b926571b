/*
 * Converts between Maps and JSON objects. deserialize accepts only a b, creates a map of the
 * requested class, and decodes each key and value through JsonDecoder.fromObject using the type's
 * two arguments. serialize copies the entries into a HashMap with string keys and with values
 * wrapped by JsonEncoder.wrapValue.
 */
package json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.alipay.b;

import reflect.TypeUtils;

/**
 * Maps travel as JSON objects; keys are written as strings and read back as the key type.
 */
public final class MapAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(Object obj, Type type) {
        if (!obj.getClass().equals(b.class)) {
            return null;
        }
        // A raw Map type gives no key or value types, so it is refused rather than guessed.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        Map<Object, Object> map = createMap(TypeUtils.getRawClass(type));
        b jsonobj = (b) obj;
        // b lists no keys, so they are read from its text.
        Iterator<String> keys;
        try {
            keys = new JSONObject(jsonobj.toString()).keys();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys always arrive as strings, so a Map<Integer, X> gets its keys parsed from text
            // such as "7". A later key that decodes equal to an earlier one overwrites it.
            map.put(JsonDecoder.fromObject(key, args[0]), JsonDecoder.fromObject(jsonobj.a(key), args[1]));
        }
        return map;
    }

    // Map gets a HashMap and SortedMap a TreeMap; other classes need a no-argument constructor.
    private static Map<Object, Object> createMap(Class<?> clazz) {
        // The test asks whether a HashMap fits the requested class, so Map, AbstractMap and
        // HashMap itself all get a HashMap.
        if (clazz.isAssignableFrom(HashMap.class)) {
            return new HashMap<Object, Object>();
        }
        if (clazz.isAssignableFrom(TreeMap.class) || clazz == SortedMap.class) {
            return new TreeMap<Object, Object>();
        }
        try {
            return (Map<Object, Object>) clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("create instane error, class " + clazz.getName());
        }
    }

    @Override
    public Object serialize(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
            // String.valueOf turns a null key into "null", and two keys with the same text
            // collapse into one entry.
            map.put(String.valueOf(entry.getKey()), JsonEncoder.wrapValue(entry.getValue()));
        }
        return map;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }
}
