package app.download;

import android.content.Context;

/**
 * Registers the user of the task SDK; userType 1 or 2, extraData is passed back on success.
 */
public interface SdkInitializer {
    void initSdk(Context context, String extraData, int userType);
}
