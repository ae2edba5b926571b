/*
 * Holds one server reply. parse reads the text as JSON, or decrypts it first when it is not JSON,
 * then copies the code, msg and data fields. On a success code it deserialises data with Gson into
 * the requested type. isSuccess and isLoginExpired only compare code, so they mean something only
 * after parse.
 */
package analytics;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.AesCrypto;
import app.util2.LogUtils2;

public class ApiResponse<T> {
    public String code;
    /**
     * This default lasts only until parse, which overwrites it with msg, or with an empty string
     * when msg is absent.
     */
    public String message = "操作失败";
    public String data;
    public String data2;
    public String data3;
    public String rawJson;
    public T parsedData;

    public String getData() {
        return data;
    }

    public String getData2() {
        return data2;
    }

    public T getParsedData() {
        return parsedData;
    }

    public String getMessage() {

        return message;
    }

    /**
     * True only when code is exactly the string 444.
     */
    public boolean isLoginExpired() {
        return "444".equals(code);
    }

    public void parse(String responseString, Class<T> classOfT) throws JSONException {
        JSONObject object;
        try {
            object = new JSONObject(responseString);
        } catch (JSONException e) {
            // not plain JSON: the response is encrypted
            responseString = AesCrypto.decrypt(responseString);
            // A second JSONException here, after decryption, propagates to the caller.
            object = new JSONObject(responseString);
        }
        // Keeps the decrypted text, which toString returns.
        rawJson = responseString;
        setCode(object.optString("code"));
        setMessage(object.optString("msg"));
        setData(object.optString("data"));
        setData2(object.optString("data2"));
        setData3(object.optString("data3"));

        if (isSuccess()) {
            try {
                parsedData = new Gson().fromJson(getData(), classOfT);
            } catch (Exception e) {
                // Any Gson failure demotes the reply to code 500, so isSuccess turns false and
                // parsedData keeps its earlier value.
                setCode("500");
                LogUtils2.logErrorException(e);
            }
        }

    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return "200".equals(code);
    }

    public String toString() {
        return rawJson;
    }
}
