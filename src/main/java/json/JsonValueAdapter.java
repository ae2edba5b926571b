package json;

import java.lang.reflect.Type;

import org.json.alipay.a_2;
import org.json.alipay.b;

import reflect.TypeUtils;

/**
 * Hands a parsed JSON object or array through unchanged when that is the type asked for.
 */
public final class JsonValueAdapter implements JsonDeserializer {

    @Override
    public Object deserialize(Object obj, Type type) {
        return TypeUtils.getRawClass(type).isInstance(obj) ? obj : null;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return clazz == b.class || clazz == a_2.class;
    }
}
