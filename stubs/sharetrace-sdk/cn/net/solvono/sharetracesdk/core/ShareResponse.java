// Stand-in for the share-trace SDK (cn.net.solvono.sharetracesdk), which no registry serves. It does
// none of that SDK's work: it sends no request, tracks no activity and reports no install source.
package cn.net.solvono.sharetracesdk.core;

public class ShareResponse {
    public int code;
    public String data;
}
