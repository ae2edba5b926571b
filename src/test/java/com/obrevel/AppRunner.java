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
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a phone does and prints what the screen shows. Not a test:
 * the README's run command runs it, with -Dactivity=class.Name to open another activity of the
 * manifest instead of the launcher, -Dextras=key=value,key2=value2 for its string extras and
 * -Dseconds=N for how long the main thread runs after each start. Each permission that a screen
 * asks for is allowed, as a phone user taps "allow", and each screen that it starts is opened and
 * printed the same way in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    private static final long STEP = 50;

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
        Set<String> shown = new HashSet<>();
        Deque<Intent> screens = new ArrayDeque<>(Collections.singleton(intent));
        while (!screens.isEmpty()) {
            Intent next = screens.poll();
            name = next.getComponent() != null ? next.getComponent().getClassName() : name;
            if (!shown.add(name)) {
                continue;
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("activity: " + name + " is not in the build");
                continue;
            }
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            run(app, activity, Long.getLong("seconds", 1) * 1000);
            System.out.println("activity: " + name + (activity.isFinishing() ? " (finishing)" : ""));
            print(activity.getWindow().getDecorView(), activity.getResources(), "  ");
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null) {
                    System.out.println("started: " + started.getComponent().getClassName());
                    screens.add(started);
                }
            }
        }
    }

    /** Runs the main thread in short steps with real time between them, allowing each permission that the screen asks for. */
    private static void run(Application app, Activity activity, long millis) throws InterruptedException {
        ShadowActivity.PermissionsRequest answered = null;
        for (long spent = 0; spent < millis; spent += STEP) {
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            Thread.sleep(STEP);
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(STEP));
        }
    }

    private static void print(View view, Resources res, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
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
