/*
 * Plain data for a task's ranking: two title strings and a list of RankItem rows, each flagged by
 * is_me.
 */
package com.obrevel.model;

import java.io.Serializable;
import java.util.List;

public class ScreenshotTaskCplRankBean implements Serializable {

    public String title;
    public String title2;
    public List<RankItem> rankItems;

    public static class RankItem implements Serializable {
        public String account;
        public String reward;
        public String achieve_time; //达成时间
        public boolean is_me;
    }

}
