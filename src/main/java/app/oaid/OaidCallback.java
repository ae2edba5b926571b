/*
 * Reports an OAID lookup's outcome: a value, an empty value, or failure.
 */
package app.oaid;

public interface OaidCallback {
    void onSuccess(String oaid);
    void onEmpty();
    void onFailure();
}
