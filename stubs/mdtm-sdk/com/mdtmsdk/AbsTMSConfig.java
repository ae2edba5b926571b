// Stand-in for the closed md TMS coin-task SDK (com.mdtmsdk), which no registry serves.
// Only the members MdVideoAdManager calls; it reaches no server.
package com.mdtmsdk;

public abstract class AbsTMSConfig {

    public abstract String getServerAddress();
}
