/*
 * Plain holder of one ad record: eight String fields, each with a setter and getter that do no
 * checks, so any field reads null until it is set. The accessors for adName are named getADname
 * and setADname.
 */
package com.tencent.tmsecure.dksdk.Bean;

/**
 * One ad record as {@link com.tencent.tmsecure.dksdk.db.AdInfoDao} stores it in table txAdInfo.
 */
public class TxAdInfo {

    private String adName;
    private String adPackageName;
    private String appPackName;
    private String productId;
    private String adType;
    /**
     * Kept as text like every other field, so callers that need a number must parse it themselves.
     */
    private String coinNum;
    private String channelId;
    private String orderId;

    public String getADname() {
        return adName;
    }

    public void setADname(String adName) {
        this.adName = adName;
    }

    public String getAdPackageName() {
        return adPackageName;
    }

    public void setAdPackageName(String adPackageName) {
        this.adPackageName = adPackageName;
    }

    public String getAppPackName() {
        return appPackName;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
