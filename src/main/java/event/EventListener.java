package event;

/**
 * Receives events.
 */
public abstract class EventListener {

    /**
     * Returns whether the event was consumed.
     */
    public abstract boolean onEvent(Event event);
}
