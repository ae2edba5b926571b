package com.telsaria.jtrw.bean;

/**
 * Payment result sent to the task page: payStatus "1" paid, "0" failed with the pay SDK's code.
 */
public class AliPayInfoH5 {
    private String msg;
    private String payStatus;
    public String errorCode;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
