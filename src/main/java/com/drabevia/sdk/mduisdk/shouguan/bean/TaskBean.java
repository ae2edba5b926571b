package com.drabevia.sdk.mduisdk.shouguan.bean;

import com.mdtmsdk.module.ad.StyleAdEntity;
import com.mdtmsdk.module.coin.CoinTask;

import java.util.ArrayList;
import java.util.List;

/**
 * One coin task type sent to the service, with its tasks and the ads found for it.
 */
public class TaskBean {
    private int task_type;
    private List<StyleAdEntity> adEntitys;
    private ArrayList<CoinTask> coinTasks;

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public List<StyleAdEntity> getAdEntitys() {
        return adEntitys;
    }

    public void setAdEntitys(List<StyleAdEntity> adEntitys) {
        this.adEntitys = adEntitys;
    }

    public void setCoinTasks(ArrayList<CoinTask> coinTasks) {
        this.coinTasks = coinTasks;
    }
}
