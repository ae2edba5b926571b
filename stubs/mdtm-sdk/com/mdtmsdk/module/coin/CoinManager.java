// Stand-in for the closed md TMS coin-task SDK (com.mdtmsdk), which no registry serves.
// Every request fails with -1 and fills in nothing, as the SDK does when its server is unreachable.
package com.mdtmsdk.module.coin;

import java.util.ArrayList;

public class CoinManager {

    public int GetTasks(CoinRequestInfo info, ArrayList<Integer> types, ArrayList<CoinTaskType> out) {
        return -1;
    }

    public int SubmitBatchTask(CoinRequestInfo info, ArrayList<CoinTask> tasks, ArrayList<SubmitResultItem> out) {
        return -1;
    }
}
