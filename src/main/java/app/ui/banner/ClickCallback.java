/*
 * Single no-argument callback fired when a click happens.
 */
package app.ui.banner;

public interface ClickCallback {

    void onClick();

}
