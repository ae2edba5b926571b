/*
 * Holds whether a connection became connected or disconnected; the status is set once in the
 * constructor and read directly or through getStatus.
 */
package event;

/**
 * A change of the connection's state.
 */
public class ConnectionEvent extends Event {

    public enum Status {
        connected,
        disconnected
    }

    public final Status status;

    public ConnectionEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
