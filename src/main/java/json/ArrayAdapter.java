/*
 * Converts between Java arrays and list-shaped JSON values. deserialize builds an array of the
 * component type and decodes each element through JsonDecoder.fromObject. serialize wraps each
 * element with JsonEncoder.wrapValue into an ArrayList.
 */
package json;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a_2;

import reflect.TypeUtils;

/**
 * Java arrays, primitive ones included, travel as JSON arrays.
 */
public final class ArrayAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(Object obj, Type type) {
        // Any value whose class is not exactly a_2 yields null, so the next deserializer can try.
        if (!obj.getClass().equals(a_2.class)) {
            return null;
        }
        // A generic array type such as List<String>[] keeps its parameterized component type; a
        // plain array class gives its component class.
        Type componentType = type instanceof GenericArrayType
                ? ((GenericArrayType) type).getGenericComponentType()
                : TypeUtils.getRawClass(type).getComponentType();
        a_2 jsonarray = (a_2) obj;
        Object array = Array.newInstance(TypeUtils.getRawClass(componentType), jsonarray.a());
        for (int i = 0; i < jsonarray.a(); i++) {
            Array.set(array, i, JsonDecoder.fromObject(jsonarray.a(i), componentType));
        }
        return array;
    }

    @Override
    public Object serialize(Object obj) {
        int length = Array.getLength(obj);
        List<Object> list = new ArrayList<Object>(length);
        for (int i = 0; i < length; i++) {
            list.add(JsonEncoder.wrapValue(Array.get(obj, i)));
        }
        return list;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return clazz.isArray();
    }
}
