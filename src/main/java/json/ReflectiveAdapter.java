/*
 * Maps objects to and from their fields by reflection and acts as the catch-all adapter, since it
 * claims support for every class. Both directions walk the class and then each superclass up to,
 * but not including, Object, so inherited fields take part. Field values are converted recursively
 * through JsonDecoder, using each field's generic type, and through JsonEncoder.
 */
package json;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.alipay.b;

public final class ReflectiveAdapter implements JsonDeserializer, JsonSerializer {

    public ReflectiveAdapter() {
        super();
    }

    @Override
    public final Object deserialize(Object obj, Type type) {
        b jsonobj = null;
        // Only an object whose class is exactly b is read; anything else returns null so that
        // dispatch can continue.
        if(!obj.getClass().equals(b.class)) {
            return null;
        }

        Object value = null;
        jsonobj = ((b)obj);
        try {
            // type is used as a plain Class and needs a no-argument constructor; any failure in
            // this block is rethrown unchanged by sneakyThrow.
            value = ((Class)type).newInstance();
            Class<?> current = ((Class)type);
            do {
                if(current.equals(Object.class)) {
                    break;
                }

                Field[] declfields = current.getDeclaredFields();
                if(declfields == null || declfields.length <= 0) {
                    current = current.getSuperclass();
                    continue;
                }

                int i;
                for(i = 0; true; i++) {
                    if(i >= declfields.length) {
                        break;
                    }

                    Field curfield = declfields[i];
                    String fieldname = curfield.getName();
                    Type fieldtype = curfield.getGenericType();
                    // Fields whose name fails jsonobj.b keep their constructor values. A
                    // superclass field with the same name as a subclass field is set from the same
                    // key.
                    if(!jsonobj.b(fieldname)) {
                        continue;
                    }

                    curfield.setAccessible(true);
                    curfield.set(value, JsonDecoder.fromObject(jsonobj.a(fieldname), fieldtype));
                }

                current = current.getSuperclass();
            }
            while(true);
            return value;
        }
        catch(Throwable e) {
            throw ReflectiveAdapter.sneakyThrow(e);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        // The cast is unchecked, so the original Throwable propagates as is; the RuntimeException
        // return type lets callers put throw in front of the call.
        throw ((T)e);
    }

    @Override
    public final Object serialize(Object obj) {

        Object val = null;
        try {
            // A TreeMap keeps the keys sorted by field name. Because the subclass is walked first,
            // a superclass field with the same name overwrites its entry.
            Map<String, Object> tmap = new TreeMap<String, Object>();
            Object value = obj;
            Class<?> current = value.getClass();

            do {
                Field[] declfields = current.getDeclaredFields();
                if(current.equals(Object.class)) {
                    break;
                }

                if(declfields != null && declfields.length > 0) {
                    Field[] fieldArray = declfields;
                    for(int i = 0; i < fieldArray.length; i++) {
                        Field declfield = fieldArray[i];
                        val = null;
                        // The outer-instance field of an inner class is skipped so the enclosing
                        // object is not pulled into the output. Null field values are left out
                        // rather than written as null.
                        if(declfield != null && !"this$0".equals(declfield.getName())) {
                            boolean ac = declfield.isAccessible();
                            declfield.setAccessible(true);
                            Object fieldval = declfield.get(value);
                            if(fieldval != null) {
                                declfield.setAccessible(ac);
                                val = JsonEncoder.wrapValue(fieldval);
                            }
                        }

                        if(val != null) {
                            tmap.put(declfield.getName(), val);
                        }
                    }
                }

                current = current.getSuperclass();
            }
            while(true);

            return tmap;
        }
        catch(Throwable e) {
            throw ReflectiveAdapter.sneakyThrow(e);
        }
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return true;
    }
}
