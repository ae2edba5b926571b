package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppEnvironmentHolder;

public class GuidePrefs {
    public static String SP_NAME = "task_manage_activity_guide";
    public static String TASK_GUIDE = "question_task_guide_task_manage_activity";

    public static SharedPreferences getPrefs() {
        return AppEnvironmentHolder.getEnvironment().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 判断任务引导是否已显示
     *
     * @return boolean
     */
    public static boolean isGuideShown() {
        SharedPreferences prefs = getPrefs();

        return prefs.getBoolean(TASK_GUIDE, false);
    }

    public static void markGuideShown() {
        SharedPreferences prefs = getPrefs();
        prefs.edit().putBoolean(TASK_GUIDE, true).apply();
    }

    public static void clearGuide(){
        SharedPreferences prefs = getPrefs();
        prefs.edit().clear().commit();
    }
}
