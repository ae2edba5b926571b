/*
 * Shows one floating SmallFloatView above other apps and removes it again. The view, its layout
 * parameters and the screen size live in static fields shared by both calls. show builds the view
 * only when none exists, picks a window type by Android version and attaches the view on the main
 * thread. hide detaches it there and clears the reference, so the next show builds a fresh view.
 */
package app.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obrevel.float_view.SmallFloatView;
import com.ff.common.model.FillingQuestionBean;
import com.ff.common.model.QuestionBean;

import app.AppEnvironmentHolder;
import app.util2.DisplayUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class FloatViewManager {

    /**
     * Created by show only while null and cleared by hide, so the beans and listener passed to a
     * later show are ignored until hide has run.
     */
    public static SmallFloatView floatView;
    public static WindowManager.LayoutParams params;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Set true only after addView succeeds, and set false as soon as hide is called, before the
     * view is actually removed.
     */
    public static boolean isAdded;//是否已增加悬浮窗

    public static void show(final QuestionBean questionBean, final FillingQuestionBean fillingQuestionBean, View.OnClickListener onClickListener) {
        final WindowManager windowManager = getWindowManager();
        screenWidth = DisplayUtils.getInstance().getRealWidth();
        screenHeight = DisplayUtils.getInstance().getRealHeight();
        // These reads replace the two values just taken, so the fields keep the default display's
        // size.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (floatView == null) {
            floatView = new SmallFloatView(questionBean, fillingQuestionBean);
            floatView.setOnClickListener(onClickListener);
        }
        params = new WindowManager.LayoutParams();
        // Window type by API level: 26 and up use TYPE_APPLICATION_OVERLAY, 25 uses TYPE_PHONE, 19
        // to 24 use TYPE_TOAST, and anything older uses TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }
        }

        params.format = PixelFormat.RGBA_8888;
        // The window never takes focus, and touches outside its bounds pass to whatever is behind
        // it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // With LEFT|TOP gravity and x left at 0, the view starts at the left edge, 15% down; a
        // screen 1920 pixels high gives y = 288.
        params.y = screenHeight * 15 / 100;//开始的位置
        // The attach is scheduled on the main thread, so show may be called from any thread and
        // the view may appear only after it returns. A failed addView is only printed and leaves
        // isAdded unchanged.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    windowManager.addView(floatView, params);
                    isAdded = true;
                    floatView.setParams(params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();

    }

    public static WindowManager getWindowManager() {
        return (WindowManager) AppEnvironmentHolder.getEnvironment().getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 隐藏悬浮窗，同时将floatView置为null
     */
    public static void hide() {
        isAdded = false;
        // Removal is scheduled on the main thread as well. The parent check skips a view that was
        // never attached, and floatView is cleared in finally even if removeView throws.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    if (floatView != null && floatView.getParent() != null) {
                        getWindowManager().removeView(floatView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    floatView = null;
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }
}
