package view.action;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Puts a {@link ClickInterceptor} in front of the click listener a view already has.
 */
public class ViewActionHelper {

    /**
     * Wraps the view's current click listener: the interceptor runs first, and the listener only
     * when the interceptor returns false. Set the listener before calling this.
     */
    public static void setClickInterceptor(View view, final ClickInterceptor interceptor) {
        final View.OnClickListener listener = getOnClickListener(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!interceptor.call() && listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * The click listener the view holds, read from its listener info; null when it has none.
     */
    public static View.OnClickListener getOnClickListener(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            return (View.OnClickListener) listenerField.get(info);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
