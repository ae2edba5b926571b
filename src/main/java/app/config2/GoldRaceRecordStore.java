package app.config2;

/**
 * Outcome of a service call: whether it succeeded and the code the service answered with.
 */
public class GoldRaceRecordStore {
    public boolean success;
    public String code;
}
