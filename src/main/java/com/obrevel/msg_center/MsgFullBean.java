/*
 * Holds one message-centre entry: id, icon, title, subtitle, time string, read flag and an
 * attached HomeEntryBean.
 */
package com.obrevel.msg_center;

import androidx.annotation.Keep;

import com.obrevel.model.HomeEntryBean;

@Keep
public class MsgFullBean {
    public String id;
    public String icon;
    public String title;
    public String subtitle;
    public String time;
    public boolean read;

    public HomeEntryBean entryBean;
}
