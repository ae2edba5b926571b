/*
 * Adds nothing to StateLayoutView; it only gives that contract a separate type.
 */
package app.callback;

import app.shortcut.StateLayoutView;

public interface PlaceholderView extends StateLayoutView {
}
