/*
 * Marker interface for connection types; extending Cloneable lets implementations offer clone to
 * produce fresh copies.
 */
package app.download;

public interface ConnectionProvider extends Cloneable {
}
