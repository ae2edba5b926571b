/*
 * Builds and sends one signed form POST reporting an ad task event to the monitor server,
 * optionally handing the reply to a ResultCallback. The constructor picks the endpoint: the
 * four-argument form targets aso/monitor, the five- and six-argument forms ads/monitor, and the
 * seven-argument form with a callback ads/addrecord, each on the custom host when
 * AdManager.useCustomHost is set. run() assembles event fields and device details into a query
 * string, encrypts it into the sign field, adds the stored token and posts both. Instances are
 * queued on TaskDispatcher and run on its thread pool.
 */
package app.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.AdManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.toast.DeviceIdUtils;
import app.toast.PrefUtils;
import app.crypto.AesCrypto;

/**
 * 向服务器提交时发起的 请求
 * 参数有
 * 1. cid  (AdManager 中配置的值)
 * 2. applinkid 应用id
 * 3. status 任务状态
 * 4. time: 当前时间戳
 * 5. sign: 签名
 *
 */

/**
 * 将不同类型的请求放到一起,用于统一网络请求提交
 * 提交支持三种请求
 * 1. aso/monitor
 * 2. ads/monitor
 * 3. ads/addrecord (带回调)
 */
 public class MonitorRequest implements Runnable {

    /**
     * Only sign and token go in here, filled by run(); HashMap iteration decides their order in
     * the body.
     */
    public Map<String, String> params;
    public Context context;
    public String applinkId;
    public String status;
    public String message;
    public String url;
    public ResultCallback callback;
    public String source;
    public String packageName;
    /**
     * Sent as is_qiandao=1 only when exactly 1; other values add nothing.
     */
    public int qiandaoFlag = 0;//1 签到任务类来源


    public MonitorRequest(Context context, String applinkId, String status, String packageName) {
        // Source and message stay null here, so run() sends from=null, since concatenating null
        // yields the text "null", and omits msg.
        url = AdManager.useCustomHost ? "https://"+ AdServerConfig.serverHost+"/api/aso/monitor" : "https://ad.monitor-service.example/api/aso/monitor";
        params = new HashMap<>();
        this.context = context;
        this.applinkId = applinkId;
        this.status = status;
        this.packageName = packageName;
    }

    public MonitorRequest(Context context, String applinkId, String status, String source, String packageName) {

        url = AdManager.useCustomHost ? "https://"+ AdServerConfig.serverHost+"/api/ads/monitor" : SdkConstants.monitorUrl();
        params = new HashMap<>();
        this.context = context;
        this.applinkId = applinkId;
        this.status = status;
        this.source = source;
        this.packageName = packageName;
    }
    public MonitorRequest(Context context, String applinkId, String status,String source, String packageName,int qiandaoFlag) {

        url = AdManager.useCustomHost ? "https://"+ AdServerConfig.serverHost+"/api/ads/monitor" : SdkConstants.monitorUrl();
        params = new HashMap<>();
        this.context = context;
        this.applinkId = applinkId;
        this.status = status;
        this.source = source;
        this.packageName = packageName;
        this.qiandaoFlag = qiandaoFlag;
    }

    public MonitorRequest(Context context, String applinkId, String status, String msg, String source, String packageName) {
        url = AdManager.useCustomHost ? "https://"+ AdServerConfig.serverHost+"/api/ads/monitor" : SdkConstants.monitorUrl();
        params = new HashMap<>();
        this.context = context;
        this.applinkId = applinkId;
        this.status = status;
        // message becomes the msg parameter; the five-argument forms send none.
        this.message = msg;
        this.source = source;
        this.packageName = packageName;
    }

    public MonitorRequest(Context context, String applinkId, String status, ResultCallback callback,int qiandaoFlag, String source, String packageName) {
        // 带回调的提交请求

        url = AdManager.useCustomHost ? "https://"+ AdServerConfig.serverHost+"/api/ads/addrecord" : SdkConstants.addRecordUrl();
        params = new HashMap<>();
        this.context = context;
        this.applinkId = applinkId;
        this.status = status;
        this.callback = callback;
        this.qiandaoFlag = qiandaoFlag;
        this.source = source;
        this.packageName = packageName;
    }



    @Override
    public void run() {
        StringBuilder queryBuilder = new StringBuilder();
        // Token read from the SDK's preferences, empty when never stored, and sent as its own
        // field outside the encrypted query.
        String token = PrefUtils.getString(context,SdkConstants.configPrefName,"token","");
        String appid = AdManager.getInstance(context).getValue(SdkConstants.appIdKey);
        // Values are concatenated without URL encoding, e.g. cid=…&applinkid=…&status=…&time=…;
        // only the encrypted result is encoded later.
        queryBuilder.append("cid=" + appid + "&applinkid=" + applinkId + "&status=" + status + "&time=" + System.currentTimeMillis());
        queryBuilder.append("&package=" + packageName);
        queryBuilder.append("&from=" + source);
        JSONObject json = new JSONObject();
        // A JSONException stops filling at the failing key; the fields already added are still
        // sent.
        try {
            json.put("bright",""+ DeviceIdUtils.getBrightness(context));
            json.put("connectionType",DeviceIdUtils.getConnectionType(context));
            json.put("operatorType",DeviceIdUtils.getOperatorType(context));
            json.put("userAgent",DeviceIdUtils.getUserAgent(context));
            json.put("vendor", DeviceIdUtils.getVendor());
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // msg is omitted when message is null or empty.
        if (!TextUtils.isEmpty(message)) {
            queryBuilder.append("&msg=" + message);
        }
        if (qiandaoFlag == 1) {
            queryBuilder.append("&is_qiandao="+qiandaoFlag);
        }
        queryBuilder.append("&extra="+json.toString());
        // The whole query goes through AesCrypto.encrypt and is URL-encoded so the ciphertext can
        // sit in the form body.
        params.put("sign", URLEncoder.encode(AesCrypto.encrypt(queryBuilder.toString())));
        params.put("token", token);
        // Joins entries as key=value with & between pairs and none after the last.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        StringBuilder postBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            postBuilder.append(entry.getKey() + "=" + entry.getValue());
            if (iterator.hasNext()) {
                postBuilder.append("&");
            }
        }

        HttpURLConnection httpConn = null;
        try {
            // Adds sdkversion with & if the URL already has a query, otherwise with ?.
            url += (url.contains("?") ? "&" : "?") + "sdkversion="+AdManager.sdkVersion;

            URL makeUrl = new URL(url);
            httpConn = (HttpURLConnection) makeUrl.openConnection();
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("Charset", "UTF-8");


            httpConn.connect();

            DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
            try {
                // writeBytes emits one byte per char of the joined body.
                dos.writeBytes(postBuilder.toString());
                dos.flush();
            } finally {
                dos.close();
            }
            StringBuffer sb = new StringBuffer();
            // Only HTTP 200 counts as success: body lines are joined without line breaks and
            // passed to onSuccess; any other status calls onFailure().
            if (200 == httpConn.getResponseCode()) {
                  /* 读取返回的内容 */

                String line = null;
                String retSrc = new String();
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
                try {
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    reader.close();
                }
                if (null != callback) {
                    callback.onSuccess(sb.toString());
                }

            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Connection and stream errors also end in onFailure(); the one-argument onFailure is
            // not called from this class.
            if (callback != null) {
                callback.onFailure();
            }
        } finally {
            // Disconnect runs after every outcome, success or error.
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }


    }


}
