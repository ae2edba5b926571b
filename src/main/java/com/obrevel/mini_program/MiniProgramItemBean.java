package com.obrevel.mini_program;

import androidx.annotation.Keep;

import com.ff.common.model.Stage;

import java.util.List;

/**
 * One mini program task in the user's list.
 */
@Keep
public class MiniProgramItemBean {
    public String name;
    public String cpdate;
    public String receivedReward;
    public String total_reward;
    public String app_logo;
    public List<Stage> timeline;

    /**
     * A task with sign-in days has a timeline of them.
     */
    public boolean haveSignTask() {
        return timeline != null && !timeline.isEmpty();
    }
}
