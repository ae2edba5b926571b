package com.obrevel.testing;

import android.app.Application;

import com.ff.common.model.UserInfo;
import com.obvadex.core.config.AdConfig2;
import com.yj.zbsdk.AppContext;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import analytics.ApiClient;
import app.download.ApiUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's server for a test: a local server that the API setting (and the task SDK's gateway
 * and the zb SDK's server settings) points at, answering each path with the body given for it ({"code":"200","data":{}}
 * for the others), and recording the requests.
 * It starts every test logged out.
 */
public class LocalApi extends ExternalResource {

    public final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private boolean adServerHere;
    private String adServer;

    /** Also serves as the ad module's server (AdConfig2's base address) for the test. */
    public LocalApi withAdServer() {
        adServerHere = true;
        return this;
    }

    /** The body that requests to this path (its query left off) get. */
    public LocalApi answer(String path, String body) {
        answers.put(path, body);
        return this;
    }

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath().replaceAll("\\?.*", "");
                String body = answers.get(path);
                return new MockResponse().setBody(body != null ? body : "{\"code\":\"200\",\"data\":{}}");
            }
        });
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        System.setProperty(ApiUrl.GATEWAY_PROPERTY, server.url("").toString().replaceAll("/$", ""));
        System.setProperty(AppContext.BASE_URL_PROPERTY, server.url("/").toString());
        if (adServerHere) {
            adServer = AdConfig2.getInstance().baseUrl;
            String local = server.url("/").toString();
            AdConfig2.getInstance().baseUrl = local.substring(0, local.length() - 1);
        }
        UserInfo.clearUserInfo();
    }

    @Override
    protected void after() {
        awaitBackgroundWork();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        System.clearProperty(ApiUrl.GATEWAY_PROPERTY);
        System.clearProperty(AppContext.BASE_URL_PROPERTY);
        if (adServerHere) {
            AdConfig2.getInstance().baseUrl = adServer;
        }
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** Logs a user in as a login answer does. */
    public static void logIn(String userId, String token) throws Exception {
        UserInfo.setUserInfo(new JSONObject().put("user_id", userId).put("token", token));
        UserInfo.saveUserInfo();
    }

    /** The first request to this path, or null. */
    public RecordedRequest request(String path) {
        for (RecordedRequest r : requests) {
            if (r.getPath().replaceAll("\\?.*", "").equals(path)) {
                return r;
            }
        }
        return null;
    }

    /** Runs the main looper, with the background threads' answers coming in, until done is true (at most ten seconds). */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200; i++) {
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Packages whose threads are the JDK's, the host's, the HTTP client's and the test tools', not the app's work. */
    private static final String[] NOT_THE_APP = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.robolectric.",
            "android.", "androidx.", "com.android.", "libcore.", "dalvik.", "okhttp3.", "okio.", "rx.", "org.junit.",
            "junit.", "org.apache.maven.", "org.conscrypt."};

    /** The test helpers' package: a thread that runs one of them (a test's file server) is the test's, not the app's. */
    private static final String TEST_HELPERS = LocalApi.class.getPackage().getName();

    /**
     * Lets the work that a test started on other threads (pools, Rx schedulers, HTTP callbacks, plain threads) end,
     * and runs what it posts to the main looper, so that none of it lands in the next test (at most twenty seconds).
     */
    public static void awaitBackgroundWork() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0, quiet = 0; i < 1000 && quiet < 3; i++) {
            shadowOf(app.getMainLooper()).idle();
            quiet = appWorkRunning() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Whether a thread other than this one runs the app's code: one of its frames is no library's and no test helper's. */
    private static boolean appWorkRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            boolean app = false;
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith(TEST_HELPERS)) {
                    app = false;
                    break;
                }
                app |= Arrays.stream(NOT_THE_APP).noneMatch(name::startsWith);
            }
            if (app) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper until the latest dialog holds the view with this id: the answer's
     * dialog, not one that shows while the request is on its way.
     */
    public static boolean idleUntilDialogWith(int viewId) throws InterruptedException {
        return idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
    }
}
