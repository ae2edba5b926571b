// Stand-in for the closed md TMS coin-task SDK (com.mdtmsdk), which no registry serves.
// It has no ads: lookups come back empty and reports are answered with error -1.
package com.mdtmsdk.module.ad;

import java.util.HashMap;
import java.util.List;

public class AdManager {

    public void init() {
    }

    public HashMap<AdConfig, List<StyleAdEntity>> getMultPositionAdByList(List<AdConfig> configs, long timeoutMs) {
        return new HashMap<>();
    }

    public AdAppReportResult onAdDisplay(StyleAdEntity entity) {
        return failed();
    }

    public AdAppReportResult onAdClick(StyleAdEntity entity) {
        return failed();
    }

    public AdAppReportResult onAdAppDownloadStart(StyleAdEntity entity) {
        return failed();
    }

    public AdAppReportResult onAdAppDownloadSucceed(StyleAdEntity entity, String path) {
        return failed();
    }

    public AdAppReportResult onAdAppInstall(StyleAdEntity entity) {
        return failed();
    }

    public AdAppReportResult onAdAppActive(StyleAdEntity entity) {
        return failed();
    }

    private static AdAppReportResult failed() {
        AdAppReportResult result = new AdAppReportResult();
        result.errorCode = -1;
        return result;
    }
}
