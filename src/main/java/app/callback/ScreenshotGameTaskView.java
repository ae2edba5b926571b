/*
 * Declares a view contract on top of StateLayoutView for one game screenshot task. It has string
 * and screenshot-list setters, reset calls that take a ScreenshotGameTaskBean, and a getter for
 * the selected bean.
 */
package app.callback;

import android.os.Bundle;

import com.obrevel.model.ScreenshotGameTaskBean;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface ScreenshotGameTaskView extends StateLayoutView {
    void setName(String name);

    void setRewards(String rewards, String rewards_coins);

    void setIcon(String icon);

    void setTitle(String title);

    void setAppShots(List<String> data);

    void setOperation_request(String operation_request);

    ScreenshotGameTaskBean getSelectedBean();

    void resetRelativeScreenshotTaskLayout(ScreenshotGameTaskBean relativeScreenshotTask);

    void resetSymbolVip(boolean isVip);

    void resetSubTaskLockedLayout(ScreenshotGameTaskBean selectedBean);

    void showRobbingLayout();

    /**
     * Quota status arrives as a Bundle plus an int type code, whose values are not defined here.
     */
    void onQuotaStatus(Bundle bundle, int type);
}
