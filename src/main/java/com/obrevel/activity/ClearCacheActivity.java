/*
 * Runs a one-time cache clean with an animation, then shows a reward dialog. On the first resume
 * while the box image is visible, it logs the combined cache size, deletes entries in the app's
 * internal and external cache directories, records an analytics event, and spins the progress
 * image a random number of times. When the spin ends, nextSpeedup deletes the package directory
 * that StringUtils reports, spins once more and flies the box upward. It then shows a finished
 * message and, 500 ms later, the dialog. The header button and both dialog listeners leave through
 * showMainTab, and onDestroy cancels the stored animators and the pending dialog post.
 */
package com.obrevel.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.customerview.AdDialogs;
import com.ff.common.activity.BaseActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import app.util2.StringUtils;

import analytics.EventTracker;

/**
 * 清理Activity
 *
 */
public class ClearCacheActivity extends BaseActivity {

    public ImageView clearBox;
    public ImageView clearProgress;
    public TextView clearOver;

    private List<Object> mCacheInfos;
    public static final int msg_INFOS = 1;
    public static final int msg_LIST_INFOS = 2;
    public static final int msg_CACHE_INFOS = 3;
    public static final int msg_CACHE_OVER = 4;
    public boolean mFlag = true;

    /**
     * Set on the first qualifying onResume and never cleared, so rotations, pauses or returning to
     * this screen cannot start a second clean.
     */
    private boolean mCleanStarted;
    /**
     * Both animators are kept in fields only so onDestroy can strip their listeners and cancel
     * them; the 450-degree spin in nextSpeedup is not stored.
     */
    private ObjectAnimator mSpinAnimator;
    private ObjectAnimator mBoxAnimator;
    /**
     * Bound to the main looper so the delayed dialog runs on the UI thread; onDestroy clears every
     * pending message on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static PackageManager mPm;

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, ClearCacheActivity.class);
    }

    /**
     * 缓存清理
     * @param context
     */
    private void cleanMyCache(Context context) {
        // Internal first, then external; each call swallows its own failures, so a problem with
        // one directory does not stop the other.
        cleanInternalCache(context);
        cleanExternalCache(context);
    }

