package com.yj.zbsdk.core.result;

/**
 * Keys under which BaseActivity hands on results. Every one of them names the screen's activity
 * results, pictures picked for the image grids included.
 */
public class ResultEvents {

    public static final String ACTIVITY_RESULT = "ACTIVITY_RESULT";

    public static final String RESULT_KEY = ACTIVITY_RESULT;

    public static final String NINE_IMAGE_RESULT = ACTIVITY_RESULT;
}
