/*
 * Holds one mini-program task's state, name, reward, logo, timeline stages, tips and mini-program
 * link, with predicates over the integer state code.
 */
package com.obrevel.mini_program;

import androidx.annotation.Keep;

import com.obrevel.wxapi.WxMiniProgramBean;
import com.ff.common.model.Stage;

import java.util.List;

/**
 * 小程序任务状态数据
 */
@Keep
public class MiniProgramTaskStateBean {
    public String task_id;
    public int state;
    public String name;
    public String rewards;
    public String app_logo;
    public List<Stage> timeline;
    public String tips;
    public WxMiniProgramBean wxMiniProgramBean;


    /**
     * 是否成功状态
     */
    public boolean isSuccessState() {
        // State codes: 2 success, 0 expired, 1 failed; any other value makes all three predicates
        // false.
        return state == 2;
    }

    /**
     * 是否过期状态
     */
    public boolean isExpireState() {
        return state == 0;
    }

    /**
     * 是否失败状态
     */
    public boolean isFailState() {
        return state == 1;
    }

    /**
     * 是否有进度说明
     */
    public boolean haveSignTask() {
        // A null timeline and an empty one both count as having no progress.
        return timeline != null && !timeline.isEmpty();
    }
}
