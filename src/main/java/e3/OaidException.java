package e3;

/**
 * Failure to read the OAID from a vendor service.
 */
public class OaidException extends Exception {

    public OaidException(String message) {
        super(message);
    }
}
