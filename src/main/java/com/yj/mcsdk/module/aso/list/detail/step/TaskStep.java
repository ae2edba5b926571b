package com.yj.mcsdk.module.aso.list.detail.step;

/**
 * The steps of an ASO task, in order; index is the step number the server keeps.
 */
public enum TaskStep {
    /** Take the task. */
    apply(0),
    /** Search the keyword in the app store. */
    search(1),
    /** Download the app found. */
    download(2),
    /** Install it. */
    install(3),
    /** Keep the app open for the task's run time. */
    runApp(4),
    /** Take the screenshots and pick them (screenshot tasks only). */
    screenshot(5),
    /** Hand in the screenshots. */
    upload(6),
    /** Done. */
    finish(7);

    public final int index;

    TaskStep(int index) {
        this.index = index;
    }
}
