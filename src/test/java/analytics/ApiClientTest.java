/*
 * Points ApiClient at a fresh MockWebServer through the base url system property before each test,
 * and clears the property and stops the server after it. One test checks a successful POST. Its
 * form keeps the caller's parameters, adds an AES-encrypted param of common values, and has its
 * JSON data parsed into Bean. The other test checks that an encrypted reply is decrypted and that
 * a server error reaches the callback's onFail with a message.
 */
package analytics;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.crypto.AesCrypto;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The API client against a local server, as the setting points it there. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    public static class Bean {
        public String name;
        public int count;
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // server.url("/") is the server's root address with a trailing slash, and the first test
        // expects the recorded path to be exactly the path passed in, /app/task/info.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.shutdown();
    }

    @Test
    public void aRequestCarriesTheFormAndTheEncryptedCommonParamsAndParsesTheData() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"name\":\"a\",\"count\":3}}"));
        Map<String, String> params = new HashMap<>();
        params.put("task_id", "42");

        ApiResponse<Bean> response = ApiClient.request("/app/task/info", params, Bean.class);

        assertTrue(response.isSuccess());
        assertEquals("a", response.getParsedData().name);
        assertEquals(3, response.getParsedData().count);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/app/task/info", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("task_id=42"));
        // The regex keeps only the value after param= up to the next ampersand. That value is
        // URL-decoded before AES decryption, because the form body carries it encoded.
        String param = java.net.URLDecoder.decode(body.replaceAll(".*param=([^&]*).*", "$1"), "UTF-8");
        JSONObject common = new JSONObject(AesCrypto.decrypt(param));
        assertEquals("obrevel", common.getString("channel"));
    }

    @Test
    public void anEncryptedAnswerIsReadAndAFailureReachesTheCallback() throws Exception {
        // The whole reply is AES-encrypted, so isLoginExpired can only see code 444 if the client
        // decrypts before parsing; with no data, getParsedData is null.
        server.enqueue(new MockResponse().setBody(AesCrypto.encrypt("{\"code\":\"444\",\"msg\":\"login\"}")));
        ApiResponse<Bean> expired = ApiClient.request("/app/user/info", new HashMap<String, String>(), Bean.class);
        assertTrue(expired.isLoginExpired());
        assertNull(expired.getParsedData());

        // The 500 reply goes through the callback overload of request, which takes a full url from
        // buildUrl instead of a path.
        server.enqueue(new MockResponse().setResponseCode(500));
        // A one-element array lets the anonymous callback store the message where the test can
        // read it.
        final String[] failed = new String[1];
        ApiClient.request(ApiClient.buildUrl("/app/user/info"), new HashMap<String, String>(), new EmptyActionCallback() {
            @Override
            public void onFail(String message) {
                failed[0] = message;
            }
        });
        // Any non-empty message passes; its text is not fixed.
        assertFalse(failed[0] == null || failed[0].isEmpty());
    }
}
