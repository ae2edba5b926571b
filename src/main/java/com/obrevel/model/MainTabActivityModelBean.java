/*
 * Main tab payload: an integer type code (0, 1 and 3 have predicates, other values match none),
 * pending gold, a lottery result and HomeEntryBean tasks.
 */
package com.obrevel.model;

import java.util.List;

public class MainTabActivityModelBean {
    public int type;
    public int pendingGold;
    public float lotteryResult;
    public List<HomeEntryBean> taskList;

    public boolean isAnswerTaskType() {
        return type == 0;
    }

    public boolean isWebviewType() {
        return type == 1;
    }

    public boolean isWithdraw66Type(){
        return type == 3;
    }
}
