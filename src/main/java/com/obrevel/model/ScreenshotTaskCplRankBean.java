package com.obrevel.model;

import java.util.List;

/**
 * rankItems may be null, since nothing here initialises it.
 */
public class ScreenshotTaskCplRankBean {

    public String title;
    public String title2;
    public List<RankItem> rankItems;

    public static class RankItem {
        public String account;
        public String reward;
        public String achieve_time; //达成时间
        public boolean is_me;
    }

}
