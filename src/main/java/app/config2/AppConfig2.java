/*
 * Holds one app's configuration fields and turns the inherited success flag and code into one of
 * three status constants. isEnabled and getChannelId give fixed answers when the stored values are
 * absent.
 */
package app.config2;

import app.config2.GoldRaceRecordStore;
import app.util2.StringUtils;

/**
 * 应用配置
 */
public class AppConfig2 extends GoldRaceRecordStore {
    /**
     * 1-正在审核中
     * 2-可以下载游戏
     * 3-APPKEY错误
     */
    public static final int APP_STATUS_STATIC__AUDITING = 1;
    public static final int APP_STATUS_DYNAMIC__DOWNLOAD = 2;
    /** APPKEY错误 */
    public static final int APP_STATUS_APPKEY_ERROR = 3;

    public String appKey;

    public String appName;

    public String enabledFlag;
    /**
     * 发布渠道ID
     */
    public String channelId;

    public String description;

    public String iconUrl;
    public String downloadUrl;

    /** 包名 */
    public String packageName;
    public String remark = "";

    /**
     * Only the exact string "1" counts as enabled, so null, "0" and "true" all give false.
     */
    public boolean isEnabled() {
        return "1".equals(enabledFlag);
    }

    /**
     * A missing channel reads as "0", so callers never receive null.
     */
    public String getChannelId() {
        return channelId == null ? "0" : channelId;
    }

    /**
     * Example: success with appKey "k1" gives 2, and success with an empty or null appKey gives 1.
     * A failure whose code is "APPKEY_ERROR" gives 3. Any other failure, including a null code,
     * also gives 2.
     */
    public int resolveStatus() {
        if (success) {
            if (StringUtils.isNotEmpty(appKey)) {
                //可以下载游戏
                return APP_STATUS_DYNAMIC__DOWNLOAD;
            }
            else {
                //正在审核中
                return APP_STATUS_STATIC__AUDITING;
            }
        }
        else {
            if ("APPKEY_ERROR".equals(code)) {
                return APP_STATUS_APPKEY_ERROR;
            }
            else {
                return APP_STATUS_DYNAMIC__DOWNLOAD;
            }
        }

    }
}
