package com.yj.mcsdk.module.aso.list;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An ASO task: find the app in the store by its keyword, install and open it, and for a
 * screenshot task hand in screenshots like the samples. currentStep is how far the user got
 * (see TaskStep); a task is under way once started.
 */
public class AsoTaskInfo implements Serializable {

    private int id;
    private String keyword;
    private String appIcon;
    private String appSize;
    private String packageName;
    private String priceDes;
    private boolean screenshot;
    private boolean underway;
    private int currentStep;
    private int taskLockingTime;
    private int runTime;
    private ArrayList<String> screenshotSteps = new ArrayList<>();
    private ArrayList<String> optimizationSteps = new ArrayList<>();
    private ArrayList<String> screenshotSimples = new ArrayList<>();

    /** The task from the "data" of the server's answer. */
    public static AsoTaskInfo fromJson(JSONObject json) {
        AsoTaskInfo info = new AsoTaskInfo();
        info.id = json.optInt("id");
        info.keyword = json.optString("keyword");
        info.appIcon = json.optString("app_icon");
        info.appSize = json.optString("app_size");
        info.packageName = json.optString("package_name");
        info.priceDes = json.optString("price_des");
        info.screenshot = json.optInt("is_screenshot") == 1;
        info.underway = json.optInt("is_underway") == 1;
        info.currentStep = json.optInt("current_step");
        info.taskLockingTime = json.optInt("task_locking_time");
        info.runTime = json.optInt("run_time");
        strings(json.optJSONArray("screenshot_steps"), info.screenshotSteps);
        strings(json.optJSONArray("optimization_steps"), info.optimizationSteps);
        strings(json.optJSONArray("screenshot_simples"), info.screenshotSimples);
        return info;
    }

    private static void strings(JSONArray array, ArrayList<String> into) {
        if (array == null) return;
        for (int i = 0; i < array.length(); i++) into.add(array.optString(i));
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getAppIcon() {
        return appIcon;
    }

    /** The app's size in MB. */
    public String getAppSize() {
        return appSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPriceDes() {
        return priceDes;
    }

    public boolean isScreenshot() {
        return screenshot;
    }

    public boolean isUnderway() {
        return underway;
    }

    public void setUnderway(boolean underway) {
        this.underway = underway;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    /** Seconds the task stays reserved for the user once started. */
    public int getTaskLockingTime() {
        return taskLockingTime;
    }

    /** Seconds the app has to be kept open. */
    public int getRunTime() {
        return runTime;
    }

    public ArrayList<String> getScreenshotSteps() {
        return screenshotSteps;
    }

    public ArrayList<String> getOptimizationSteps() {
        return optimizationSteps;
    }

    /** Sample screenshots, one per screenshot to hand in. */
    public ArrayList<String> getScreenshotSimples() {
        return screenshotSimples;
    }

    @Override
    public String toString() {
        return "AsoTaskInfo{id=" + id + ", keyword=" + keyword + ", package=" + packageName
                + ", screenshot=" + screenshot + ", underway=" + underway + ", step=" + currentStep + "}";
    }
}
