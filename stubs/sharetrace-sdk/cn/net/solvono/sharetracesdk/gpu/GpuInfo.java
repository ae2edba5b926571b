// Stand-in for the share-trace SDK (cn.net.solvono.sharetracesdk), which no registry serves. It does
// none of that SDK's work: it sends no request, tracks no activity and reports no install source.
package cn.net.solvono.sharetracesdk.gpu;

/** Holds nothing: the stand-in reads no GPU values. */
public class GpuInfo {
    public GpuInfo(String renderer, String vendor) {
    }
}
