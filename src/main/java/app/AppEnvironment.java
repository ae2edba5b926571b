/*
 * Declares what the host app supplies to shared code: a channel, device, user and session ids,
 * credentials, an executor, a Handler, an OkHttp client, version and language, and login state.
 * Implementations are reached through AppEnvironmentHolder.
 */
package app;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

public interface AppEnvironment {

    String getChannel();

    boolean isTestEnvironment();

    String getDeviceId();

    String getAppKey();

    String getToken();

    String getSecret();

    ExecutorService getExecutor();

    void clearCache();

    Context getContext();

    Handler getHandler();

    String getSessionId();

    void saveSession(String sessionId);

    OkHttpClient getHttpClient();

    String getVersionName();

    String getUserId();

    String getOaid();

    String getLanguage();

    boolean isLoggedIn();

    void logout();
}
