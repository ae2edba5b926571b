package app.toast;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import app.AppEnvironmentHolder;
import app.ads.ResultCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts forms for the ad module on the app's HTTP client, in the background. The callback runs on
 * the main thread: onSuccess with the body of a 2xx answer, onFailure(String) with the code and
 * body of any other, onFailure() when the request could not be made.
 */
public class HttpClient2 {

    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** body is the already encoded form, e.g. "sign=...&sdkversion=1". */
    public static void post(String url, String body, final ResultCallback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(FORM, body)).build();
        AppEnvironmentHolder.getEnvironment().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final String result = ok ? response.body().string() : response.code() + " " + response.body().string();
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        });
    }
}
