/*
 * Holds one coupon's fields and carries it between components as a Parcelable. Integer codes drive
 * the predicates: state 0, 1 and 2 mean available, used and expired, and type 1, 2 and 3 pick the
 * answer, screenshot and CPL-list kinds. A non-empty task_id or url_browser marks task-specific
 * and browser coupons. An optional countdown, in seconds, can be run by an Android CountDownTimer
 * that reports each tick to a registered callback.
 */
package com.obrevel.coupon;

import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import common.CountDownCallback;
import app.util2.StringUtils;

@Keep
public class CouponBean implements Parcelable {
    public int state;
    public String title;
    public String subtitle;
    public String expire_time;
    public String amount;
    public int type;
    public int countdown;
    public String task_id;
    public String url_browser;
    public String icon_url_browser;

    /**
     * These are transient and are not written to the parcel, so a bean rebuilt from a parcel
     * starts with no callback and no timer.
     */
    public transient CountDownCallback callback;
    public transient CountDownTimer countDownTimer;

    public boolean isWxType;


    public boolean available() {
        return 0 == state;
    }

    public boolean used() {
        return 1 == state;
    }

    public boolean expired() {
        return 2 == state;
    }

    public boolean specificTask() {
        return !StringUtils.isEmpty(task_id);
    }

    public boolean isAnswerTaskType() {
        return 1 == type;
    }

    public boolean isScreenshotTaskType() {
        return 2 == type;
    }

    public boolean isCplListType() {
        return 3 == type;
    }

    public boolean isBrowserType(){
       return !StringUtils.isEmpty(url_browser);
    }

    /**
     * The timer reads this field on every tick, so replacing or nulling the callback takes effect
     * on the next tick.
     */
    public void setCountdownCallback(CountDownCallback callback) {
        this.callback = callback;
    }

    public void startCountdown() {
        // Any earlier timer is cancelled first so that a bean never has two timers writing
        // countdown.
        stopCountdown();
        // countdown is in seconds, so a value of 90 gives a 90000 ms timer that ticks every 1000
        // ms.
        countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Writing the remaining whole seconds back lets a later startCountdown resume from
                // where this one stopped; 45500 ms left stores 45.
                countdown = (int) (millisUntilFinished / 1000);
                if (null != callback) {
                    callback.onTick(countdown);
                }
            }

            @Override
            public void onFinish() {
                // countdown keeps its last ticked value here; it is not reset to 0.
                if (null != callback) {
                    callback.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    public void stopCountdown() {
        // Does nothing when no timer is running. Clearing the reference lets the next start create
        // a new timer.
        if (null != countDownTimer) {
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
        // The write order must match the read order in the Parcel constructor field by field,
        // because a parcel carries no field names.
        dest.writeInt(this.state);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.expire_time);
        dest.writeString(this.amount);
        dest.writeInt(this.type);
        dest.writeInt(this.countdown);
        dest.writeString(this.task_id);
        dest.writeString(this.url_browser);
        dest.writeString(this.icon_url_browser);
        // The boolean is written as 1 or 0 and read back as true for any non-zero value.
        dest.writeInt(this.isWxType ? 1 : 0);
    }

    public CouponBean() {
    }

    public CouponBean(Parcel in) {
        this.state = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.expire_time = in.readString();
        this.amount = in.readString();
        this.type = in.readInt();
        this.countdown = in.readInt();
        this.task_id = in.readString();
        this.url_browser=in.readString();
        this.icon_url_browser=in.readString();
        this.isWxType = in.readInt() != 0;
    }

    /**
     * Parcelable requires this so that lists of beans can be put into a Bundle and read back.
     */
    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel source) {
            return new CouponBean(source);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };
}
