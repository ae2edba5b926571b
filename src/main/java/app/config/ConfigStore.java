/*
 * Keeps the SDK's app credentials, user profile, page URLs and device identifiers in a
 * process-wide singleton, with each string cached in a public field and backed by one private
 * SharedPreferences file. Each getter loads its field from preferences the first time it finds it
 * null and returns the cached field after that. Each setter updates the field first and then
 * persists it through saveString or saveBoolean. saveOaid cleans up a device identifier before
 * storing it and records the first stored value as cacheOaId. The ready flag lives only in memory.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obrevel.application.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

import app.cpl.DeviceIds;
import app.download.AppUtils2;

public class ConfigStore {
    /**
     * Volatile, so a thread that passes getInstance's unlocked null check also sees a fully
     * constructed object.
     */
    public static volatile ConfigStore instance;
    public String appid;
    public String appkey;
    public String cacheOaId;
    public String doTaskUrl;
    public String gaid;
    public String headPortrait;
    public String myMissionUrl;
    public String myOrderUrl;
    public String nickName;
    public String oaid;
    public String publicTaskUrl;
    public String thirdUserId;
    public String userid;
    public String wxAppId;

    public boolean agreedPrivacy = true;
    public boolean ready = true;

    public static String getOaidOfInstance() {
        return DeviceIds.getOaid(getInstance());
    }

    /**
     * JSON object of the third-party settings the host gave: its WeChat app id, under "wxAppId".
     */
    public static String getThirdConfigInfo() {
        JSONObject info = new JSONObject();
        try {
            // MyApp's instance serves as the Context for the lazy read. If put throws, the stack
            // trace is printed and the object is returned as it stands, which would be "{}".
            info.put("wxAppId", getInstance().getWxAppId(MyApp.getInstance()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating a separate instance.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * Lazy read pattern shared by most getters. A missing key yields "", which is non-null, so
     * preferences are read at most once per process. A later write that goes straight to
     * preferences and bypasses the setter is not seen by this getter.
     */
    public String getAppid(Context context) {
        if (appid == null) {
            appid = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("appid", "");
        }
        return appid;
    }

    public String getAppkey(Context context) {
        if (appkey == null) {
            appkey = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("appkey", "");
        }
        return appkey;
    }

    /**
     * Defaults to null rather than "", so a missing key leaves the field null and the next call
     * reads preferences again. saveOaid relies on null meaning that nothing has ever been stored.
     */
    public String getCacheOaId(Context context) {
        if (cacheOaId == null) {
            cacheOaId = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("cacheOaId", null);
        }
        return cacheOaId;
    }

    public String getDoTaskUrl(Context context) {
        if (doTaskUrl == null) {
            doTaskUrl = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("doTaskUrl", "");
        }
        return doTaskUrl;
    }

    public String getHeadPortrait(Context context) {
        if (headPortrait == null) {
            headPortrait = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("headPortrait", "");
        }
        return headPortrait;
    }

    public String getMyMissionUrl(Context context) {
        if (myMissionUrl == null) {
            myMissionUrl = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("myMissionUrl", "");
        }
        return myMissionUrl;
    }

    /**
     * The id a mini program is opened with when the page names none: the WeChat app id the host set.
     */
    public String getMiniProgramAppId(Activity activity) {
        return getWxAppId(activity);
    }

    public String getMyOrderUrl(Context context) {
        if (myOrderUrl == null) {
            myOrderUrl = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("myOrderUrl", "");
        }
        return myOrderUrl;
    }

    public String getNickName(Context context) {
        if (nickName == null) {
            nickName = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("nickName", "");
        }
        return nickName;
    }

    /**
     * Also defaults to null, so until saveOaid runs, each call reads preferences again.
     */
    public String getOaid(Context context) {
        if (oaid == null) {
            oaid = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("oaid", null);
        }
        return oaid;
    }

    public String getPublicTaskUrl(Context context) {
        if (publicTaskUrl == null) {
            publicTaskUrl = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("publicTaskUrl", "");
        }
        return publicTaskUrl;
    }

    public String getThirdUserId(Context context) {
        if (thirdUserId == null) {
            thirdUserId = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("thirdUserId", "");
        }
        return thirdUserId;
    }

    public String getUserid(Context context) {
        if (userid == null) {
            userid = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("userid", "");
        }
        return userid;
    }

    public String getWxAppId(Context context) {
        if (wxAppId == null) {
            wxAppId = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("wxAppId", "");
        }
        return wxAppId;
    }

    public void saveOaid(Context context, String oaid) {
        // Placeholder or zeroed identifiers are stored as an empty oaid
        if (!TextUtils.isEmpty(oaid)) {
            // The loop below compares against exactly 12 entries. The bound of 12 must stay equal
            // to this array's length if entries are added or removed.
            String[] hwOaidArr = {"865407010000009", "865407010000009", "02:00:00:00:00:00", "00:00:00:00:00:00", "null", "", "000000000000000", "00000000", "80F28490", "111111111111111", "00000000-0000-0000-0000-000000000000", "00000000000000000000000000000000"};
            int j = 0;
            while (true) {
                // Reached only when no array entry matched. Any value that contains eight zeros in
                // a row is also blanked, for example "ab00000000cd" becomes "". So are "NO" and
                // "no".
                if (j >= 12) {
                    if (oaid.indexOf("00000000") != -1 || "NO".equals(oaid) || "no".equals(oaid)) {
                        oaid = "";
                    }
                    break;
                } else if (hwOaidArr[j].equals(oaid)) {
                    oaid = "";
                    break;
                } else {
                    j++;
                }
            }
        } else {
            oaid = "";
        }
        // The cleaned value, not the raw input, goes into both the field and preferences. getOaid
        // therefore returns "" for a rejected identifier.
        this.oaid = oaid;
        saveString(context, "oaid", oaid);
        // cacheOaId is written only while it has never been stored. An empty string counts as
        // stored. For example, saveOaid("00000000") stores "" in both keys, and a later
        // saveOaid("abc") updates oaid but leaves cacheOaId as "".
        if (getCacheOaId(context) == null) {
            setCacheOaId(context, oaid);
        }
    }

    /**
     * With a null context this returns silently. Callers have already set the field, so the
     * in-memory value changes but nothing is persisted. apply() writes asynchronously.
     */
    public void saveString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void saveBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setMyOrderUrl(Context context, String myOrderUrl) {
        this.myOrderUrl = myOrderUrl;
        saveString(context, "myOrderUrl", myOrderUrl);
    }

    public void setNickName(Context context, String nickName) {
        this.nickName = nickName;
        saveString(context, "nickName", nickName);
    }

    public void setPublicTaskUrl(Context context, String publicTaskUrl) {
        this.publicTaskUrl = publicTaskUrl;
        saveString(context, "publicTaskUrl", publicTaskUrl);
    }

    public void setThirdUserId(Context context, String thirdUserId) {
        this.thirdUserId = thirdUserId;
        saveString(context, "thirdUserId", thirdUserId);
    }

    public void setUserid(Context context, String userid) {
        this.userid = userid;
        saveString(context, "userid", userid);
    }

    public void setWxAppId(Context context, String wxAppId) {
        this.wxAppId = wxAppId;
        saveString(context, "wxAppId", wxAppId);
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Persisted under "agreePrivacyStrategy", a key name that differs from the field name. Nothing
     * in this class reads that key back, and the field starts as true.
     */
    public void setAgreedPrivacy(Context context, boolean agreedPrivacy) {
        this.agreedPrivacy = agreedPrivacy;
        saveBoolean(context, "agreePrivacyStrategy", agreedPrivacy);
    }

    public void setAppid(Context context, String appid) {
        this.appid = appid;
        saveString(context, "appid", appid);
    }

    public void setAppkey(Context context, String appkey) {
        this.appkey = appkey;
        saveString(context, "appkey", appkey);
    }

    public void setCacheOaId(Context context, String cacheOaId) {
        this.cacheOaId = cacheOaId;
        saveString(context, "cacheOaId", cacheOaId);
    }

    public void setDoTaskUrl(Context context, String doTaskUrl) {
        this.doTaskUrl = doTaskUrl;
        saveString(context, "doTaskUrl", doTaskUrl);
    }

    /**
     * Not persisted, so ready is back to true in every new process.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setGaid(Context context, String gaid) {
        this.gaid = gaid;
        saveString(context, "gaid", gaid);
    }

    public void setHeadPortrait(Context context, String headPortrait) {
        this.headPortrait = headPortrait;
        saveString(context, "headPortrait", headPortrait);
    }

    public void setMyMissionUrl(Context context, String myMissionUrl) {
        this.myMissionUrl = myMissionUrl;
        saveString(context, "myMissionUrl", myMissionUrl);
    }
}
