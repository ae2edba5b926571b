/*
 * Turns connection events into two callbacks for subclasses and remembers the last reported
 * status; events of other types are ignored.
 */
package app.transfer;

import event.ConnectionEvent;
import event.Event;
import event.EventListener;

public abstract class ConnectionStateHandler extends EventListener {
    /**
     * Stays null until the first ConnectionEvent arrives.
     */
    public ConnectionEvent.Status state;

    public abstract void onConnected();

    public abstract void onDisconnected();

    @Override
    public boolean onEvent(Event message) {
        if (message instanceof ConnectionEvent) {
            state = ((ConnectionEvent) message).getStatus();

            // Only the connected status calls onConnected; every other status reaches
            // onDisconnected.
            if (state == ConnectionEvent.Status.connected) {
                onConnected();
            } else {
                onDisconnected();
            }
        }
        // false is returned for every event, ConnectionEvent or not.
        return false;
    }

    public ConnectionEvent.Status getState() {
        return state;
    }
}
