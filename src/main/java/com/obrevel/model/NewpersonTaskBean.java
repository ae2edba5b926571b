/*
 * Parcelable summary of four first-time tasks, each kept as a String map with "price" and "status"
 * entries, plus a total. writeToParcel and CREATOR move total and then the maps in one fixed
 * order, which must stay identical on both sides. Each isFirst_* is true when its map's status is
 * "0", and each getFirst_*_money returns that map's price.
 */
package com.obrevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class NewpersonTaskBean implements Parcelable {
    public static final Parcelable.Creator<NewpersonTaskBean> CREATOR = new Parcelable.Creator<NewpersonTaskBean>() {
        // Reads in exactly the order writeToParcel writes: total, then share, dget, invite, vtask;
        // swapping either side mixes the maps up. readHashMap(null) uses the default class loader,
        // which is enough for String keys and values.
        public NewpersonTaskBean createFromParcel(Parcel source) {
            NewpersonTaskBean taskBean = new NewpersonTaskBean();
            taskBean.total = source.readString();
            taskBean.first_share = source.readHashMap(null);
            taskBean.first_dget = source.readHashMap(null);
            taskBean.first_invite = source.readHashMap(null);
            taskBean.first_vtask = source.readHashMap(null);
            return taskBean;
        }

        public NewpersonTaskBean[] newArray(int size) {
            return new NewpersonTaskBean[size];
        }
    };
    public static final String KEYPRICE = "price";
    public static final String KEYSTATUS = "status";
    public String total;
    public HashMap<String, String> first_share;
    public HashMap<String, String> first_dget;
    public HashMap<String, String> first_invite;
    public HashMap<String, String> first_vtask;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(total);
        parcel.writeMap(first_share);
        parcel.writeMap(first_dget);
        parcel.writeMap(first_invite);
        parcel.writeMap(first_vtask);
    }

    /**
     * All eight accessors need their map non-null; a missing status gives false and a missing
     * price gives null.
     */
    public boolean isFirst_share() {
        return "0".equals(first_share.get(KEYSTATUS));
    }

    public boolean isFirst_dget() {
        return "0".equals(first_dget.get(KEYSTATUS));
    }

    public boolean isFirst_invite() {
        return "0".equals(first_invite.get(KEYSTATUS));
    }

    public boolean isFirst_vtask() {
        return "0".equals(first_vtask.get(KEYSTATUS));
    }

    public String getFirst_share_money() {
        return first_share.get(KEYPRICE);
    }

    public String getFirst_dget_money() {
        return first_dget.get(KEYPRICE);
    }

    public String getFirst_invite_money() {
        return first_invite.get(KEYPRICE);
    }

    public String getFirst_vtask_money() {
        return first_vtask.get(KEYPRICE);
    }
}
