/*
 * Declares a view contract on top of StateLayoutView for a read-book screenshot task. Setters take
 * plain strings and image lists, while the reset calls take the whole ScreenshotReadbookTaskBean.
 * Uploading links three members: the view builds upload slots, hands back a map of local image
 * paths, and receives the upload result.
 */
package app.callback;

import android.os.Bundle;

import com.obrevel.model.ScreenshotReadbookTaskBean;
import com.obrevel.model.UploadScreenshotBean;
import com.ff.common.model.Stage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.shortcut.StateLayoutView;

public interface ScreenshotReadbookTaskView extends StateLayoutView {

    void setTaskName(String name);

    void setTaskRewards(String rewards);

    void setTaskIcon(String icon);

    void setExampleDownloadUrl(List<String> images);

    void setTitleContent(String title, String titleContent);

    void setCopyIntention(String copy_intention);

    void setCopylinkAddr(String copy_linkaddr);

    void setReadbookID(String id);

    void setAtEmployerName(String data);

    void setAtEmployerID(String data);

    void resetFailReason(ScreenshotReadbookTaskBean data);

    void resetCountdown(ScreenshotReadbookTaskBean data);

    void resetTaskProgress(ScreenshotReadbookTaskBean data);

    void setDownOpenTaskBtn(ScreenshotReadbookTaskBean data);

    void initUploadItems(int requestNumber, ArrayList<UploadScreenshotBean> list);

    Map<String, String> getLocalImagePathsWithID();

    /**
     * One call carries the event string, a Stage list, an abandon flag and two string IDs.
     */
    void uploadSuccess(String screenshotTaskEvent, ArrayList<Stage> data, boolean needAbandon, String id, String part_id);

    void showWaitingDialog();

    void dismissWaitingDialog();

    void showRobbingLayout();

    void onQuotaStatus(ScreenshotReadbookTaskBean selectedBean, Bundle extraData);
}
