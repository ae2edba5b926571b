/*
 * One page of the lock screen's pager: it shows a task's thumbnail and can paint a blurred copy of
 * that image as the background of the host LockScreenActivity's previous, current or next layout.
 * The task and page position travel through the arguments and are read in onCreate. reset loads
 * the image once the view exists, and callers can invoke it again later with another task.
 * updateVerticalViewPagerBackground compares the position with TaskListRepository.taskCount to
 * choose which layout to paint.
 */
package com.obrevel.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obrevel.R;
import com.obrevel.activity.LockScreenActivity;
import com.obrevel.customerview.RoundCornerImageView;
import com.ff.common.model.TaskItem;
import com.ff.imgloader.ImageLoader;

import app.pager.TaskListRepository;
import app.util2.StringUtils;

/**
 * 锁屏页ViewPager中的单页
 * {@link ScreenLockViewpagerFragment}.
 */
public class ScreenLockViewpagerFragment extends Fragment {
    private static final String TASKITEM = "TaskItem";
    private static final String POSITION = "position";

    public RoundCornerImageView iv;
    public TaskItem taskItem;

    public int position;
    public View rootView;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param taskItem 任务
     * @return A new instance of fragment ScreenLockViewpagerFragment.
     */
    public static ScreenLockViewpagerFragment newInstance(TaskItem taskItem,int position) {
        ScreenLockViewpagerFragment fragment = new ScreenLockViewpagerFragment();

        Bundle args = new Bundle();
        args.putParcelable(TASKITEM, taskItem);
        args.putInt(POSITION, position);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            taskItem = getArguments().getParcelable(TASKITEM);
            position = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_screen_lock_viewpager, container, false);
        iv = (RoundCornerImageView) rootView.findViewById(R.id.iv);
        // Gives the image view a reference back to this fragment.
        iv.parent = this;
        reset(taskItem,position);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().removeTask(iv);
    }

    public void reset(TaskItem taskItem,int position) {
        // Before onCreateView iv is null and the call does nothing, so the new task and position
        // are not stored either.
        if(iv!=null){
            this.taskItem = taskItem;
            this.position = position;
            String s = ImageLoader.getPrefixedUrl(taskItem.image_thumb);
            // Watermark share images go through addQRCodeAsync; all others load uncached at
            // FULL_HEIGHT in both dimensions.
            if(this.taskItem.isShareWaterMarkImage()){
                ImageLoader.getInstance().addQRCodeAsync(s,iv);
            }else{
                ImageLoader.getInstance().loadIconNotCache(s
                        ,iv,ImageLoader.FULL_HEIGHT,ImageLoader.FULL_HEIGHT,false);
            }

        }
    }

    public void updateVerticalViewPagerBackground() {
        updateVerticalViewPagerBackground(null);
    }

    public void updateVerticalViewPagerBackground(Bitmap mBitmap) {
        // Example: with taskCount 5, position 5 paints the current layout, 6 the next and 4 the
        // previous; any other position changes nothing.
        if (TaskListRepository.taskCount == position) {
            setbg(2, mBitmap);
        } else if (TaskListRepository.taskCount + 1 == position) {
            setbg(3, mBitmap);
        } else if (TaskListRepository.taskCount - 1 == position) {
            setbg(1, mBitmap);
        }
    }

    private void setbg(int type, Bitmap bmp) {
        // Without a bitmap argument the one currently shown in iv is used, which is null until the
        // image has loaded.
        if(bmp==null){
            bmp = getBitmap();
        }
        if (bmp == null) {
            return;
        }
        // The host must be a LockScreenActivity, or this cast throws ClassCastException.
        LockScreenActivity activity = (LockScreenActivity) getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = getBgView(activity, type);
        // The bitmap is blurred before it is set; alpha 200 of 255 on the current page leaves it
        // about 78% opaque.
        bmp = ImageLoader.blur(bmp);
        if (view != null && !(StringUtils.isActivityInvalid(activity))) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(new BitmapDrawable(view
                        .getResources(), bmp));
                if (type == 2) {// 当前页的背景再调淡
                    view.getBackground().setAlpha(200);
                }
            } else {
                view.setBackground(new BitmapDrawable(view
                        .getResources(), bmp));
                if (type == 2) {
                    view.getBackground().setAlpha(200);
                }
            }
        }
    }

    public Bitmap getBitmap(){
        if(iv!=null){
            Drawable drawable = iv.getDrawable();
            // Only a BitmapDrawable yields a bitmap; any other drawable gives null.
            if(drawable!=null&&drawable instanceof BitmapDrawable){
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        return null;
    }

    private View getBgView(LockScreenActivity activity, int type) {
        // Types 1, 2 and 3 pick the previous, current and next layouts; any other type returns
        // null, and setbg then skips painting.
        View bgRootView = null;
        switch (type) {
            case 1:
                bgRootView = activity.lock_screen_lay_previous;
                break;
            case 3:
                bgRootView = activity.lock_screen_lay_next;
                break;
            case 2:
                bgRootView = activity.lock_screen_lay;
                break;
        }
        return bgRootView;
    }
    
}
