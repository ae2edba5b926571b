package json;

/**
 * Turns an object into a JSON-ready value (a simple value, a List or a Map) for JsonEncoder.
 */
public interface JsonSerializer {

    Object serialize(Object obj);

    boolean supports(Class<?> clazz);
}
