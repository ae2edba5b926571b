package com.obrevel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A withdraw coupon: its amount is taken off what a withdrawal costs. It travels between the
 * withdraw screens as a Parcelable.
 */
public class CouponBean implements Parcelable {
    public String id;
    /**
     * A decimal string such as "0.5".
     */
    public String amount;
    public String desc;
    public boolean used;

    public CouponBean() {
    }

    public CouponBean(Parcel in) {
        id = in.readString();
        amount = in.readString();
        desc = in.readString();
        used = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(id);
        dest.writeString(amount);
        dest.writeString(desc);
        dest.writeInt(used ? 1 : 0);
    }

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
