package app.task;

import com.google.gson.annotations.SerializedName;

/**
 * A download task of the md SDK: the app, where to get it, and how (downloadType "1" opens the
 * link in the browser, anything else downloads the APK).
 */
public class AdTaskInfo {
    private String id;
    private String url;
    private String pkgName;
    private String appName;
    private String downloadType;
    private String from;
    private String applinkId;
    /** 0: an installed app is opened instead of downloaded again. */
    @SerializedName("is_update_installed")
    private int installedStatus;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public String getFrom() {
        return from;
    }

    public String getApplinkId() {
        return applinkId;
    }

    public int getInstalledStatus() {
        return installedStatus;
    }
}
