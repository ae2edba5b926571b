/*
 * Converts between collections and list-shaped values for the JSON encoder and decoder.
 * createCollection picks a concrete collection for a requested raw class. deserialize fills that
 * collection by decoding each element through JsonDecoder with the declared element type.
 * serialize wraps every element through JsonEncoder into an ArrayList.
 */
package json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.alipay.a_2;

import reflect.TypeUtils;

public final class CollectionAdapter implements JsonDeserializer, JsonSerializer {

    public CollectionAdapter() {
        super();
    }

    /**
     * The checks run in order and the first match wins. isAssignableFrom is true for the concrete
     * class and each of its supertypes, so Set or Collection gives a HashSet, SortedSet gives a
     * TreeSet and List gives an ArrayList. Any other class is created through its no-argument
     * constructor, and a failure there becomes an IllegalArgumentException.
     */
    public static Collection<Object> createCollection(Class<?> clazz, Type type) {
        Collection<Object> retcollection = null;
        if(clazz == AbstractCollection.class) {
            retcollection = new ArrayList();
        }
        else if(clazz.isAssignableFrom(HashSet.class)) {
            retcollection = new HashSet();
        }
        else if(clazz.isAssignableFrom(LinkedHashSet.class)) {
            retcollection = new LinkedHashSet();
        }
        else if(clazz.isAssignableFrom(TreeSet.class)) {
            retcollection = new TreeSet();
        }
        else {
            if(clazz.isAssignableFrom(ArrayList.class)) {
                return new ArrayList();
            }
            if(clazz.isAssignableFrom(EnumSet.class)) {
                Type elementType = Object.class;
                // The enum class comes from the first type argument; for example, EnumSet<Color>
                // gives EnumSet.noneOf(Color.class).
                if(type instanceof ParameterizedType) {
                    retcollection = EnumSet.noneOf((Class)((ParameterizedType)type).getActualTypeArguments()[0]);
                }
                else {
                    retcollection = EnumSet.noneOf(((Class)elementType));
                }
            }
            else {
                try {
                    retcollection = (Collection)clazz.newInstance();
                }
                catch(Exception e) {
                    throw new IllegalArgumentException("create instane error, class " + clazz.getName());
                }
            }
        }

        return retcollection;
    }

    @Override
    public final Object deserialize(Object obj, Type type) {
        // Only an object whose class is exactly a_2 is handled; returning null lets JsonDecoder
        // try the next adapter.
        if(!obj.getClass().equals(a_2.class)) {
            return null;
        }
        Class<?> clazz = TypeUtils.getRawClass(type);
        a_2 jsonarray = (a_2)obj;
        Collection<Object> collection = CollectionAdapter.createCollection(clazz, type);
        // Elements are decoded with the first type argument, such as String for List<String>. A
        // raw type without arguments is rejected.
        if(type instanceof ParameterizedType) {
            Type generType = ((ParameterizedType)type).getActualTypeArguments()[0];
            for(int i = 0; i < jsonarray.a(); i++) {
                collection.add(JsonDecoder.fromObject(jsonarray.a(i), generType));
            }

            return collection;
        }

        throw new IllegalArgumentException("Does not support the implement for generics.");
    }

    @Override
    public final Object serialize(Object obj) {
        List<Object> list = new ArrayList<Object>();
        Iterator<Object> iter = ((Iterable<Object>)obj).iterator();
        while(iter.hasNext()) {
            list.add(JsonEncoder.wrapValue(iter.next()));
        }

        return list;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }
}
