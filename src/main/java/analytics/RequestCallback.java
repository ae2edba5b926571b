/*
 * Two-outcome callback with no payload, signalling success or failure.
 */
package analytics;

public interface RequestCallback {
    public void onSuccess();

    public void onFail();

}
