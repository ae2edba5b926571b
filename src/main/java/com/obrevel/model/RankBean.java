/*
 * A Parcelable rank row of four strings. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.obrevel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RankBean implements Parcelable{

    public String serial_number;
    public String icon;
    public String user_id;
    public String reward;

    /**
     * Reads serial_number, icon, user_id and reward in the order writeToParcel writes them. Any
     * mismatch puts values into the wrong fields.
     */
    public RankBean(Parcel in) {
        serial_number = in.readString();
        icon = in.readString();
        user_id = in.readString();
        reward = in.readString();
    }

    public static final Creator<RankBean> CREATOR = new Creator<RankBean>() {
        @Override
        public RankBean createFromParcel(Parcel in) {
            return new RankBean(in);
        }

        @Override
        public RankBean[] newArray(int size) {
            return new RankBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the read order in the Parcel constructor.
        dest.writeString(serial_number);
        dest.writeString(icon);
        dest.writeString(user_id);
        dest.writeString(reward);
    }
}
