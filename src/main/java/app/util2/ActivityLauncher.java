package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities of this app by class name, so that callers need no compile-time reference to
 * the class.
 */
public class ActivityLauncher {

    public static Intent createIntentForClass(Context context, String className) {
        return new Intent().setClassName(context, className);
    }

    public static void startActivityByName(Context context, String className) {
        Intent intent = createIntentForClass(context, className);
        // A context that is not an activity has no task to start into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
