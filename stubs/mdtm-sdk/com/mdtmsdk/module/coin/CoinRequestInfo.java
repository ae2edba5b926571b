// Stand-in for the closed md TMS coin-task SDK (com.mdtmsdk), which no registry serves.
package com.mdtmsdk.module.coin;

public class CoinRequestInfo {
    public String accountId;
    public String loginKey;
}
