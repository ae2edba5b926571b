/*
 * Holds one task's data on top of the category fields it inherits, and adds a per-task countdown
 * and a "launched app" flag. The flag is cached in a volatile field and persisted in the default
 * SharedPreferences, keyed by the task id. The state-check methods compare the integer state
 * against fixed codes. The countdown rewrites the countdown field every second and forwards each
 * tick and the finish to an optional callback. Parcel serialization writes the parent's fields
 * first and then this class's fields in a fixed order, and the Parcel constructor reads them back
 * in that same order.
 */
package com.obrevel.wanted;

import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;

import com.obrevel.application.MyApp;
import com.obrevel.model.UploadScreenshotBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import common.CountDownCallback;

@Keep
public class WantedTaskBean extends WantedTaskCategoryBean {

    /**
     * Cached copy of the stored flag; once it is true, haveLaunchedApp() stops reading
     * preferences.
     */
    private volatile boolean haveLaunchedApp;

    public String id, ut_id, id_show, title, logo, reward, reward_origin, time_limit, check_time, cpdate;
    /**
     * Each state check below compares state with one code (0, 1, 2, 3, 4, 7, 8, 9, 10); countdown
     * is in seconds, because startCountdown multiplies it by 1000.
     */
    public int state, countdown, remain, complete;
    public float rate_default, rate_price;
    public String current_status, current_status2;
    public String fail_reason;
    public String examineTime, timestamp, autoStopTime;
    public List<String> extraParamHistory;
    public String uploadExtraParam;
    public String operation_request;
    public String group_id;

    public ArrayList<UploadScreenshotBean> screenshot_samples = new ArrayList<>();

    /**
     * Neither the timer nor the callback is written to the parcel, so a copy rebuilt from a parcel
     * has no running countdown until startCountdown is called again.
     */
    public transient CountDownTimer countDownTimer;
    public transient CountDownCallback callback;

    /**
     * Only the id is set here; the category fields keep their defaults.
     */
    public WantedTaskBean(String id) {
        this.id = id;
    }

