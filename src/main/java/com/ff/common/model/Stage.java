/*
 * Carries three strings of a timeline day and moves them through a Parcel. The Parcel constructor
 * and writeToParcel must keep the same field order (title, sub_title, operation_request), or
 * values land in the wrong fields.
 */
package com.ff.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One day of a sign-in task's timeline: the day label, its reward and what has to be done.
 */
public class Stage implements Parcelable, Serializable {
    public String title;
    public String sub_title;
    public String operation_request;

    public Stage() {
    }

    public Stage(Parcel in) {
        title = in.readString();
        sub_title = in.readString();
        operation_request = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(sub_title);
        dest.writeString(operation_request);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild Stage objects from a Parcel.
     */
    public static final Parcelable.Creator<Stage> CREATOR = new Parcelable.Creator<Stage>() {
        @Override
        public Stage createFromParcel(Parcel source) {
            return new Stage(source);
        }

        @Override
        public Stage[] newArray(int size) {
            return new Stage[size];
        }
    };
}
