/*
 * Plain data holder of reward and title strings, a list of further task strings, a logo string and
 * a HomeEntryBean, with no behaviour.
 */
package com.obrevel.home;

import androidx.annotation.Keep;

import com.obrevel.model.HomeEntryBean;

import java.util.List;

@Keep
public class QuestionTaskBean {

    public String reward;

    public String title;

    public List<String> moreTask;

    public String logo_app;

    public HomeEntryBean entryBean;

    public String totalReward;
}
