package session;

import app.AppEnvironmentHolder;

/**
 * The current session, as the app environment keeps it.
 */
public class AppSession {

    private static final AppSession instance = new AppSession();

    public static AppSession getInstance() {
        return instance;
    }

    public String getSessionId() {
        return AppEnvironmentHolder.getEnvironment().getSessionId();
    }
}
