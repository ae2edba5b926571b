/*
 * Takes a snapshot of user, device and app fields once, at construction. toString serialises the
 * whole map as AES-encrypted JSON.
 */
package analytics;

import android.os.Build;

import com.ff.common.model.UserInfo;
import com.google.gson.Gson;

import java.util.HashMap;

import app.AppEnvironmentHolder;
import app.crypto.AesCrypto;
import app.util2.DeviceInfo;
import app.util2.DisplayUtils;
import app.util2.StringUtils;
import common.TokenStorage;

public class CommonParams extends HashMap<String, Object> {

    public CommonParams() {
        // user_id and token are added only when a user is logged in, so anonymous requests lack
        // both keys.
        if (UserInfo.isLogined()) {
            this.put("user_id", UserInfo.getUserId());
            this.put("token", UserInfo.getUserInfo().getToken());
        }
        this.put("SDK_INT", Build.VERSION.SDK_INT);
        String androidId = TokenStorage.readToken();
        // A stored token takes priority; the system Android id is used only when no token is
        // stored.
        this.put("android_id", androidId == null ? DeviceInfo.getAndroidId() : androidId);
        this.put("imei", DeviceInfo.getImei());
        this.put("oaid", AppEnvironmentHolder.getEnvironment().getOaid());
        this.put("whole_imei", DeviceInfo.getImeiList());
        this.put("number", DeviceInfo.getImsi());
        this.put("mac", DeviceInfo.getWifiMacAddress());
        this.put("channel", StringUtils.getChannel());
        this.put("ver", StringUtils.getVersion());
        this.put("client_ver", StringUtils.getClientVersion());
        this.put("versionName", AppEnvironmentHolder.getEnvironment().getVersionName());
        this.put("ssid", DeviceInfo.getWifiSsid());
        this.put("brand", Build.BRAND);
        this.put("model", DeviceInfo.getDeviceModel());
        // Real screen size as width x height, for example 1080x2340.
        this.put("screen", DisplayUtils.getInstance().getRealWidth() + "x" + DisplayUtils
                .getInstance().getRealHeight());
    }

    /**
     * Any string conversion of this map, including concatenation, yields the ciphertext rather
     * than the usual map text.
     */
    public String toString() {
        return AesCrypto.encrypt(new Gson().toJson(this));
    }


}
