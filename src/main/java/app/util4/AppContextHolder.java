/*
 * Holds the application Context in a static field. init must run before any getAppContext call,
 * which otherwise throws a NullPointerException with the given message.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static Context getAppContext() {
        return Objects.requireNonNull(appContext, "u should init first");
    }

    public static void init(@NonNull Context context) {
        // Keeping the application context rather than the passed one avoids holding an Activity in
        // a static field.
        appContext = context.getApplicationContext();
    }
}
