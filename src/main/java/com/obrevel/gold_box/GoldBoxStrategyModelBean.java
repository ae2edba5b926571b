package com.obrevel.gold_box;

import java.util.List;

/**
 * The gold box strategy page: the user's current level and every level with its capacity.
 */
public class GoldBoxStrategyModelBean {
    public int currentLv;
    public List<GoldBoxStrategyLevelBean> levels;

    /**
     * One level of the gold box; lv starts at 1.
     */
    public static class GoldBoxStrategyLevelBean {
        public int lv;
        public int capacity;
    }
}
