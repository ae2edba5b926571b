package app.download;

import java.util.List;

/**
 * Result of a PermissionManager request: the permissions granted (null when they already were)
 * or denied.
 */
public interface PermissionListener {
    void onGranted(List<String> permissions);

    void onDenied(List<String> permissions);
}
