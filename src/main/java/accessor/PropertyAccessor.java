package accessor;

/**
 * Reads or writes one property of an object, as listed in a FieldInfo's getters and setters.
 */
public interface PropertyAccessor {
}
