/*
 * Parcelable data holder for one task entry, with a set of exact-match predicates on its type
 * string and an optional planB of the same class. writeToParcel writes the fields and the Parcel
 * constructor reads them back. Both must use the same field order, and that order differs from the
 * declaration order.
 */
package com.obrevel.daily_sign;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.util2.StringUtils;

@Keep
public class DailySignTaskDetailBean implements Parcelable {
    public String task_id;
    public String type;
    public boolean strict;
    public boolean finish;
    public boolean needClick;
    public String url;
    public String slotId;
    public DailySignTaskDetailBean planB;

    public boolean isAdMobileDialog() {
        return "zalsalia_dialog".equals(type);
    }

    public boolean isKs() {
        return "ks".equals(type);
    }

    public boolean isSesame() {
        return "sesame".equals(type);
    }

    public boolean isChuanshanjia() {
        return "chuanshanjia".equals(type);
    }

    public boolean isCoral() {
        return "coral".equals(type);
    }

    public boolean isEmptyType() {
        return StringUtils.isEmpty(type);
    }

    public boolean isCoralDownload() {
        return "coral_download".equals(type);
    }

    public boolean isGDT() {
        return "gdt".equals(type);
    }

    public boolean isYmNovelRewardVideo() {
        return "YmNovel".equals(type);
    }

    public DailySignTaskDetailBean(Parcel in) {
        task_id = in.readString();
        type = in.readString();
        // Booleans travel as one byte each, written as 1 or 0; any nonzero byte reads back as
        // true.
        strict = in.readByte() != 0;
        needClick = in.readByte() != 0;
        url = in.readString();
        finish = in.readByte() != 0;
        slotId = in.readString();
        // planB is parceled recursively, so a whole chain of nested planB entries is carried; a
        // null planB reads back as null.
        planB = in.readParcelable(DailySignTaskDetailBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(task_id);
        dest.writeString(type);
        dest.writeByte((byte) (strict ? 1 : 0));
        dest.writeByte((byte) (needClick ? 1 : 0));
        dest.writeString(url);
        dest.writeByte((byte) (finish ? 1 : 0));
        dest.writeString(slotId);
        dest.writeParcelable(planB, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the framework to rebuild single instances and arrays when unparceling.
     */
    public static final Creator<DailySignTaskDetailBean> CREATOR = new Creator<DailySignTaskDetailBean>() {
        @Override
        public DailySignTaskDetailBean createFromParcel(Parcel in) {
            return new DailySignTaskDetailBean(in);
        }

        @Override
        public DailySignTaskDetailBean[] newArray(int size) {
            return new DailySignTaskDetailBean[size];
        }
    };
}
