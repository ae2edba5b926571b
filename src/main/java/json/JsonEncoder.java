/*
 * Converts Java objects into JSON text by first reducing them to simple values, lists or maps
 * through the registered serializers, tried in order. toJson then renders the reduced value: a_2
 * for lists, b for maps and b.c for simple values. Adapters call wrapValue recursively for nested
 * values.
 */
package json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.alipay.a_2;
import org.json.alipay.b;

import reflect.TypeUtils;

public final class JsonEncoder {
    public static List<JsonSerializer> serializers;

    static {
        JsonEncoder.serializers = new ArrayList<JsonSerializer>();
        JsonEncoder.serializers.add(new SimpleTypeAdapter());
        JsonEncoder.serializers.add(new EnumAdapter());
        JsonEncoder.serializers.add(new DateAdapter());
        JsonEncoder.serializers.add(new MapAdapter());
        JsonEncoder.serializers.add(new CollectionAdapter());
        JsonEncoder.serializers.add(new ArrayAdapter());
        JsonEncoder.serializers.add(new ReflectiveAdapter());
    }

    public JsonEncoder() {
        super();
    }

    public static String toJson(Object obj) {
        if(obj == null) {
            return null;
        }

        // The branches below test the wrapped value, not the input. A plain object becomes the
        // TreeMap from ReflectiveAdapter and takes the Map branch, and a collection handled by
        // CollectionAdapter becomes an ArrayList.
        Object realobj = JsonEncoder.wrapValue(obj);
        if(TypeUtils.isSimpleType(realobj.getClass())) {
            return b.c(realobj.toString());
        }

        if(Collection.class.isAssignableFrom(realobj.getClass())) {
            @SuppressWarnings("unchecked")
            a_2 jsonarray = new a_2(((List)realobj));
            return jsonarray.toString();
        }
        else if(Map.class.isAssignableFrom(realobj.getClass())) {
            @SuppressWarnings("unchecked")
            b jsonobject = new b(((Map)realobj));
            return jsonobject.toString();
        }

        throw new IllegalArgumentException("Unsupported Class : " + realobj.getClass());
    }

    public static Object wrapValue(Object obj) {
        if(obj == null) {
            return null;
        }

        Iterator<JsonSerializer> iter = JsonEncoder.serializers.iterator();
        while(iter.hasNext()) {
            JsonSerializer ser = iter.next();
            // The first supporting serializer that returns non-null wins; a null result moves on
            // to the next serializer.
            if(ser.supports(obj.getClass())) {
                Object ret = ser.serialize(obj);
                if(ret != null) {
                    return ret;
                }
            }
        }

        throw new IllegalArgumentException("Unsupported Class : " + obj.getClass());
    }
}
