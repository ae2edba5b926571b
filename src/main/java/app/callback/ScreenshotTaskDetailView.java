/*
 * Declares a view contract on top of StateLayoutView for a screenshot task detail screen. Setters
 * take strings, and most reset calls take the whole ScreenshotTaskBean, leaving the view to read
 * its fields. Uploading joins initUploadItems, getLocalImagePathsWithID and uploadSuccess. Paired
 * show and hide calls switch between the open-app and upload UI.
 */
package app.callback;

import android.content.Context;
import android.os.Bundle;

import com.obrevel.model.ScreenshotTaskBean;
import com.obrevel.model.UploadScreenshotBean;
import com.ff.common.model.Stage;

import java.util.ArrayList;
import java.util.Map;

import app.shortcut.StateLayoutView;

public interface ScreenshotTaskDetailView extends StateLayoutView {
    void setName(String name);

    void setRewards(String rewards);

    void setIcon(String icon);

    Context getContext();

    /**
     * Besides getContext, this is the only member that hands data back: a String to String map.
     */
    Map<String, String> getLocalImagePathsWithID();

    void initUploadItems(int requestNumber, ArrayList<UploadScreenshotBean> list);

    /**
     * The result call bundles an event string, a Stage list, a boolean and two string IDs.
     */
    void uploadSuccess(String screenshotTaskEvent, ArrayList<Stage> data, boolean isOK, String req, String orderID);

    void showWaitingDialog();

    void dismissWaitingDialog();

    void setDownBtn(ScreenshotTaskBean data);

    void registerRewardReceiver();

    void setOperation_request(String operation_request);

    /**
     * Quota status comes with the bean and an extra Bundle, unlike the game task view, which uses
     * an int type code.
     */
    void onQuotaStatus(ScreenshotTaskBean data,Bundle extradata);

    void resetRelativeScreenshotTaskLayout(ScreenshotTaskBean relativeScreenshotTask);

    void showRobbingLayout();

    void abandonSuccess(boolean isHalfReward);

    void resetErrorReport(ScreenshotTaskBean selectedBean);

    void setOpenAPPOperationRequest(String operation_request);

    void resetVipRewardSymbol(ScreenshotTaskBean selectedBean);

    void resetExtraRewardSymbol(ScreenshotTaskBean selectedBean);

    void resetCountdown(ScreenshotTaskBean selectedBean);

    void resetTaskProgress(ScreenshotTaskBean selectedBean);

    void resetFailReason(ScreenshotTaskBean selectedBean);

    void resetExtraRewardCouponSymbol(ScreenshotTaskBean selectedBean);

    /**
     * These are four no-argument toggles, and each show call has a matching hide call.
     */
    void hideOpenAppUI();
    void hideUploadScreenUI();
    void showOpenAppUI();
    void showUploadScreenUI();

    void showSubTaskLayout(String subTaskDesc);

    void hideSubTaskLayout();

    void initExtraParamLayout(ScreenshotTaskBean selectedBean);
}
