/*
 * Describes one screenshot slot of a task: sample image, uploaded image, texts and copyable
 * content. An entry with picture_introduce set is a guide step. The class is Parcelable:
 * writeToParcel and the Parcel constructor move seven strings and then one byte in the same fixed
 * order.
 */
package com.obrevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util2.StringUtils;

public class UploadScreenshotBean implements Parcelable{
    public String id;
    public String sample; //示例图
    public String uploaded; //操作步骤的图
    public String copyContent; //可复制的内容
    public String upload_introduce;//活动截图对应的说明
    public String upload_introduce2;//第二张图片的说明 可为空
    public boolean isSampleImgLocalUrl;
    /**
     * A non-empty value makes isGuide true, which excludes the entry from
     * ScreenshotTaskBean.getScreenshotRequestNumber.
     */
    public String picture_introduce;//给操作步骤引导开发的 如果有的话其他字段无效了 除了id

    public boolean isGuide(){
        return !StringUtils.isEmpty(picture_introduce);
    }

    /**
     * Leaves every field null or false.
     */
    public UploadScreenshotBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.sample);
        dest.writeString(this.uploaded);
        dest.writeString(this.copyContent);
        dest.writeString(this.upload_introduce);
        dest.writeString(this.upload_introduce2);
        dest.writeString(this.picture_introduce);
        // The boolean goes last as a single byte, 1 or 0.
        dest.writeByte(this.isSampleImgLocalUrl ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one must be
     * added at the same position in the other or every later field is misread. Any nonzero byte
     * restores as true.
     */
    public UploadScreenshotBean(Parcel in) {
        this.id = in.readString();
        this.sample = in.readString();
        this.uploaded = in.readString();
        this.copyContent = in.readString();
        this.upload_introduce = in.readString();
        this.upload_introduce2 = in.readString();
        this.picture_introduce = in.readString();
        this.isSampleImgLocalUrl = in.readByte() != 0;
    }

    /**
     * Used by the Parcel machinery to rebuild instances through the Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Creator<UploadScreenshotBean> CREATOR = new Creator<UploadScreenshotBean>() {
        @Override
        public UploadScreenshotBean createFromParcel(Parcel source) {
            return new UploadScreenshotBean(source);
        }

        @Override
        public UploadScreenshotBean[] newArray(int size) {
            return new UploadScreenshotBean[size];
        }
    };
}