    /**
     * Equal only for the same class, the same categoryId (through super.equals) and the same
     * non-null id; two distinct objects that both have a null id are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        WantedTaskBean that = (WantedTaskBean) o;
        return id != null && id.equals(that.id);
    }

    /**
     * Hashes the id alone, which stays consistent with equals, since equal objects always share
     * the id.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }


    public boolean haveExtraParamHistory() {
        return !(extraParamHistory == null || extraParamHistory.isEmpty());
    }

    /**
     * While the cached value is false, every call reads preferences again, so a flag set by
     * another instance with the same id is picked up later.
     */
    public boolean haveLaunchedApp() {
        if (haveLaunchedApp) return true;
        haveLaunchedApp = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).getBoolean(id, false);
        return haveLaunchedApp;
    }

    public boolean isCanDisputeState() {
        return state == 8;
    }

    public boolean isCheckFailStatus() {
        return state == 4;
    }

    public boolean isCheckPendingStatus() {
        return state == 2;
    }

    public boolean isDisputeFailState() {
        return state == 10;
    }

    public boolean isDisputingState() {
        return state == 9;
    }

    public boolean isGoingStatus() {
        return state == 1;
    }

    public boolean isNormalStatus() {
        return state == 0;
    }

    public boolean isReuploadStatus() {
        return state == 7;
    }

    public boolean isSuccessStatus() {
        return state == 3;
    }

    public void setCountdownCallback(CountDownCallback callback) {
        this.callback = callback;
    }

    /**
     * commit() writes synchronously before the cached field changes, so a later read from
     * preferences sees the new value.
     */
    public void setHaveLaunchedApp(boolean launchApp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
        prefs.edit().putBoolean(id, launchApp).commit();
        haveLaunchedApp = launchApp;
    }

    /**
     * Only moves state 0 to 1; every other state is left as it is.
     */
    public void setStatusToGoing() {
        if (state == 0) state = 1;
    }

    /**
     * Stopping first makes sure at most one timer runs for this bean. For example, countdown 90
     * gives a 90000 ms timer that ticks every 1000 ms.
     */
    public void startCountdown() {
        stopCountdown();
        countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 89950 ms left becomes 89; keeping the value here
                // lets a later startCountdown resume from the remaining time.
                countdown = (int) (millisUntilFinished / 1000);
                if (callback != null) callback.onTick(countdown);
            }
        };
        countDownTimer.start();
    }

    /**
     * Clearing the reference makes a second stop a no-op and lets startCountdown build a fresh
     * timer.
     */
    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first because the Parcel constructor calls super(in) before
        // reading its own fields; any reordering here must be mirrored there.
        super.writeToParcel(dest,flags);
        dest.writeString(this.id);
        dest.writeString(this.ut_id);
        dest.writeString(this.id_show);
        dest.writeString(this.title);
        dest.writeString(this.logo);
        dest.writeString(this.reward);
        dest.writeString(this.reward_origin);
        dest.writeInt(this.state);
        dest.writeInt(this.countdown);
        dest.writeInt(this.remain);
        dest.writeTypedList(this.screenshot_samples);
        dest.writeFloat(this.rate_default);
        dest.writeFloat(this.rate_price);
        dest.writeString(this.time_limit);
        dest.writeInt(this.complete);
        dest.writeString(this.check_time);
        dest.writeString(this.cpdate);
        dest.writeString(this.current_status);
        dest.writeString(this.current_status2);
        dest.writeStringList(this.extraParamHistory);
        dest.writeString(this.uploadExtraParam);
        dest.writeString(this.operation_request);
        dest.writeString(this.fail_reason);
        dest.writeString(this.examineTime);
        dest.writeString(this.timestamp);
        dest.writeString(this.autoStopTime);
        dest.writeString(this.group_id);
    }

    /**
     * Copies each category field from the given category; the task fields stay at their defaults,
     * so id is null.
     */
    public WantedTaskBean(WantedTaskCategoryBean category) {
        this.categoryId = category.categoryId;
        this.categoryIcon = category.categoryIcon;
        this.categoryName = category.categoryName;
        this.categorySecondName = category.categorySecondName;
        this.category = category.category;
        this.launchPackageName = category.launchPackageName;
        this.navigation_string = category.navigation_string;
        this.navigation_string_type = category.navigation_string_type;
        this.customType = category.customType;
        this.canAutoStop = category.canAutoStop;
        this.canSettingGroup = category.canSettingGroup;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, including the typed screenshot
     * list between the ints and the floats.
     */
    public WantedTaskBean(Parcel in) {
        super(in);
        this.id = in.readString();
        this.ut_id = in.readString();
        this.id_show = in.readString();
        this.title = in.readString();
        this.logo = in.readString();
        this.reward = in.readString();
        this.reward_origin = in.readString();
        this.state = in.readInt();
        this.countdown = in.readInt();
        this.remain = in.readInt();
        this.screenshot_samples = in.createTypedArrayList(UploadScreenshotBean.CREATOR);
        this.rate_default = in.readFloat();
        this.rate_price = in.readFloat();
        this.time_limit = in.readString();
        this.complete = in.readInt();
        this.check_time = in.readString();
        this.cpdate = in.readString();
        this.current_status = in.readString();
        this.current_status2 = in.readString();
        this.extraParamHistory = in.createStringArrayList();
        this.uploadExtraParam = in.readString();
        this.operation_request = in.readString();
        this.fail_reason = in.readString();
        this.examineTime = in.readString();
        this.timestamp = in.readString();
        this.autoStopTime = in.readString();
        this.group_id = in.readString();
    }

    public static final Creator<WantedTaskBean> CREATOR = new Creator<WantedTaskBean>() {
        @Override
        public WantedTaskBean createFromParcel(Parcel source) {
            return new WantedTaskBean(source);
        }

        @Override
        public WantedTaskBean[] newArray(int size) {
            return new WantedTaskBean[size];
        }
    };
}
