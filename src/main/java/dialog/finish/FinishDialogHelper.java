/*
 * Fetches the activity-finish dialog config in the background, caches it in the static dialogData
 * and stores the fetch time in preferences. It shows the dialog at most once per refreshInterval
 * and records the show time and an analytics event. showDialog dereferences dialogData without a
 * null check, so it must run only while hasDialogData is true, for instance after shouldShowDialog
 * returned true.
 */
package dialog.finish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.CplTaskActivity;
import com.obrevel.activity_finish_dialog.ActivityFinishDialogModelBean;
import com.obrevel.customerview.AdDialogs;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.EventTracker;
import app.AppEnvironmentHolder;

/**
 * 活动结束弹窗：数据请求与展示
 */
public class FinishDialogHelper {
    /**
     * 30 minutes in milliseconds (30 × 60 × 1000 = 1,800,000). It is used both as the data refresh
     * period and as the minimum gap between shows.
     */
    public static long refreshInterval = 30 * 60 * 1000;
    /**
     * One of these two texts is picked per show by the parity of the current time.
     */
    public static String[] rewardTexts = new String[]{"您有充10返12待领取", "充值再得2元额外奖励"};
    public static ActivityFinishDialogModelBean dialogData;

    public static void openTaskActivity(Context ctx) {
        launchTaskActivity(ctx);
    }

    public static void launchTaskActivity(Context ctx) {
        CplTaskActivity.launch(ctx);
    }

    /**
     * 请求弹窗数据
     */
    public static void requestDialogData() {
        // No request is made while cached data exists and was fetched less than refreshInterval
        // ago.
        if (needsRefresh()) {
            AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ApiResponse<ActivityFinishDialogModelBean> response = ApiClient.request("/app/act/pageFinishDialog",
                            new HashMap<String, String>(), ActivityFinishDialogModelBean.class);
                    // A failed response leaves the old data and timestamp unchanged, so the next
                    // call tries again.
                    if (response.isSuccess()) {
                        dialogData = response.getParsedData();
                        PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                                .edit()
                                .putLong("last_time_activity_finish_dialog_data_init", System.currentTimeMillis())
                                .apply();
                    }
                }
            });
        }
    }

    /**
     * 判断是否有弹窗数据
     */
    public static boolean hasDialogData() {
        return dialogData != null;
    }

    public static boolean needsRefresh() {
        if (!hasDialogData()) {
            return true;
        }
        long lastInitTime = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                .getLong("last_time_activity_finish_dialog_data_init", 0);
        // A missing timestamp reads as 0, which always exceeds the interval. Data fetched 10
        // minutes ago gives 600,000 ms, which is not above 1,800,000, so no refresh happens.
        return System.currentTimeMillis() - lastInitTime > refreshInterval;
    }

    /**
     * 是否应该展示弹窗
     */
    public static boolean shouldShowDialog() {
        // With data, this returns true when the last show is more than refreshInterval ago or was
        // never recorded. Without data, it starts a fetch and returns false, so the dialog can
        // appear only on a later call.
        if (hasDialogData()) {
            long lastTimeShow = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                    .getLong("last_time_activity_finish_dialog_show", 0);
            return System.currentTimeMillis() - lastTimeShow > refreshInterval;
        } else {
            requestDialogData();
            return false;
        }
    }

    /**
     * 展示弹窗
     */
    public static void showDialog(final Activity activity) {
        // Snapshot of the shared field, because the background fetch may replace dialogData at any
        // time.
        ActivityFinishDialogModelBean currentDialogData = dialogData;

        // Style 0 builds the custom AlertDialog here; any other style uses the coupon dialog.
        if (currentDialogData.style == 0) {
            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            View contentView = View.inflate(activity, R.layout.activity_finish_dialog1, null);
            ImageView closeBtn = (ImageView) contentView.findViewById(R.id.iv_close);
            TextView tvReward = (TextView) contentView.findViewById(R.id.tv_reward);
            // An even millisecond count picks the first text and an odd one picks the second.
            tvReward.setText(rewardTexts[(int) (System.currentTimeMillis() % 2)]);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ImageView ivIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
            // Tapping the icon opens the task activity and closes the dialog; the close button
            // only closes it.
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTaskActivity(activity);
                    dialog.dismiss();
                }
            });
            dialog.setContentView(contentView);
        } else {
            // A click on the coupon dialog opens the task activity with the same launcher as the
            // icon.
            AdDialogs.showCouponDialog(activity, currentDialogData.reward, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTaskActivity(activity);
                }
            });
        }
        //记录展示时间
        PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                .edit()
                .putLong("last_time_activity_finish_dialog_show", System.currentTimeMillis())
                .apply();
        Map<String, String> params = new HashMap<>();
        // The event type is "show" followed by the style number, for example "show0" for the
        // custom dialog.
        params.put("type", "show" + dialogData.style);
        EventTracker.trackEventWithParams("task_manager_activity_to_gold_box_dialog", params);
    }
}
