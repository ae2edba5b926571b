/*
 * Turns parsed values or JSON text into Java objects of a requested type by trying the registered
 * deserializers in order. fromString picks an a_2 or b wrapper from the text's outer brackets.
 * fromObject does the dispatch, and adapters also call it recursively for nested values.
 */
package json;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.alipay.a_2;
import org.json.alipay.b;

import reflect.TypeUtils;

public final class JsonDecoder {
    /**
     * Registration order decides precedence, and ReflectiveAdapter comes last because it supports
     * every class. The list is public and mutable, so anything added to it changes dispatch for
     * all callers.
     */
    public static List<JsonDeserializer> deserializers;

    static {
        JsonDecoder.deserializers = new ArrayList<JsonDeserializer>();
        JsonDecoder.deserializers.add(new SimpleTypeAdapter());
        JsonDecoder.deserializers.add(new EnumAdapter());
        JsonDecoder.deserializers.add(new DateAdapter());
        JsonDecoder.deserializers.add(new MapAdapter());
        JsonDecoder.deserializers.add(new JsonValueAdapter());
        JsonDecoder.deserializers.add(new CollectionAdapter());
        JsonDecoder.deserializers.add(new ArrayAdapter());
        JsonDecoder.deserializers.add(new ReflectiveAdapter());
    }

    public JsonDecoder() {
        super();
    }

    public static <T> T fromObject(Object obj, Type type) {
        Iterator<JsonDeserializer> iter = JsonDecoder.deserializers.iterator();
        while(true) {
            if(!iter.hasNext()) {
                break;
            }

            JsonDeserializer deser = iter.next();
            if(deser.supports(TypeUtils.getRawClass(type))) {
                // A null result does not stop the search, so a later adapter supporting the same
                // raw class gets a turn; null is returned only when none produces a value.
                Object tobj = deser.deserialize(obj, type);
                if(tobj != null) {
                    return ((T)tobj);
                }

                continue;
            }
        }

        return null;
    }

    public static Object fromString(String text, Type type) {
        if(text == null) {
            return null;
        }

        // Emptiness is checked before trimming, so whitespace-only text still reaches fromObject
        // as an empty string.
        if(text.length() == 0) {
            return null;
        }

        String ttext = text.trim();
        Object obj = null;
        if(ttext.startsWith("[") && ttext.endsWith("]")) {
            obj = new a_2(ttext);
        }
        else if(ttext.startsWith("{") && ttext.endsWith("}")) {
            obj = new b(ttext);
        }
        else {
            return JsonDecoder.fromObject(ttext, type);
        }

        return JsonDecoder.fromObject(obj, type);
    }
}
