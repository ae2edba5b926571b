/*
 * Stores eight string values behind getter and setter pairs, with no parsing, validation or
 * derived values. Even flags and counts such as is_show and money_count stay raw strings that
 * callers must convert.
 */
package com.obrevel.model;

public class ReadShareDetailBean {

    private String vget;
    private String vday;
    private String vurl;
    private String is_show;
    private String dget;
    private String ccount;
    private String money_count;
    private String task_id;

    public String getVget() {
        return vget;
    }

    public void setVget(String vget) {
        this.vget = vget;
    }

    public String getVday() {
        return vday;
    }

    public void setVday(String vday) {
        this.vday = vday;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    /**
     * Returns is_show unchanged as a string; calling code decides what its value means.
     */
    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getDget() {
        return dget;
    }

    public void setDget(String dget) {
        this.dget = dget;
    }

    public String getCcount() {
        return ccount;
    }

    public void setCcount(String ccount) {
        this.ccount = ccount;
    }

    /**
     * money_count and ccount are strings too, so null or non-numeric values reach callers as they
     * are.
     */
    public String getMoney_count() {
        return money_count;
    }

    public void setMoney_count(String money_count) {
        this.money_count = money_count;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
