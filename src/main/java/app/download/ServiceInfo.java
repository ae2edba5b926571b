/*
 * Plain holder of one ComponentName, with no behavior of its own.
 */
package app.download;

import android.content.ComponentName;

public class ServiceInfo {
    public ComponentName componentName;
}
