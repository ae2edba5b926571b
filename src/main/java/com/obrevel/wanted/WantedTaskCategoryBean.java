/*
 * Parcelable record for one task category: its id, display texts, numeric type codes and three
 * boolean options. Two objects are equal when their categoryId strings are equal. writeToParcel
 * and the Parcel constructor use one fixed field order, with each boolean stored as a single byte.
 */
package com.obrevel.wanted;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class WantedTaskCategoryBean implements Parcelable {

    public String categoryId, categoryIcon, categoryName, launchPackageName, navigation_string, categorySecondName;
    public int category, navigation_string_type;
    public boolean customType;
    public boolean canAutoStop;
    public boolean canSettingGroup;

    public WantedTaskCategoryBean() {
    }

    /**
     * A null argument, an object of another type or a null categoryId on the argument throws
     * inside the try, and the catch turns that into false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        try {
            return ((WantedTaskCategoryBean) obj).categoryId.equals(this.categoryId);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isCustomType() {
        return customType;
    }

    /**
     * Type code 0 of navigation_string_type counts as this type.
     */
    public boolean isNavigationKlType() {
        return navigation_string_type == 0;
    }

    public boolean isPDDType() {
        return category == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryIcon);
        dest.writeString(this.categoryName);
        dest.writeString(this.categorySecondName);
        dest.writeInt(this.category);
        dest.writeString(this.launchPackageName);
        dest.writeString(this.navigation_string);
        dest.writeInt(this.navigation_string_type);
        // Each boolean becomes one byte, 1 or 0, and reads back as true for any nonzero byte.
        dest.writeByte(this.customType ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canAutoStop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canSettingGroup ? (byte) 1 : (byte) 0);
    }

    /**
     * Field order must match writeToParcel exactly; WantedTaskBean depends on this when it calls
     * super(in).
     */
    public WantedTaskCategoryBean(Parcel in) {
        this.categoryId = in.readString();
        this.categoryIcon = in.readString();
        this.categoryName = in.readString();
        this.categorySecondName = in.readString();
        this.category = in.readInt();
        this.launchPackageName = in.readString();
        this.navigation_string = in.readString();
        this.navigation_string_type = in.readInt();
        this.customType = in.readByte() != 0;
        this.canAutoStop = in.readByte() != 0;
        this.canSettingGroup = in.readByte() != 0;
    }

    public static final Creator<WantedTaskCategoryBean> CREATOR = new Creator<WantedTaskCategoryBean>() {
        @Override
        public WantedTaskCategoryBean createFromParcel(Parcel source) {
            return new WantedTaskCategoryBean(source);
        }

        @Override
        public WantedTaskCategoryBean[] newArray(int size) {
            return new WantedTaskCategoryBean[size];
        }
    };
}
