package com.ff.common.model;

import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import app.AppEnvironmentHolder;
import common.CountDownCallback;

/**
 * A task of the task manager pages: a question task (answers found in a downloaded app), a sign
 * task, or an entry to screenshot, game or speed-download tasks. Serializable so the pages can pass
 * it in their arguments.
 */
public class TaskManageTaskItem implements Serializable {
    public String id;
    public String type;
    public String name;
    public String title;
    public String image_thumb;
    public String apkname;
    public String app_url;
    public String app_type;
    public String adlink;
    public int feedback_state;
    public String today_reward;
    public String today_operation_request;
    public String got_reward;
    public String total_reward;
    public String extra_reward_tag;
    public String relative_screenshot_task_id;
    public List<String> app_shot_images;
    /**
     * Non-zero once a sign task has been started.
     */
    public int status;
    public int day;
    /**
     * 0 while copies are left, 1 when they are gone until the next hour, 2 until tomorrow.
     */
    public int no_remain;
    public boolean today_finished;
    public boolean doing;
    /**
     * Seconds left to finish the grabbed task; the countdown lowers it.
     */
    public int expire_time;
    public int submitDelayTime;
    public boolean isFillingTask;
    public int currentQuestion;
    public List<QuestionBean> questions;
    public List<FillingQuestionBean> filling_questions;
    public List<Stage> timeline;
    public List<DownloadTaskAppBean> downloadTaskList;
    public List<DownloadTaskAppBean> screenshotTaskList;

    public transient CountDownCallback callBack;
    public transient CountDownTimer timer;
    public transient volatile boolean haveLaunchedApp;
    public DownloadTaskBean downloadTaskBean;

    public boolean isQget() {
        return "qget".equals(type);
    }

    public boolean isScreenshotType() {
        return "screenshot".equals(type);
    }

    public boolean isScreenshotDetailType() {
        return "screenshot_task".equals(type);
    }

    public boolean isGameScreenshotType() {
        return "cpl".equals(type);
    }

    public boolean isGameScreenshotDetailType() {
        return "screenshot_cpl_task".equals(type);
    }

    public boolean isDownloadTaskType() {
        return downloadTaskList != null && !downloadTaskList.isEmpty();
    }

    public boolean isScreenshotTaskType() {
        return screenshotTaskList != null && !screenshotTaskList.isEmpty();
    }

    public boolean isDayOne() {
        return day == 1;
    }

    public boolean isDayTwo() {
        return day == 2;
    }

    public boolean isDoing() {
        return doing;
    }

    public void setIsDoing() {
        doing = true;
    }

    /**
     * A task that is not in progress has to be grabbed first.
     */
    public boolean needRob() {
        return !isDoing();
    }

    public boolean isNoRemain() {
        return no_remain != 0;
    }

    public boolean isNoRemainForever() {
        return no_remain == 2;
    }

    public boolean isSignTaskNoRemain() {
        return isNoRemain();
    }

    public boolean isSignTaskNoRemainForever() {
        return isNoRemainForever();
    }

    public boolean isFinishedToday() {
        return today_finished;
    }

    public boolean haveExtraReward() {
        return !TextUtils.isEmpty(extra_reward_tag);
    }

    public boolean haveRelativeScreenshot() {
        return !TextUtils.isEmpty(relative_screenshot_task_id);
    }

    /**
     * Cached once true; otherwise read again from the preferences, where it is kept under the id.
     */
    public boolean haveLaunchedApp() {
        if (!haveLaunchedApp) {
            haveLaunchedApp = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                    .getBoolean(id, false);
        }
        return haveLaunchedApp;
    }

    public void setHaveLaunchedApp(boolean haveLaunchedApp) {
        PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                .edit().putBoolean(id, haveLaunchedApp).apply();
        this.haveLaunchedApp = haveLaunchedApp;
    }

    /**
     * Built once from the task's fields; later field changes do not reach it.
     */
    public synchronized DownloadTaskBean getDownloadTaskBean() {
        if (downloadTaskBean == null) {
            downloadTaskBean = new DownloadTaskBean(id, name, apkname, app_url);
            downloadTaskBean.app_logo = image_thumb;
        }
        return downloadTaskBean;
    }

    /**
     * Counts expire_time down once a second for a task in progress, reporting to callBack. Returns
     * false, starting nothing, when the task is not in progress or has no time left. Needs a looper
     * thread.
     */
    public boolean startCountDown() {
        if (!isDoing() || expire_time <= 0) {
            return false;
        }
        stopCountDown();
        timer = new CountDownTimer(expire_time * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                expire_time = (int) (millisUntilFinished / 1000);
                if (callBack != null) {
                    callBack.onTick(expire_time);
                }
            }

            @Override
            public void onFinish() {
                expire_time = 0;
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        }.start();
        return true;
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
