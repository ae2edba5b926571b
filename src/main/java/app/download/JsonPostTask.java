/*
 * POSTs the given map as a JSON object and reports the outcome to a Logger. run connects with
 * 10-second timeouts, writes the body, then reads the reply from the input stream on 200 or 201
 * and from the error stream otherwise. It reports success through logMessage and other codes
 * through logMessageDetail with the JSON message field. logError is used when that body isn't JSON
 * or when any step throws.
 */
package app.download;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class JsonPostTask implements Runnable {
    public final String addr;
    /**
     * Keys are cast to String when building the body, so a non-String key throws and is reported
     * through logError with code 0.
     */
    public final Map params;
    public final Logger callback;

    public JsonPostTask(String url, Map params, Logger callback) {
        this.addr = url;
        this.params = params;
        this.callback = callback;
    }


    @Override
    public void run() {
        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(addr);
            conn = (HttpURLConnection) url.openConnection();
            conn.addRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.addRequestProperty("accept", "application/json");
            conn.addRequestProperty("request-platform", "android");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            outputStream = conn.getOutputStream();
            JSONObject jsonObject = new JSONObject();

            if (params != null) {
                for (Object key : params.keySet())
                    jsonObject.put(((String) key), params.get(key));
            }

            outputStream.write(jsonObject.toString().getBytes());

            int c;
            // getResponseCode sends the request and waits for the reply; c is kept for both
            // branches below.
            if ((c = conn.getResponseCode()) == HttpURLConnection.HTTP_OK || c == HttpURLConnection.HTTP_CREATED) {
                inputStream = conn.getInputStream();
            } else {
                // When the server sends no error body this can be null, and the read below then
                // throws into the outer catch.
                inputStream = conn.getErrorStream();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            String resultStr = "";

            // readLine strips line endings, so a multi-line reply is joined without newlines.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            resultStr += builder.toString();
            inputStream.close();
            outputStream.close();
            conn.disconnect();

            if (c == HttpURLConnection.HTTP_OK || c == HttpURLConnection.HTTP_CREATED) {
                Logger logCallback = this.callback;
                if (logCallback != null)
                    logCallback.logMessage(c, resultStr);
            } else if (this.callback != null) {
                try {
                    // Error replies are parsed as JSON; optString yields an empty string when
                    // there is no message field.
                    JSONObject jsonResult = new JSONObject(resultStr);
                    String message = jsonResult.optString("message");
                    this.callback.logMessageDetail(c, message, resultStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.callback.logError(c, "初始化失败!", e.getMessage() + "-" + resultStr, e);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger logCallback = this.callback;
            if (logCallback != null) {
                logCallback.logError(0, ex.getMessage(), ex.getMessage(), ex);
            }
        } finally {
            // Closing again here covers an exception midway, when the close calls above never ran.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception ignored) {
            }
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (Exception ignored) {
            }
            if (conn != null)
                conn.disconnect();
        }
    }
}
