/*
 * Carries a response's stage, pending reward and stage list, and only those three go into a
 * Parcel. The answer-result and app-info fields exist only on the live object and are lost when it
 * is passed as a Parcelable.
 */
package com.obrevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ff.common.model.Stage;

import java.util.List;

public class QTaskRespBean implements Parcelable{
    public static final int R = 0;
    public static final int E = 1;
    public static final int RR = 2;
    public static final int RE = 3;

    public int stage;
    public String pending_reward;
    public List<Stage> stages;

    /**
     * Answer result: 1 correct, 2 no quota left, anything else wrong. These fields are not
     * parcelled.
     */
    public int completed;
    /**
     * 1 while the user may try again after a wrong answer.
     */
    public int total;
    /**
     * noTry and appinfo, like completed and total, are not written to the parcel, so after a round
     * trip they come back null.
     */
    public String noTry;
    public AppInfo appinfo;

    public static class AppInfo {
        public String appname;
    }

    public QTaskRespBean(int stage, String pending_reward, List<Stage> stages){
        this.stage = stage;
        this.pending_reward = pending_reward;
        this.stages = stages;
    }

    public QTaskRespBean(){}


    public static final Creator<QTaskRespBean> CREATOR = new Creator<QTaskRespBean>() {
        @Override
        public QTaskRespBean createFromParcel(Parcel in) {
            // Reads in the exact order that writeToParcel writes: int, then string, then list.
            // Changing one side without the other shifts every later value into the wrong field.
            QTaskRespBean bean = new QTaskRespBean();
            bean.stage =in.readInt();
            bean.pending_reward =in.readString();
            // readArrayList uses Stage's class loader to rebuild the list elements.
            bean.stages = in.readArrayList(Stage.class.getClassLoader());
            return bean;
        }

        @Override
        public QTaskRespBean[] newArray(int size) {
            return new QTaskRespBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stage);
        dest.writeString(pending_reward);
        dest.writeList(stages);
    }
}
