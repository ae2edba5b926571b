/*
 * Writes an enum value by handing it to the writer's writeEnum. One shared instance is enough
 * because it keeps no state.
 */
package json.serializer;

import java.io.IOException;
import java.lang.reflect.Type;

public class EnumSerializer implements ObjectSerializer {
    public static final EnumSerializer instance = new EnumSerializer();

    @Override
    public void write(JsonSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;
        Enum<?> enumObj = (Enum<?>) object;
        out.writeEnum(enumObj);
    }
}
