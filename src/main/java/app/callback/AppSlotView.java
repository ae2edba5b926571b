/*
 * Declares a view contract on top of StateLayoutView that takes an AppInfo list, plus paired set
 * and unset calls for three numbered slots.
 */
package app.callback;

import com.ff.common.model.AppInfo;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface AppSlotView extends StateLayoutView {
    void setData(List<AppInfo> data);

    void unSetApp1();

    void setApp1(AppInfo appInfo);

    void unSetApp2();

    void setApp2(AppInfo appInfo);

    void unSetApp3();

    void setApp3(AppInfo appInfo);
}
