package com.yj.zbsdk.core.manager;

/**
 * The SDK's settings from the host app: who the user is, the session token for the
 * "authorization" header, and what the home screen offers.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private String appId = "";
    private String userId = "";
    private String token = "";
    private String appTitle = "";
    private boolean hasService;
    private boolean checkApp;

    public static ConfigManager getInstance() {
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Title of the task home screen. */
    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    /** Whether the host offers customer service, shown on the home and message screens. */
    public boolean getHasService() {
        return hasService;
    }

    public void setHasService(boolean hasService) {
        this.hasService = hasService;
    }

    /** Whether the installed apps are checked before the ASO tasks open. */
    public boolean getCheckApp() {
        return checkApp;
    }

    public void setCheckApp(boolean checkApp) {
        this.checkApp = checkApp;
    }
}
