package view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Puts a ClickInterceptor in front of a view's own click listener.
 */
public class ViewActionHelper {

    /**
     * A tap that ends inside the view asks the interceptor first. When it returns true the touch
     * is cancelled, so the view's click listener does not run; otherwise the tap goes on as usual.
     */
    public static void setClickInterceptor(View view, final ClickInterceptor interceptor) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getX() >= 0 && event.getX() < v.getWidth()
                        && event.getY() >= 0 && event.getY() < v.getHeight()
                        && interceptor.call()) {
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                return false;
            }
        });
    }
}
