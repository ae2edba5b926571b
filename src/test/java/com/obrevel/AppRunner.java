package com.obrevel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a phone does and prints what the screen shows. Not a test:
 * the README's run command runs it, with -Dactivity=class.Name to open another activity of the
 * manifest instead of the launcher, -Dextras=key=value,key2=value2 for its string extras and
 * -Dseconds=N for how long the main thread runs after the start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(app, name);
        }
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("activity: " + name + " is not in the build");
            return;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 1)));
        System.out.println("activity: " + name + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), activity.getResources(), "  ");
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("started: " + next.getComponent().getClassName());
        }
    }

    private static void print(View view, Resources res, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + res.getResourceEntryName(view.getId()) + " ";
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (!id.isEmpty() || (text != null && text.length() > 0)) {
            System.out.println(indent + id + view.getClass().getSimpleName()
                    + (text != null && text.length() > 0 ? " \"" + text + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), res, indent + "  ");
            }
        }
    }
}
