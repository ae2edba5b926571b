package com.obvadex.admediation.bean;

import java.util.List;

/**
 * The ad server's answer for one ad position: the platforms to try, in waterfall order.
 */
public class NewAdInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One platform entry of the waterfall.
     */
    public static class DataBean {
        /** 0 direct, 3 Chuanshanjia, 5 Youlianghui, 11/12 their optimised variants, 15 JD. */
        private int ad_from;
        private String extra_info;
        /** 0: app downloads start without asking; otherwise the user is asked first. */
        private int download_tip;
        private UnionInfo unionInfo;

        public int getAd_from() {
            return ad_from;
        }

        public String getExtra_info() {
            return extra_info;
        }

        public int getDownload_tip() {
            return download_tip;
        }

        public UnionInfo getUnionInfo() {
            return unionInfo;
        }
    }

    /**
     * The ids the platform's own SDK is called with.
     */
    public static class UnionInfo {
        private String appId;
        private String positionId;
        private String appKey;
        /** Chuanshanjia interstitial: 0 the older template interstitial, otherwise full-screen video. */
        private int renderVersion;

        public String getAppId() {
            return appId;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getAppKey() {
            return appKey;
        }

        public int getRenderVersion() {
            return renderVersion;
        }
    }
}
