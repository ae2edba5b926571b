/*
 * Parcelable task group with an id, a name and a list of tasks that is created on first use. The
 * list is written as a typed list and rebuilt with WantedTaskBean.CREATOR.
 */
package com.obrevel.wanted;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class WantedTaskGroupBean implements Parcelable {
    public String group_id;
    public String name;
    private List<WantedTaskBean> list;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Treats a null list as empty without creating one.
     */
    public boolean empty() {
        return list == null || list.isEmpty();
    }

    /**
     * Creates the list on first access, so callers can iterate over it or add to it without a null
     * check.
     */
    public List<WantedTaskBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.group_id);
        dest.writeString(this.name);
        dest.writeTypedList(this.list);
    }

    /**
     * Reads group_id, name and list in the order writeToParcel wrote them.
     */
    public WantedTaskGroupBean(Parcel in) {
        this.group_id = in.readString();
        this.name = in.readString();
        this.list = in.createTypedArrayList(WantedTaskBean.CREATOR);
    }

    public static final Creator<WantedTaskGroupBean> CREATOR = new Creator<WantedTaskGroupBean>() {
        @Override
        public WantedTaskGroupBean createFromParcel(Parcel source) {
            return new WantedTaskGroupBean(source);
        }

        @Override
        public WantedTaskGroupBean[] newArray(int size) {
            return new WantedTaskGroupBean[size];
        }
    };
}
