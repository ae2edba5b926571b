package com.obrevel.view;

import com.ff.common.model.DownloadTaskBean;

import java.util.HashMap;
import java.util.List;

/**
 * Detail screen of one download task: loading, error and content states plus the app's details
 * and its download button.
 */
public interface DownloadTaskView {

    void showLoading();

    void showContent();

    void showError();

    void setName(String name);

    void setTitle(String title);

    void setAppContent(String appContent);

    void setSize(String size);

    void setDownloadCount(String downloadCount);

    void setTaskContent(String taskContent);

    void setPrice(String price);

    void loadAppIcon(String path);

    void bindDownloadButton(DownloadTaskBean detailBean);

    void clearDownloadClick();

    /**
     * Each entry holds a screenshot path under "file".
     */
    void loadScreenshots(List<HashMap<String, String>> list);
}
