/*
 * Holds one message as an envelope string and a raw body string, readable as JSON on demand.
 */
package letter;

import android.text.TextUtils;

import org.json.JSONObject;

public final class Letter {
    public final String envelop;
    public final String body;

    public Letter(String envelop, String body) {
        this.envelop = envelop;
        this.body = body;
    }

    public String getEnvelop() {
        return envelop;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns null both for a null or empty body and for a body that is not valid JSON; the parse
     * error is logged, not thrown.
     */
    public JSONObject parseBody() {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            com.alipay.sdk.util.d_2.d(e);
            return null;
        }
    }

    @Override
    public String toString() {
        return String.format("<Letter envelop=%s body=%s>", envelop, body);
    }
}
