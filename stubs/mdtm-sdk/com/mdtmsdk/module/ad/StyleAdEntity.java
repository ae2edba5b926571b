// Stand-in for the closed md TMS coin-task SDK (com.mdtmsdk), which no registry serves.
package com.mdtmsdk.module.ad;

public class StyleAdEntity {
    public String mPkgName;
    public String mUniqueKey;
    public String mDownloadUrl;
}
