/*
 * Holds one shared object for synchronized blocks that must use the same monitor.
 */
package app.lock;

public class SharedLock {
	public static final Object lock = new Object();
}
