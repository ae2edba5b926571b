/*
 * Writes a date as the long from getTime and reads one back from millisecond text; supports
 * accepts Date and every subclass.
 */
package json;

import java.lang.reflect.Type;
import java.util.Date;

import reflect.TypeUtils;

/**
 * Dates travel as milliseconds since the epoch.
 */
public final class DateAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(Object obj, Type type) {
        Class<?> clazz = TypeUtils.getRawClass(type);
        // The text must be a whole number of milliseconds, e.g. "1000" is one second after the
        // epoch; anything else throws NumberFormatException.
        long time = Long.parseLong(obj.toString());
        if (clazz == Date.class) {
            return new Date(time);
        }
        // Subclasses such as java.sql.Timestamp take the same millisecond constructor.
        try {
            return clazz.getConstructor(long.class).newInstance(time);
        } catch (Exception e) {
            throw new IllegalArgumentException("create instance error, class " + clazz.getName());
        }
    }

    @Override
    public Object serialize(Object obj) {
        return ((Date) obj).getTime();
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }
}
