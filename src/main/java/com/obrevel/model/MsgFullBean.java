/*
 * One message with time and content; a click opens its HomeEntryBean target with
 * FLAG_ACTIVITY_NEW_TASK added, so a non-Activity context can start it, and a null bean or intent
 * does nothing.
 */
package com.obrevel.model;

import android.content.Context;
import android.content.Intent;

public class MsgFullBean {
    public String time;
    public String content;
    public HomeEntryBean homeEntryBean;


    public void onClick(Context context) {
        if (homeEntryBean != null) {
            Intent intent = homeEntryBean.getLaunchIntent(context);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
