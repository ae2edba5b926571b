package event;

/**
 * Something that happened, handed to EventListeners.
 */
public abstract class Event {
}
