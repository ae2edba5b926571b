/*
 * Adds string pairs to one OkHttp form builder and builds a request body from them.
 */
package analytics;

import java.util.Map;

import app.util2.StringUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FormBodyBuilder {

    public FormBody.Builder builder = new FormBody.Builder();


    public final FormBodyBuilder addField(String key, String value) {
        // A pair with an empty key is dropped silently; an empty value is still sent as an empty
        // string.
        if (StringUtils.isEmpty(key)) {
            return this;
        }

        if (StringUtils.isEmpty(value)) {
            builder.add(key, "");
        } else {
            builder.add(key, value);
        }
        return this;
    }


    /**
     * The builder is never reset, so fields from earlier calls stay in each later body.
     */
    public RequestBody buildRequestBody(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addField(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
