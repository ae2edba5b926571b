/*
 * Stores one-time guide flags as booleans in a private SharedPreferences file, one key per guide
 * step. Each flag reads false until its setter writes true.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppEnvironmentHolder;

public class GuidePrefs {
    /**
     * SP_NAME names the preferences file; the other three are keys inside it.
     */
    public static String SP_NAME = "task_manage_activity_guide";
    public static String TASK_GUIDE = "question_task_guide_task_manage_activity";
    public static String SECOND_GUIDE = "question_task_guide_second";
    public static String THIRD_GUIDE = "question_task_guide_third";

    public static SharedPreferences getPrefs() {
        return AppEnvironmentHolder.getEnvironment().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 判断任务引导是否已显示
     *
     * @return boolean
     */
    public static boolean isGuideShown() {
        return getPrefs().getBoolean(TASK_GUIDE, false);
    }

    public static void markGuideShown() {
        getPrefs().edit().putBoolean(TASK_GUIDE, true).apply();
    }

    /**
     * Removes every key in the file, resetting all three guides at once. commit writes
     * synchronously, while the setters use asynchronous apply.
     */
    public static void clearGuide(){
        getPrefs().edit().clear().commit();
    }

    /**
     * The answer guide counts as seen once its second step has been shown.
     */
    public static boolean isAnswerGuideShown() {
        return isSecondGuideShown();
    }

    /**
     * isAnswerGuideShown reads this same key, so setSecondGuideShown also makes that method return
     * true.
     */
    public static boolean isSecondGuideShown() {
        return getPrefs().getBoolean(SECOND_GUIDE, false);
    }

    public static void setSecondGuideShown() {
        getPrefs().edit().putBoolean(SECOND_GUIDE, true).apply();
    }

    public static boolean isThirdGuideShown() {
        return getPrefs().getBoolean(THIRD_GUIDE, false);
    }

    public static void setThirdGuideShown() {
        getPrefs().edit().putBoolean(THIRD_GUIDE, true).apply();
    }
}
