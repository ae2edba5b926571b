/*
 * Checks against the LocalApi server how requests carry the user. A share report sent while logged
 * in is signed with an MD5 passcode and carries the user in its encrypted common parameters. A
 * logged-out request carries no user id or token. Two helpers decode a recorded form body and
 * compute the expected MD5.
 */
package analytics;

import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import app.crypto.AesCrypto;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Signed requests: the passcode the server checks and the user that the common parameters carry. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void aShareReportIsSignedWithTheTaskAndTheLoggedInUser() throws Exception {
        LocalApi.logIn("u7", "tok9");

        ShareRewardApi.reportTaskShared("42");

        // The share report is sent off the test thread, so the test waits until the server has
        // recorded it.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/task/share") != null));
        Map<String, String> form = form(api.request("/app/task/share"));
        assertEquals("42", form.get("task_id"));
        // The passcode is the MD5 of task id, user id and token joined in that order, here
        // md5("42u7tok9").
        assertEquals(md5("42" + "u7" + "tok9"), form.get("passcode"));
        JSONObject common = new JSONObject(AesCrypto.decrypt(form.get("param")));
        assertEquals("u7", common.getString("user_id"));
        assertEquals("tok9", common.getString("token"));
    }

    @Test
    public void aLoggedOutRequestCarriesNoUser() throws Exception {
        ApiClient.request("/app/config", new HashMap<String, String>(), Object.class);

        JSONObject common = new JSONObject(AesCrypto.decrypt(form(api.request("/app/config")).get("param")));
        assertFalse(common.has("user_id"));
        assertFalse(common.has("token"));
    }

    /**
     * Splits the body on & and each pair on its first =, URL-decoding both sides; a pair with no =
     * maps to an empty string.
     */
    static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as a positive number, and %032x pads to 32 hex
        // digits, so a digest with leading zero bytes keeps them.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
