/*
 * Context wrapper for a Toast that keeps window "bad token" failures from crashing the app.
 * getApplicationContext returns a ToastAppContext, whose WINDOW_SERVICE lookup returns a
 * ToastWindowManager around the real window manager. That wrapper forwards every call unchanged
 * except addView, which swallows BadTokenException and any other Throwable. A toast whose window
 * can't be added is then simply not shown.
 */
package app.download;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

public final class ToastContext extends ContextWrapper {

    /**
     * Only assigned inside the BadTokenException handler below.
     */
    public static final int TYPE_NONE = 0;

    @NonNull
    public Toast toast;

    public ToastContext(@NonNull Context base, @NonNull Toast toast) {
        super(base);
        this.toast = toast;
    }

    @Override
    public Context getApplicationContext() {
        Context context = super.getBaseContext();
        // Each call builds a new wrapper over the base context's application context.
        return new ToastAppContext(context.getApplicationContext());
    }

    public final class ToastAppContext extends ContextWrapper {

        public ToastAppContext(@NonNull Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(@NonNull String name) {
            // Only the window service is wrapped; every other service comes straight from the base
            // context.
            if (Context.WINDOW_SERVICE.equals(name)) {
                Context context = super.getBaseContext();
                // A new ToastWindowManager is made on each lookup.
                return new ToastWindowManager((WindowManager) context.getSystemService(name));
            }
            return super.getSystemService(name);
        }
    }

    public final class ToastWindowManager implements WindowManager {

        @NonNull
        public final WindowManager delegate;

        public ToastWindowManager(@NonNull WindowManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public Display getDefaultDisplay() {
            return this.delegate.getDefaultDisplay();
        }

        /**
         * Removal and layout updates pass through to the delegate without catching errors.
         */
        @Override
        public void removeView(View view) {
            this.delegate.removeView(view);
        }

        @Override
        public void removeViewImmediate(View view) {
            this.delegate.removeViewImmediate(view);
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // BadTokenException is thrown when the window token is no longer valid, for example
            // after the owning activity has finished. Catching it here drops the toast instead of
            // crashing.
            try {
                this.delegate.addView(view, params);
            } catch (BadTokenException ex) {
                // Ignore Bad Token
                int type = ToastContext.TYPE_NONE;
            } catch (Throwable th) {
            }
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            this.delegate.updateViewLayout(view, params);
        }

        @Override
        public Region getCurrentImeTouchRegion() {
            return this.delegate.getCurrentImeTouchRegion();
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            this.delegate.requestAppKeyboardShortcuts(receiver, deviceId);
        }
    }
}
