/*
 * Turns a tap on a gold box task into the matching action. Depending on the task, it plays a
 * reward video, opens a web view for a result, reports a free or share task directly, or launches
 * another screen. onClick tests the GoldBoxTaskBean's type checks in order, and only the first
 * matching branch runs; a bean matching none does nothing. Reward-producing branches hand the
 * stored callback a JSONObject carrying the task's task_id. playRewardAd is static and shares two
 * static fields that cap repeated video attempts across all listeners. When an ad provider fails,
 * it retries recursively with the task's planB.
 */
package com.obrevel.gold_box;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalsalia.AdMobileAdUtil;
import com.obrevel.activity.CplTaskActivity;
import com.obrevel.activity.HomeActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.activity.ScreenshotTaskActivity;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.dd_lottery.DdLotteryActivity;
import com.obrevel.gold_race.GoldRaceActivity;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.scratch.ScratchActivity;
import com.obrevel.vip.VipActivity;
import com.obrevel.wxapi.WXUtil;
import com.kuaishou.KsAdUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.ActionCallback;
import analytics.EmptyActionCallback;
import app.AppEnvironmentHolder;
import app.ad.RewardVideoLoader;
import app.sdk.MokuLauncher;
import app.util2.LogUtils2;
import app.util2.ToastUtils;
import app.wxlogin.WxMiniProgram;
import ad.AdLoader;
import common.DelayedTaskQueue;
import common.WaitingDialogHelper;
import ad.AdCallback;
import novelad.AdManager2;

public class GoldBoxClickListener implements View.OnClickListener {

    /**
     * Fixed at construction. callback receives every success or failure this listener produces,
     * including the delayed one from the share branch.
     */
    public final Activity activity;
    public final GoldBoxTaskBean bean;
    public final ActionCallback callback;

