/*
 * An opened red package that can be sent between screens as a Parcelable. Its reward and its list
 * of rewarded users are written and read in the same order, and each RewardedGuysBean in the list
 * uses its own Parcelable methods.
 */
package com.obrevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An opened red package: the reward it gave and the users who were rewarded with it.
 */
public class DailySignRedPackageBean implements Parcelable {
    public String reward;
    /**
     * Starts as an empty list. The Parcel constructor replaces it with whatever was written, so a
     * null list that was written comes back as null.
     */
    public List<RewardedGuysBean> rewardedGuys = new ArrayList<>();

    public DailySignRedPackageBean() {
    }

    public DailySignRedPackageBean(Parcel in) {
        // The reading order, reward first and then the list, must match writeToParcel.
        reward = in.readString();
        rewardedGuys = in.createTypedArrayList(RewardedGuysBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reward);
        // writeTypedList writes each user through RewardedGuysBean.writeToParcel.
        // createTypedArrayList reads them back through RewardedGuysBean.CREATOR.
        dest.writeTypedList(rewardedGuys);
    }

    public static final Creator<DailySignRedPackageBean> CREATOR = new Creator<DailySignRedPackageBean>() {
        @Override
        public DailySignRedPackageBean createFromParcel(Parcel source) {
            return new DailySignRedPackageBean(source);
        }

        @Override
        public DailySignRedPackageBean[] newArray(int size) {
            return new DailySignRedPackageBean[size];
        }
    };

    /**
     * One rewarded user and what they got.
     */
    public static class RewardedGuysBean implements Parcelable {
        public String name;
        public String reward;

        public RewardedGuysBean() {
        }

        /**
         * Reads name and then reward, the same order that writeToParcel writes them.
         */
        public RewardedGuysBean(Parcel in) {
            name = in.readString();
            reward = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(reward);
        }

        public static final Creator<RewardedGuysBean> CREATOR = new Creator<RewardedGuysBean>() {
            @Override
            public RewardedGuysBean createFromParcel(Parcel source) {
                return new RewardedGuysBean(source);
            }

            @Override
            public RewardedGuysBean[] newArray(int size) {
                return new RewardedGuysBean[size];
            }
        };
    }
}
