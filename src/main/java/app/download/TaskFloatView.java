/*
 * Shows a small draggable overlay window from a service, with a task title and reward text. The
 * constructor inflates the layout and prepares the window parameters; show adds the view to the
 * window manager and dismiss removes it. A removed flag, guarded by the instance lock, makes
 * removal happen at most once. Touch handling lets the user drag the view vertically and treats a
 * press with no movement as a tap. With tapEnabled set, a tap brings this app's task to the front,
 * and a background thread repeats that every 200 ms until the app process is in the foreground,
 * then removes the overlay itself.
 */
package app.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsaria.jtrw.mzqjtrw.R;

import java.util.List;

public class TaskFloatView implements View.OnTouchListener {
    public Context context;
    public View floatView;
    public WindowManager windowManager;
    public TextView titleView, timeView;
    public ImageView arrowView;
    public RelativeLayout timeLayout;
    public WindowManager.LayoutParams layoutParams;
    public boolean launched; // 是否已经启动过应用
    public float touchOffsetY; // 触摸偏移Y
    public float rawX, rawY, downRawX, downY; // 位置(屏幕上的原始坐标)
    public int statusBarHeight; // 通知栏高度
    /**
     * Starts false, so taps do nothing until a caller sets it to true.
     */
    public boolean tapEnabled;
    private boolean removed; // 悬浮窗是否已被移除

    /**
     * initView reads context, so the assignment must come first.
     */
    public TaskFloatView(Service service) {
        context = service;
        initView();
    }

    public void hideArrow() {
        arrowView.setVisibility(View.GONE);
    }

    /**
     * An empty reward hides the whole time row and the arrow, leaving only the title visible.
     */
    public void setTaskInfo(String taskTitle, String taskReward) {
        titleView.setText(taskTitle);

        if (AppUtils2.isNotEmpty(taskReward)) {
            timeView.setText(taskReward);
        } else {
            timeLayout.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);

            hideArrow();
        }
    }

    /**
     * If no inflater is available the method returns before any view, window manager or layout
     * params are set.
     */
    public final void initView() {
        launched = false;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater == null) {
            return;
        }

        // This height is subtracted from every raw touch Y value, so stored Y positions are offset
        // by the status bar.
        statusBarHeight = DeviceInfoUtils.getStatusBarHeight(context);
        floatView = inflater.inflate(R.layout.mzq_task_layout_task_float, null);
        floatView.setOnTouchListener(this);

        timeLayout = (RelativeLayout) floatView.findViewById(R.id.rl_time);
        titleView = (TextView) floatView.findViewById(R.id.tv_title);
        timeView = (TextView) floatView.findViewById(R.id.tv_time);
        arrowView = (ImageView) floatView.findViewById(R.id.iv_arrow_back);
        LinearLayout rlContainer = (LinearLayout) floatView.findViewById(R.id.rl_float);
        layoutParams = new WindowManager.LayoutParams();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 设置type，系统提示型窗口，一般都在应用程序窗口之上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later accept only TYPE_APPLICATION_OVERLAY for app overlays; earlier
            // versions use TYPE_SYSTEM_ALERT.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // 背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        // 窗口的宽和高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 不获取焦点
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 设置悬浮窗的初始位置，参照左上角
        layoutParams.gravity = Gravity.START | Gravity.TOP;
    }

    public void show() {
        synchronized (this) {
            // removed is reset so that a later dismiss or tap thread will remove this view again.
            windowManager.addView(floatView, layoutParams);
            removed = false;
        }
    }

    /** Removes the overlay; it may already be gone after a tap brought the app back. */
    public void dismiss() {
        synchronized (this) {
            // floatView is null once the tap thread has removed the overlay, and removed blocks a
            // second removeView, so repeated dismiss calls do nothing.
            if (floatView != null && !removed) {
                windowManager.removeView(floatView);
                removed = true;
            }
        }
    }

    /**
     * Looks for a running process with foreground importance whose name matches this app's process
     * name; an empty list gives false.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assert activityManager != null;

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningProcess : runningAppProcesses) {
            if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && runningProcess.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // rawX and rawY start equal to the down point, so an UP with no MOVE in between counts
            // as a tap.
            case MotionEvent.ACTION_DOWN:
                // 获取相对View的坐标，即以此View左上角为原点
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downY = event.getRawY() - statusBarHeight;
                rawX = event.getRawX();
                rawY = event.getRawY() - statusBarHeight;
                break;

            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY() - statusBarHeight;
                // 更新浮窗位置 -statusBarHeight  100
                int canTouchMax = (int) (context.getResources().getDisplayMetrics().density * 100.0f + 0.5f);
                int topOffsetY = (int) (rawY - touchOffsetY);
                if (topOffsetY > canTouchMax) {
                    layoutParams.y = topOffsetY;
                }

                // The layout is pushed on every move, even when y was left unchanged; x is never
                // changed.
                windowManager.updateViewLayout(floatView, layoutParams);
                break;

            case MotionEvent.ACTION_UP:
                // This is exact float equality, so any MOVE that changed the raw position, even by
                // one pixel, makes the gesture a drag and not a tap.
                if (downRawX == rawX && downY == rawY) {
                    // 点击事件
                    if (tapEnabled) {
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        assert activityManager != null;
                        // Only the first task whose top activity belongs to this app's package is
                        // brought forward; the loop breaks after starting the thread.
                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
                        for (final ActivityManager.RunningTaskInfo task : runningTaskInfos) {
                            assert task.topActivity != null;
                            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                                activityManager.moveTaskToFront(task.id, 0);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checks every 200 ms and repeats moveTaskToFront until
                                        // the app is in the foreground. The loop ends only on
                                        // success or interruption.
                                        while (true) {
                                            try {
                                                Thread.sleep(200);

                                                if (isAppInForeground(context)) {
                                                    // 已处于前台，移除悬浮窗
                                                    synchronized (TaskFloatView.this) {
                                                        if (floatView != null && !removed) {
                                                            windowManager.removeView(floatView);
                                                            removed = true;
                                                        }
                                                        floatView = null;
                                                    }
                                                    break;
                                                }

                                                activityManager.moveTaskToFront(task.id, 0);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                                break;
                                            }
                                        }
                                    }
                                }).start();
                                break;
                            }
                        }
                        // Set for every handled tap, even when no matching task was found.
                        launched = true;
                    }
                }
                break;
        }

        // Consuming every event keeps the overlay receiving the MOVE and UP events that follow a
        // DOWN.
        return true;
    }
}
