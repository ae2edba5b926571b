/*
 * Holds a task card's fields and answers questions about them through predicate methods. These
 * compare type, share_type, share_mode and the int flags with fixed values. Comparisons put the
 * constant first, so a null field gives false rather than throwing. getFilepath asks
 * DownloadManager2 for the package's download on every call and does not store the result. The
 * class travels through a Parcel, written and read in one field order.
 */
package com.ff.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.download2.DownloadFile;
import app.download2.DownloadManager2;

/**
 * One task card of the lock screen list, parsed from the open-show response. type names the kind
 * of task ("qtask", "vtask", "ntask", "ztask", ...); share tasks carry share_type (1 WeChat
 * timeline, 2 WeChat friend, 3 Qzone, 4 QQ) and share_mode (1 image, 2 link, 3 image with QR code).
 */
public class TaskItem implements Parcelable {
    public String id;
    public String name;
    public String type;
    public String title;
    public String image_thumb;
    public String price_show;
    public String vurl;
    public String share_img_url;
    public String share_type;
    public String share_mode;
    public String package_name;
    public int mine;
    public int day;
    public int free;
    public int rewards_enable;

    public TaskItem() {
    }

    /**
     * Only the value 1 means free; 0 or any other number reads as not free.
     */
    public boolean isFree() {
        return free == 1;
    }

    /**
     * Same rule as isFree: only 1 enables rewards.
     */
    public boolean isRewardsEnable() {
        return rewards_enable == 1;
    }

    public boolean isSurpriseTask() {
        return "surprise_task".equals(type);
    }

    public boolean isScreenshotTask() {
        return "screenshot_task".equals(type);
    }

    public boolean isScreenshotGameTask() {
        return "screenshot_game_task".equals(type);
    }

    public boolean isScreenshotCplTask() {
        return "screenshot_cpl_task".equals(type);
    }

    public boolean isInviteActivity() {
        return "invite".equals(type);
    }

    /**
     * share_type is compared as text, so values such as " 1" or "01" do not match.
     */
    public boolean isShareToWXTimeline() {
        return "1".equals(share_type);
    }

    public boolean isShareToWXFriend() {
        return "2".equals(share_type);
    }

    public boolean isShareToQzone() {
        return "3".equals(share_type);
    }

    public boolean isShareToQQ() {
        return "4".equals(share_type);
    }

    public boolean isShareImage() {
        return "1".equals(share_mode);
    }

    public boolean isShareLink() {
        return "2".equals(share_mode);
    }

    public boolean isShareWaterMarkImage() {
        return "3".equals(share_mode);
    }

    /**
     * Path of this task's downloaded apk, or null when the package was never downloaded here.
     */
    public String getFilepath() {
        // The lookup runs each time, so a download that finishes later is found on the next call.
        DownloadFile file = DownloadManager2.getInstance().findTask(package_name);
        return file != null ? file.getFilePath() : null;
    }

    /**
     * Reads in the exact order writeToParcel writes: eleven strings, then the four ints mine, day,
     * free and rewards_enable. A new field must be added at the same spot in both methods.
     */
    public TaskItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        title = in.readString();
        image_thumb = in.readString();
        price_show = in.readString();
        vurl = in.readString();
        share_img_url = in.readString();
        share_type = in.readString();
        share_mode = in.readString();
        package_name = in.readString();
        mine = in.readInt();
        day = in.readInt();
        free = in.readInt();
        rewards_enable = in.readInt();
    }

    /**
     * flags is not used; every field is written unconditionally, nulls included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(image_thumb);
        dest.writeString(price_show);
        dest.writeString(vurl);
        dest.writeString(share_img_url);
        dest.writeString(share_type);
        dest.writeString(share_mode);
        dest.writeString(package_name);
        dest.writeInt(mine);
        dest.writeInt(day);
        dest.writeInt(free);
        dest.writeInt(rewards_enable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Intents and Bundles rebuild a TaskItem through the Parcel constructor; newArray only
     * sizes an empty array.
     */
    public static final Parcelable.Creator<TaskItem> CREATOR = new Parcelable.Creator<TaskItem>() {
        @Override
        public TaskItem createFromParcel(Parcel source) {
            return new TaskItem(source);
        }

        @Override
        public TaskItem[] newArray(int size) {
            return new TaskItem[size];
        }
    };
}
