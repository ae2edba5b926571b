package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Handler on the main looper that invalidates the drawable or passes the message
 * to its registered {@link pl.droidsonroids.gif.AnimationListener}s.
 */
public class FrameHandler extends Handler {
    /**
     * Weak so a pending message does not keep the drawable alive. Once it is collected, messages
     * are dropped.
     */
    public final WeakReference<GifDrawable> drawableRef;

    public FrameHandler(GifDrawable gifDrawable) {
        // Main looper, so invalidateSelf and listener callbacks run on the UI thread.
        super(Looper.getMainLooper());
        drawableRef = new WeakReference<>(gifDrawable);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        final GifDrawable drawable = drawableRef.get();
        if (drawable == null) {
            // There is no reference to GifDrawable
            return;
        }
        // -1 signals a ready frame. Any other value is passed to the listeners unchanged.
        if (msg.what == -1) {
            // Invalidate new frame ready
            drawable.invalidateSelf();
        } else {
            for (AnimationListener listener : drawable.mListeners) {
                // Notify registered listener
                listener.onAnimationCompleted(msg.what);
            }
        }
    }
}
