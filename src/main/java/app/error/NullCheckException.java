/*
 * A NullPointerException subtype that carries an optional message.
 */
package app.error;

public class NullCheckException extends NullPointerException {
    public NullCheckException() {
    }

    public NullCheckException(String message) {
        super(message);
    }
}
