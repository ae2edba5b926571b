package com.yj.mcsdk.module.aso.list.detail.step;

import java.util.List;

/**
 * Gives the screenshots picked for a task, one path per sample (null where none is picked yet).
 */
public interface ScreenshotSource {

    List<String> getScreenshotPaths();
}
