/*
 * Serializes an Enumeration as a JSON array. Each element is written by the serializer looked up
 * for its runtime class. The serializer's path context is pushed for the duration and restored
 * afterwards.
 */
package json.serializer;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Enumeration;

public class EnumerationSerializer implements ObjectSerializer {
    public static EnumerationSerializer instance = new EnumerationSerializer();

    @Override
    public void write(JsonSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;
        
        if (object == null) {
            // A null enumeration writes nothing of its own and instead passes the
            // WriteNullListAsEmpty feature to the writer.
            out.write(SerializerFeature.WriteNullListAsEmpty);
            return;
        }
        
        Type elementType = null;
        {
        	// An element type is only taken when class names are written and the field type is
        	// parameterized. For example, Enumeration<String> gives String. Otherwise, elements
        	// get a null type.
        	if (out.isEnabled(SerializerFeature.WriteClassName) && fieldType instanceof ParameterizedType) {
        		ParameterizedType param = (ParameterizedType) fieldType;
        		elementType = param.getActualTypeArguments()[0];
        	}
        }

        Enumeration<?> enumeration = (Enumeration<?>) object;

        SerialPath context = serializer.context;
        serializer.setContext(context, object, fieldName, 0);

        try {
            out.append('[');
            for (int index = 0; enumeration.hasMoreElements(); ) {
                Object item = enumeration.nextElement();
                // Index i is passed as an Integer field name, so the element's SerialPath prints
                // as [i]. A comma precedes every element but the first. For example, elements a,
                // null, b become [a,null,b].
                int i = index++;
                if (i != 0) {
                    out.append(',');
                }

                if (item == null) {
                    out.writeNullElement();
                } else {
                    Class<?> clazz = item.getClass();
                    ObjectSerializer itemSerializer = serializer.getObjectWriter(clazz);
                    itemSerializer.write(serializer, item, Integer.valueOf(i), elementType, 0);
                }
            }

            out.append(']');
        } finally {
            // Restoring in finally keeps the parent context correct even when an element's
            // serializer throws.
            serializer.context = context;
        }
    }
}
