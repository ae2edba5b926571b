/*
 * Plain carrier for a failure's message text and its underlying throwable.
 */
package app.download;

public class FailureInfo {

	public String message;
	public Throwable cause;
}
