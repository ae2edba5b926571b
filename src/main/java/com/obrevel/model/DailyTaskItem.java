/*
 * Daily task list item whose integer status, type and specified_type codes are read through
 * predicates, and which can be sent through a Parcel. writeToParcel and the Parcel constructor
 * read and write the same fields in the same order, and extra_reward is not among them, so a copy
 * rebuilt from a parcel has extra_reward null. Equality is decided by id alone.
 */
package com.obrevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ff.common.model.TaskType;

/**
 * 每日任务列表的Item条目数据
 */
public class DailyTaskItem implements TaskType, Parcelable {
    public String id;
    public String icon;//效果预览的icon地址
    public String title;
    public String sub_title;
    public int status;//当前任务的状态
    public String extra_reward;//已奖励多少
    public int type;//任务类型
    public int specified_type;//指定任务的类型
    public String specified_id;//代表了指定的任务id


    public DailyTaskItem() {
    }

    /**
     * Status codes: 0 normal, 1 reward available, 2 reward collected; setStatusSuccess is what
     * moves an item to 2.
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
     * 判断是否为 答题任务
     */
    public boolean isAnswerQuestionType() {
        // Type codes: 1 answer, 2 screen-record idle, 3 invite, 4 specified, 5 screenshot;
        // specified_type below uses its own numbering 1 to 3.
        return type == 1;
    }

    /**
     * 判断是否为 录屏挂机任务
     */
    public boolean isScreenshotGameType() {
        return type == 2;
    }


    /**
     * 判断是否为 截图任务
     */
    public boolean isScreenshotType() {
        return type == 5;
    }


    /**
     * 默认邀请朋友类型任务
     */
    public boolean isInviteType() {
        return type == 3;
    }

    /**
     * 是否属于指定的任务类型
     */
    public boolean isSpecifiedType() {
        return type == 4;
    }

    /**
     * 判断是否为 答题来源指定任务
     */
    public boolean isSpecifiedAnswerQuestionType() {
        return specified_type == 1;
    }

    /**
     * 判断是否为 录屏挂机来源的指定任务
     */
    public boolean isSpecifiedScreenshotGameType() {
        return specified_type == 2;
    }

    /**
     * 判断是否为 截图来源的指定任务
     */
    public boolean isSpecifiedScreenshotType() {
        return specified_type == 3;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items with null ids never compare equal, and an item with a null id is not even
        // equal to itself.
        return obj instanceof DailyTaskItem && ((DailyTaskItem) obj).id != null && ((DailyTaskItem) obj).id.equals(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public void setStatusSuccess(double earnedMoney) {
        this.status = 2;
        // Java's double formatting is used, so 0.5 gives "已领0.5元" and 1 gives "已领1.0元".
        this.extra_reward = "已领" + earnedMoney + "元";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor exactly, or fields land in the
        // wrong members.
        dest.writeString(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.sub_title);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeInt(this.specified_type);
        dest.writeString(this.specified_id);
    }


    public DailyTaskItem(Parcel in) {
        this.id = in.readString();
        this.icon = in.readString();
        this.title = in.readString();
        this.sub_title = in.readString();
        this.status = in.readInt();
        this.type = in.readInt();
        this.specified_type = in.readInt();
        this.specified_id = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild items through the Parcel constructor.
     */
    public static final Parcelable.Creator<DailyTaskItem> CREATOR = new Parcelable.Creator<DailyTaskItem>() {
        @Override
        public DailyTaskItem createFromParcel(Parcel source) {
            return new DailyTaskItem(source);
        }

        @Override
        public DailyTaskItem[] newArray(int size) {
            return new DailyTaskItem[size];
        }
    };
}