    /**
     * 清理本应用内部缓存(/data/data/包名/cache)
     */
    private void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
        Log.d("ClearCache", "cleanInternalCache.Over");
    }

    /**
     * 清理本应用SD缓存(/mnt/sdcard/android/data/包名/cache)
     */
    private void cleanExternalCache(Context context) {
        // The external cache is only touched when storage reports MEDIA_MOUNTED;
        // getExternalCacheDir can still return null, which deleteFilesByDirectory tolerates.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
            Log.d("ClearCache", "cleanExternalCache.Over");
        }
    }

    /**
     * 删除目录下的文件(只删除一层)
     */
    private static void deleteFilesByDirectory(File directory) {
        // Deletes only the direct children: File.delete fails on a non-empty subdirectory, and
        // that false result is ignored, so nested content survives. A null array from listFiles
        // raises an exception inside the try, which is caught and printed.
        try {
            if (directory != null && directory.exists() && directory.isDirectory()) {
                File[] files = directory.listFiles();
                for (File item : files) {
                    item.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归计算目录大小(字节)
     */
    private long getFolderSize(File file) throws Exception {
        // Sums file lengths depth-first, recursing into subdirectories. A null or unlistable
        // directory makes listFiles return null, the loop throws, and the catch returns whatever
        // was summed so far, so a missing external cache counts as 0.
        long size = 0L;
        try {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                size += files[i].isDirectory() ? getFolderSize(files[i]) : files[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化大小
     */
    private String getFormatSize(double size) {
        // Divides by 1024 one step at a time and stops at the first unit whose next step would
        // drop below 1, rounding half-up to two places. For example, 1536 bytes gives kiloByte 1.5
        // and megaByte about 0.0015, so the result is "1.50KB". Below 1024 bytes the raw double is
        // printed, so 512 becomes "512.0Byte".
        double kiloByte = size / 1024.0;
        if (kiloByte < 1.0) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024.0;
        if (megaByte < 1.0) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024.0;
        if (gigaByte < 1.0) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024.0;
        if (teraBytes < 1.0) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * Used only for the log line in onResume. The long sum is widened to double for formatting.
     */
    private String getMyCacheSize(Context context) throws Exception {
        return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    @TargetApi(26)
    public void getCacheSize(PackageInfo stats){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);

        clearBox = (ImageView) findViewById(R.id.iv_clearbox);
        clearProgress = (ImageView) findViewById(R.id.iv_clearprogressing);
        clearOver = (TextView) findViewById(R.id.tv_clearover);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showMainTab();
            }
        });
    }

    /**
     * The header back button goes to the main tab instead of simply finishing.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The whole sequence runs once, on the first resume while the box is visible. Later
        // resumes, during or after the animations, do not clean or animate again.
        if(!mCleanStarted && clearBox.getVisibility() == View.VISIBLE){
            mCleanStarted = true;
            clearBox.setImageResource(R.mipmap.clear_box);
            // One turn is 0 to 360 degrees over 900 ms, with a linear interpolator so the speed
            // stays even across repeats.
            ObjectAnimator animator = ObjectAnimator.ofFloat(clearProgress, "rotation", new float[]{0f, 360.0f});
            mSpinAnimator = animator;
            animator.setDuration(900L);
            // Math.random() is in [0,1), so 2 + [0,3) truncates to 2, 3 or 4 repeats. That is 3 to
            // 5 turns in total, or 2.7 to 4.5 seconds.
            animator.setRepeatCount((int) (2 + Math.random() * 3));
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // onAnimationEnd fires once, after the last repeat, and this is what moves the
                    // sequence to the second stage.
                    nextSpeedup();
                }
            });
            animator.start();

            // The size is measured before cleaning, so the log shows what is about to be removed.
            try {
                Log.d("ClearCache", "getMyCacheSize: " + getMyCacheSize(ClearCacheActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The deletion runs synchronously on the UI thread while the spin animation is already
            // running.
            try {
                cleanMyCache(ClearCacheActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "清理加速");
                EventTracker.trackEventWithParams("shortcut_click", params);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Any deletion result is only logged as Success or Cancel. The screen continues to the rocket
     * animation either way, and nothing is deleted when the path is empty.
     */
    private void nextSpeedup(){
        String path = StringUtils.getPackageDir();
        if(!StringUtils.isEmpty(path)){
            boolean rst = StringUtils.deleteFile(new File(path), false);
            Log.d("ClearCache", "cleanPackage.Over:" + (rst ? "Success" : "Cancel"));
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(clearProgress, "rotation", new float[]{0f, 450.0f});
        animator.setDuration(1000L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();

        // Thirteen keyframes spread over 1000 ms give about 83 ms per step. The box jitters a few
        // pixels, then accelerates upward to -1000 px, running at the same time as the 450-degree
        // spin started above.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(clearBox, "translationY", new float[]{0f, 10f, -10f, 5f, -15f, 10f, -5f, 25f, -50f, -100f, -200f, -500f, -1000f});
        mBoxAnimator = animator2;
        animator2.setDuration(1000L);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                clearBox.setImageResource(R.mipmap.clear_rocket);
                clearOver.setText("优化加速中 ...");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the box's layout space and also makes the onResume visibility
                // check fail from now on.
                clearBox.setVisibility(View.INVISIBLE);
                clearOver.setText("已清理加速完毕!");
                clearOver.setTextSize(30f);
                clearOver.setTranslationY(-240f);
                // The 500 ms delay lets the finished text show before the dialog opens. onDestroy
                // removes this post if the activity goes away first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showClearDialog();
                    }
                }, 500);
            }
        });
        animator2.start();
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before cancel because cancel triggers onAnimationEnd. Otherwise it
        // would start nextSpeedup or post the dialog for an activity that is being destroyed.
        if (mSpinAnimator != null) {
            mSpinAnimator.removeAllListeners();
            mSpinAnimator.cancel();
        }
        if (mBoxAnimator != null) {
            mBoxAnimator.removeAllListeners();
            mBoxAnimator.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showClearDialog(){
        // Both click listeners passed in return to the main tab, so closing the dialog either way
        // ends this screen.
        AdDialogs.showRewardAdDialog(
                ClearCacheActivity.this,
                1, 1021900267730651L,
                R.mipmap.clear_app_finish_icon,
                "清理&加速",
                "成功",
                "赚钱更流畅！",
                true,
                false,
                "赚钱已加速",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMainTab();
                    }
                },
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMainTab();
                    }
                }
        );
    }

    private void showMainTab(){
        try {
            Intent intent = new Intent(ClearCacheActivity.this, MainTabActivity.class);
            intent.putExtra("currentPage", 0);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs even when starting MainTabActivity throws, so this screen always closes;
        // currentPage 0 asks the main tab for its first page.
        ClearCacheActivity.this.finish();
    }
}
