// Stand-in for the closed md TMS coin-task SDK (com.mdtmsdk), which no registry serves.
package com.mdtmsdk.module.coin;

import java.util.ArrayList;

public class CoinTaskType {
    public int task_type;
    public ArrayList<CoinTask> coinTasks;
}
