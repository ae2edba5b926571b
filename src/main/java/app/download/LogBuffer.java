/*
 * Wraps one thread-synchronized StringBuffer, exposed as a public mutable field.
 */
package app.download;

public class LogBuffer {

	public StringBuffer buffer = new StringBuffer();
}
