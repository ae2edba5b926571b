/*
 * Plain data holder with an id, an integer style and a reward kept as a string; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.obrevel.activity_finish_dialog;

import androidx.annotation.Keep;

@Keep
public class ActivityFinishDialogModelBean {
    public String id;
    public int style;
    //奖励数量
    public String reward;
}
