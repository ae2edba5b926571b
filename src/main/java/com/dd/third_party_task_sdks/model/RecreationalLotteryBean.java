package com.dd.third_party_task_sdks.model;

import androidx.annotation.Keep;

/**
 * One picture entry of the "/app/ad/recreation" page: it opens target_url, or, for the Tuia
 * type, the Tuia ad of slot tuia_id.
 */
@Keep
public class RecreationalLotteryBean {
    public static final int TYPE_TUIA = 1;

    public int type;
    public String img_url;
    public String target_url;
    public int tuia_id;

    public boolean isTuiaType() {
        return type == TYPE_TUIA;
    }
}
