/*
 * Holds one surprise task with its status and type codes, compares tasks by id alone, and writes
 * all fields except extra_reward to a Parcel and reads them back.
 */
package com.obrevel.surprise_task;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.ff.common.model.TaskType;

@Keep
public class SurpriseTaskItem implements TaskType, Parcelable {

    public String id;
    public String icon;
    public String title;
    public String sub_title;
    public int status;
    public int type;
    public String specified_id;
    public int specified_type;

    public String extra_reward;

    /**
     * Must read in the same order writeToParcel writes: id, icon, title, sub_title, status, type,
     * specified_type, specified_id. extra_reward is not carried, so an unparceled copy has it
     * null.
     */
    public SurpriseTaskItem(Parcel in) {
        id = in.readString();
        icon = in.readString();
        title = in.readString();
        sub_title = in.readString();
        status = in.readInt();
        type = in.readInt();
        specified_type = in.readInt();
        specified_id = in.readString();
    }

    public SurpriseTaskItem() {
    }


    /**
     * Status codes: 0 normal, 1 reward available, 2 reward taken.
     */
    public boolean isNormalStatus() {
        return status == 0;
    }

    public boolean isRewardAvailableStatus() {
        return status == 1;
    }

    public boolean isGotRewardStatus() {
        return status == 2;
    }

    /**
     * Type codes: 1 answer-question, 2 screenshot game, 3 invite, 4 specified, 5 screenshot. For
     * type 4, specified_type 1, 2 and 3 name the kind of target.
     */
    public boolean isAnswerQuestionType() {
        return this.type == 1;
    }

    public boolean isScreenshotType() {
        return this.type == 5;
    }

    public boolean isScreenshotGameType() {
        return this.type == 2;
    }

    public boolean isInviteType() {
        return this.type == 3;
    }

    public boolean isSpecifiedType() {
        return this.type == 4;
    }

    public boolean isSpecifiedAnswerQuestionType() {
        return this.specified_type == 1;
    }

    public boolean isSpecifiedScreenshotType() {
        return this.specified_type == 3;
    }

    public boolean isSpecifiedScreenshotGameType() {
        return this.specified_type == 2;
    }

    /*
     * 将该任务状态设置为领取成功
     */
    public void setStatusSuccess(double reward) {
        // Status 2 makes isGotRewardStatus true. A reward of 1.5 gives extra_reward 已领1.5元, and 2
        // gives 已领2.0元, since the double is concatenated as is.
        this.status = 2;
        this.extra_reward = "已领" + reward + "元";
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only id, so an item with a null id equals nothing, not even itself.
        // hashCode returns 0 for a null id, which keeps it consistent with equals.
        if (o instanceof SurpriseTaskItem) {
            String id = ((SurpriseTaskItem) o).id;
            return id != null && id.equals(this.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(sub_title);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeInt(specified_type);
        dest.writeString(specified_id);

    }

    public static final Parcelable.Creator<SurpriseTaskItem> CREATOR = new Parcelable.Creator<SurpriseTaskItem>() {
        @Override
        public SurpriseTaskItem createFromParcel(Parcel in) {
            return new SurpriseTaskItem(in);
        }

        @Override
        public SurpriseTaskItem[] newArray(int size) {
            return new SurpriseTaskItem[size];
        }
    };
}
