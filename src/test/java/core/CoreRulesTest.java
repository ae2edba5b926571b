/*
 * Runs three independent round trips through the shared core. A bean goes through JsonEncoder and
 * JsonDecoder. A letter goes through LetterCodec, once plainly framed and compressed, and once as
 * an encrypted answer built with the codec's own key. Cache keys from CacheKeyGenerator are
 * checked for equality and difference.
 */
package core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.cache.CacheKeyGenerator;
import crypto.Compressor;
import json.JsonDecoder;
import json.JsonEncoder;
import letter.Letter;
import letter.LetterCodec;
import letter.Packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules that the shared core's jobs rest on: JSON, the letter codec and the cache keys. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Holds a string, a primitive and a list, so the round trip covers each kind of field.
     */
    public static class Bean {
        public String name;
        public int count;
        public List<String> tags;
    }

    @Test
    public void aBeanSurvivesTheJsonEncoderAndDecoder() throws Exception {
        Bean bean = new Bean();
        bean.name = "task";
        bean.count = 7;
        bean.tags = Arrays.asList("a", "b");

        String json = JsonEncoder.toJson(bean);
        // fromString returns Object, so the result is cast back to the requested class.
        Bean back = (Bean) JsonDecoder.fromString(json, Bean.class);

        assertEquals("task", back.name);
        assertEquals(7, back.count);
        assertEquals(Arrays.asList("a", "b"), back.tags);
    }

    @Test
    public void aLetterIsFramedCompressedAndAnEncryptedAnswerIsRead() throws Exception {
        LetterCodec plain = new LetterCodec(false);
        // Encodes with compression requested; the same device id must be given to decode.
        Packet packet = plain.encode(new Letter("{\"op\":1}", "hello body"), true, "device-1");
        assertTrue(packet.isCompressed());
        Letter back = plain.decode(packet, "device-1");
        assertEquals("{\"op\":1}", back.getEnvelop());
        assertEquals("hello body", back.getBody());

        // An answer carries the envelope and the body compressed, then encrypted with the key that
        // the request sent.
        LetterCodec secure = new LetterCodec(true);
        // The answer is built in the order decode undoes: first compress, then encrypt with the
        // codec's randomKey and the device id.
        byte[] body = LetterCodec.encryptPayload(secure.randomKey, Compressor.compress("secret".getBytes()), "device-1");
        // packParts joins the envelope "{}" with the encrypted body, and the true flag marks the
        // packet as compressed.
        Letter answer = secure.decode(new Packet(true, LetterCodec.packParts("{}".getBytes(), body)), "device-1");
        assertEquals("secret", answer.getBody());
    }

    @Test
    public void cacheKeysTellIpAddressRequestsApartAndRebuildTheSame() {
        CacheKeyGenerator keys = new CacheKeyGenerator();
        int key = keys.buildCacheKey("/app/list", "host", false);
        // Building twice from the same path, host and flag gives the same int.
        assertEquals(key, keys.buildCacheKey("/app/list", "host", false));
        // Changing only the boolean flag, or only the path on the next line, gives a different
        // key.
        assertNotEquals(key, keys.buildCacheKey("/app/list", "host", true));
        assertNotEquals(key, keys.buildCacheKey("/app/other", "host", false));
        // With these inputs, rebuildCacheKey given 12345 still returns the key built above.
        assertEquals(key, keys.rebuildCacheKey(12345, "/app/list", "host", false));
    }
}
