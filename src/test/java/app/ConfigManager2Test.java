/*
 * Starts the app with a local ServerSocket in place of the config socket and the LocalApi server
 * serving the config page, both set through system properties. setUp clears ConfigManager2's
 * config and last fetch time, so each start fetches anew. In one test the socket answers a config
 * with code 200, and its url is expected to be kept without the page being asked. In the other it
 * answers 500, and the page's url is expected instead.
 */
package app;

import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import app.config3.ConfigSocketClient;

import static com.obrevel.testing.Screens.startTheApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The config that the splash fetches at the start: from the config socket, else from the config page. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManager2Test {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Port 0 lets the system pick a free port, which setUp reads; opening the socket can throw, so
     * the constructor declares Exception.
     */
    private final ServerSocket socket = new ServerSocket(0);
    private String socketSetting;

    public ConfigManager2Test() throws Exception {
    }

    @Before
    public void setUp() {
        // Keeps the property's earlier value so tearDown can restore it.
        socketSetting = System.getProperty(ConfigSocketClient.ADDRESS_PROPERTY);
        System.setProperty(ConfigSocketClient.ADDRESS_PROPERTY, "127.0.0.1:" + socket.getLocalPort());
        System.setProperty(ConfigManager2.URL_PROPERTY, api.server.url("/m/app.html").toString());
        ConfigManager2.config = null;
        // Clearing the cached config and its fetch time makes the start fetch again instead of
        // reusing a previous test's result.
        ConfigManager2.lastFetchTime = 0;
    }

    @After
    public void tearDown() throws Exception {
        if (socketSetting != null) {
            System.setProperty(ConfigSocketClient.ADDRESS_PROPERTY, socketSetting);
        }
        System.clearProperty(ConfigManager2.URL_PROPERTY);
        socket.close();
    }

    /** The socket answers one line to the first connection. */
    private void socketAnswers(String line) {
        // Accepts on a background thread so the app's connection does not block the test; it
        // writes one newline-terminated line, closes, and ignores any error.
        new Thread(() -> {
            try (Socket client = socket.accept(); OutputStream out = client.getOutputStream()) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }).start();
    }

    @Test
    public void theStartKeepsTheConfigThatTheSocketAnswers() throws Exception {
        socketAnswers("{\"code\":\"200\",\"data\":{\"urls\":[\"http://socket.local/\"]}}");
        startTheApp();

        assertTrue(LocalApi.idleUntil(() -> ConfigManager2.config != null));
        // The field is cleared after the wait, so the check goes through getConfig instead of
        // reading the field the start set.
        ConfigManager2.config = null;
        assertEquals("http://socket.local/", ConfigManager2.getConfig().getBaseUrl());
        // The config page was never requested, so the socket's answer alone served.
        assertNull(api.request("/m/app.html"));
    }

    @Test
    public void aSocketRefusalFallsBackToTheConfigPage() throws Exception {
        socketAnswers("{\"code\":\"500\"}");
        api.answer("/m/app.html", "{\"code\":\"200\",\"data\":{\"urls\":[\"http://page.local/\"]}}");
        startTheApp();

        assertTrue(LocalApi.idleUntil(() -> ConfigManager2.config != null));
        ConfigManager2.config = null;
        assertEquals("http://page.local/", ConfigManager2.getConfig().getBaseUrl());
    }
}
