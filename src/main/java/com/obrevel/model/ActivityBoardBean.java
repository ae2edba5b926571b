/*
 * Announcement entry whose hot and new flags are strings; each predicate is true only for exactly
 * "1", so null or other values read false.
 */
package com.obrevel.model;

public class ActivityBoardBean {
    public String id;
    public String image;//动态公告图片
    public String is_new;
    public String publish_date;//更新日期
    public String title;
    public String is_hot;//热点标记


    public boolean isHot(){
        return   "1".equals(is_hot);
    }
    public boolean isNew(){
        return  "1".equals(is_new);
    }
}