    public GoldBoxClickListener(Activity activity, GoldBoxTaskBean bean, ActionCallback callback) {
        this.activity = activity;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (bean.typeRewardVideo()) {
            playRewardAd(this.activity, bean.taskInfo, this.callback);
        } else if(bean.typeRewardWebview()) {
            ArrayList<DailySignTaskDetailBean> guideTasks = new ArrayList<>();
            guideTasks.add(bean.taskInfo);
            // The single task is wrapped in a list because createIntent takes a list. The outcome
            // returns to the activity under request code 11, not to this listener's callback.
            activity.startActivityForResult(GoldBoxRewardWebview.createIntent(activity, guideTasks), 11);
        } else if(bean.typeFree()) {
            // The dialog is not dismissed anywhere in this branch; GoldBoxApi methods dismiss it
            // when their responses arrive.
            WaitingDialogHelper.showWaitingDialog(activity);
            JSONObject result = new JSONObject();
            // If put fails, the callback still runs, with a result lacking task_id.
            try {
                result.put("task_id", bean.taskInfo.task_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onSuccess(result);
        } else if(bean.typeDailySign()) {
            Intent intent = new Intent(activity, MainTabActivity.class);
            // Opens the main tab screen on page index 2 through the currentPage extra.
            intent.putExtra("currentPage", 2);
            activity.startActivity(intent);
        } else if(bean.typeDdLottery()) {
            Intent intent = DdLotteryActivity.getStartIntent(activity);
            intent.putExtra("no_dialog_on_finish", true);
            activity.startActivity(intent);
        } else if(bean.typeGoldRace()) {
            GoldRaceActivity.launch(activity);
        } else if(bean.typeScratch()) {
            ScratchActivity.launch(activity);
        } else if(bean.typeVip()) {
            VipActivity.launch(activity);
        } else if (bean.typeGoldBoxVip()) {
            // When the current screen is already a GoldTreeActivity, it scrolls that screen
            // instead of starting a new one.
            if (activity instanceof GoldTreeActivity) {
                ((GoldTreeActivity) activity).scrollToBottom();
            } else {
                new HomeEntryBean("gold_box_vip").launch(activity);
            }
        }else if(bean.typeShare()) {
            WaitingDialogHelper.showWaitingDialog(activity);
            WXUtil.shareImageType(this.activity, "http://www.gold-app.example/static/activities/develop/tree_share_bg.png", "1", "");
            // the share is reported as successful after a fixed delay of 3 seconds
            final JSONObject result = new JSONObject();
            try {
                result.put("task_id", bean.taskInfo.task_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // No result from WXUtil is observed, so the callback fires after the delay whether or
            // not the share went through.
            AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCallback(GoldBoxClickListener.this).onSuccess(result);
                }
            }, 3000);
        } else if (bean.typeGoldBox()) {
            GoldTreeActivity.launch(activity);
        } else if (bean.typeHome()) {
            HomeActivity.interruptSwitch = true;
            HomeActivity.launch(activity);
        } else if(bean.typeScreenShotTask() || bean.typeBrowseScreenShotTask()) {
            ScreenshotTaskActivity.launch(activity);
        } else if (bean.typeQuestionTask()) {
            TaskManageActivity.launch(activity);
        } else if (bean.typeCplTask()) {
            CplTaskActivity.launch(activity);
        } else if (bean.typeReadMiniProgram()) {
            WxMiniProgram.openCustomerService(activity);
        } else if (bean.typeMoku()) {
            MokuLauncher.startMoku(activity);
        }
    }

    /**
     * Static throttle state shared by every listener and every playRewardAd call, planB retries
     * included. lastClickTime starts at 0, so the first call ever opens a new window.
     */
    public static int clickCount;
    public static long lastClickTime;

    /**
     * Gives the delayed share runnable access to the listener's callback.
     */
    public static ActionCallback getCallback(GoldBoxClickListener listener) {
        return listener.callback;
    }

    /**
     * Plays a reward video through whichever provider the task's is* checks select, and reports
     * success with a JSONObject holding task_id. A null task returns without any callback, which
     * also ends a planB chain.
     */
    public static void playRewardAd(final Activity activity, final DailySignTaskDetailBean task, final ActionCallback callback) {
        if (task == null) {
            return;
        }
        LogUtils2.logInfo("gold box click " + task.type);
        // The hint is shown before the throttle check, so it appears even when the attempt is then
        // refused.
        showClickHint(task);
        long current = System.currentTimeMillis();
        // A new window opens on the first call more than 10 s after the current window began.
        // lastClickTime is not moved by later calls, so each window runs 10 s from its first
        // click. Example: calls at 0 s, 2 s and 4 s give counts 0, 1 and 2 and proceed. A call at
        // 6 s makes the count 3 and is refused, and a call at 11 s starts a new window.
        if (current - lastClickTime > 10000) {
            lastClickTime = current;
            clickCount = 0;
        } else {
            clickCount++;
            if (clickCount > 2) {
                ToastUtils.showLong("暂时没有找到适合您的视频，明天再来看看吧");
                // A refusal is reported through onFail with the same text as the toast, and no ad
                // is loaded.
                callback.onFail("暂时没有找到适合您的视频，明天再来看看吧");
                return;
            }
        }

        // Only one provider branch runs; for a task matching no branch nothing is loaded and the
        // callback is never called.
        if (task.isGDT()) {
            RewardVideoLoader.loadRewardVideo(activity, task.slotId, new EmptyActionCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    // With needClick set, the reward comes from onClick instead, so finishing the
                    // video alone earns nothing.
                    if (!task.needClick) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("task_id", task.task_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onClose(JSONObject result) {
                    // Closing a needClick video without a click only shows the hint. onClose is
                    // forwarded either way, and a reward already sent from onClick stands.
                    if (task.needClick && !result.optBoolean("clicked")) {
                        ToastUtils.showLong("观看视频并点击推荐应用才可获得奖励");
                    }
                    callback.onClose();
                }

                @Override
                public void onFail(String msg) {
                    // The fallback goes back through playRewardAd and counts against the same
                    // throttle window. Example: the first attempt has count 0, planB has 1 and
                    // planB's planB has 2, and a further fallback within 10 s is refused.
                    DailySignTaskDetailBean planB = task.planB;
                    if (planB != null) {
                        playRewardAd(activity, planB, callback);
                    } else {
                        callback.onFail(msg);
                    }
                }

                @Override
                public void onClick() {
                    if (task.needClick) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("task_id", task.task_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(data);
                    }
                }
            });
        } else if (task.isCoral()) {
        } else if (task.isCoralDownload()) {
        } else if (task.isAdMobileDialog()) {
            // This provider has no needClick handling, and a successful load queues the reward
            // instead of granting it at once.
            AdMobileAdUtil.getInstance().loadAd(activity, new AdCallback() {
                @Override
                public boolean onSuccess(final JSONObject extra) {
                    ToastUtils.showLong("抽奖并查看奖品，10秒后可获取奖励哦");
                    // The reward is placed on DelayedTaskQueue with a delay argument of 10 rather
                    // than sent now; when that task runs, it calls onSuccess with task_id.
                    DelayedTaskQueue.addTask(new DelayedTaskQueue.DelayedTask("zalsalia_report", 10,
                            new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject data = new JSONObject();
                                    try {
                                        data.put("task_id", task.task_id);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    callback.onSuccess(data);
                                }
                            }));
                    return false;
                }

                @Override
                public void onFail(String msg) {
                    DailySignTaskDetailBean planB = task.planB;
                    if (planB != null) {
                        playRewardAd(activity, planB, callback);
                    } else {
                        callback.onFail(msg);
                    }
                }
            });
        } else if (task.isKs()) {
            // slotId is parsed as a long, so a non-numeric slotId throws NumberFormatException
            // here, before any callback is registered.
            KsAdUtil.getInstance().playVideo(activity, Long.parseLong(task.slotId), new EmptyActionCallback() {
                @Override
                public void onSuccess(final JSONObject extra) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("task_id", task.task_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Here the click is read from the success extra: with needClick set, a success
                    // without clicked true grants nothing, and no hint is shown on close.
                    if (task.needClick) {
                        if (extra.optBoolean("clicked")) {
                            callback.onSuccess(data);
                        }
                    } else {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onClose(JSONObject result) {
                    callback.onClose();
                }

                @Override
                public void onFail(String msg) {
                    DailySignTaskDetailBean planB = task.planB;
                    if (planB != null) {
                        playRewardAd(activity, planB, callback);
                    } else {
                        callback.onFail(msg);
                    }
                }
            });
        } else if (task.isYmNovelRewardVideo()) {
            AdManager2.getInstance().playRewardVideo(activity, new EmptyActionCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("task_id", task.task_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(data);
                }

                @Override
                public void onClose(JSONObject result) {
                    callback.onClose();
                }

                @Override
                public void onFail(String msg) {
                    DailySignTaskDetailBean planB = task.planB;
                    if (planB != null) {
                        playRewardAd(activity, planB, callback);
                    } else {
                        callback.onFail(msg);
                    }
                }
            });
        } else if (task.isSesame()) {
            // Same needClick handling as the isGDT branch: the reward comes from onSuccess only
            // when no click is needed, otherwise from onClick.
            AdLoader.getInstance().loadRewardVideo(activity, task.slotId, new EmptyActionCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (!task.needClick) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("task_id", task.task_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onClose(JSONObject result) {
                    if (task.needClick && !result.optBoolean("clicked")) {
                        ToastUtils.showLong("观看视频并点击推荐应用才可获得奖励");
                    }
                    callback.onClose();
                }

                @Override
                public void onFail(String msg) {
                    DailySignTaskDetailBean planB = task.planB;
                    if (planB != null) {
                        playRewardAd(activity, planB, callback);
                    } else {
                        callback.onFail(msg);
                    }
                }

                @Override
                public void onClick() {
                    if (task.needClick) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("task_id", task.task_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(data);
                    }
                }
            });
        }
    }

    /**
     * Shows the click requirement only for needClick tasks, and is called on every attempt, planB
     * retries included.
     */
    public static void showClickHint(final DailySignTaskDetailBean task) {
        if (task.needClick) {
            ToastUtils.showLong("观看视频并点击推荐应用才可获得奖励");
        }
    }
}
