/*
 * Overlay window that shows a title and a time text and can be dragged up and down. The
 * constructor inflates the layout and builds the WindowManager parameters through addToWindow, but
 * attaches nothing. show adds the view and dismiss removes it, so show must come before dismiss or
 * any drag. The root view is its own touch listener: a press records where inside the view the
 * finger landed, and each move sets the window's y so that point stays under the finger.
 */
package app.download;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaria.jtrw.mzqjtrw.R;

public class FloatingWindow implements View.OnTouchListener {

    public View rootView;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public Context context;
    public TextView titleView;
    public TextView timeView;

    public String title;

    /**
     * Finger y inside the view at press time. It is used as the offset between the window's top
     * edge and the finger.
     */
    public float touchStartY;
    public float lastRawX;
    public float lastRawY;
    public float downRawX;
    public float downRawY;
    /**
     * Status bar height in pixels, subtracted from raw screen y values in onTouch.
     */
    public int statusBarHeight;


    /**
     * 构造函数
     */
    public FloatingWindow(Context context, String title) {
        this.context = context;
        this.title = title;
        addToWindow();
    }

    /**
     * 初始化Window以及加载布局
     */
    public final void addToWindow() {
        LayoutInflater inflate = LayoutInflater.from(context);
        // Without an inflater nothing is built, and rootView, layoutParams and windowManager all
        // stay null.
        if (inflate == null) return;
        //获取状态栏高度px
        statusBarHeight = DeviceInfoUtils.getStatusBarHeight(context);
        // Inflated with no parent, so the layout's root size attributes are not applied; the
        // window params below set the size instead.
        rootView = inflate.inflate(R.layout.mzq_task_screenshot_helper, null);
        //给子布局设置点击拖拽事件
        rootView.setOnTouchListener(this);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(title);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        //载入自定义布局
        LinearLayout floatLayout = (LinearLayout) rootView.findViewById(R.id.rl_float);
        layoutParams = new WindowManager.LayoutParams();
        //载入 WindowManager
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //设置参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and later need TYPE_APPLICATION_OVERLAY for app overlays, and older versions
            // use TYPE_PHONE. Either type needs the draw-over-other-apps permission.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;//窗口背景是透的
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//悬浮窗不可获取焦点
        layoutParams.gravity = Gravity.START | Gravity.TOP;//窗口在左上角

        //设置宽高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT; //根据 xml中的值改变
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void show() {
        // Adding a view that is already attached throws, so show must not be called twice without
        // a dismiss in between.
        windowManager.addView(rootView, layoutParams);
    }

    public void dismiss() {
        // The window manager throws when asked to remove a view it does not hold, so call this
        // only after show.
        windowManager.removeView(rootView);
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN and MOVE are handled. x is tracked but never applied to layoutParams, so the
        // window moves only vertically.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();

                // The downRaw values are recorded but not read in this class.
                downRawX = event.getRawX();
                //这里需要减去状态栏高度
                downRawY = event.getRawY() - statusBarHeight;

                lastRawX = event.getRawX();
                lastRawY = event.getRawY() - statusBarHeight;
                break;

            // Example: a press 30 px into the view gives touchStartY 30. With a 60 px status bar,
            // a move to raw y 700 sets layoutParams.y = 700 - 60 - 30 = 610.
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                //这里需要减去状态栏高度
                lastRawY = event.getRawY() - statusBarHeight;
                //悬浮窗纵向位置随手指移动而移动
                layoutParams.y = (int) (event.getRawY() - statusBarHeight - touchStartY);
                //更新
                windowManager.updateViewLayout(rootView, layoutParams);
                break;
        }
        // Returning true claims the gesture, so MOVE events keep arriving after DOWN.
        return true;
    }
}
