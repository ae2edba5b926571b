package com.obrevel.model;

/**
 * 意见反馈分类
 * "cata_id": 分类ID
 * "cata_name": 分类名称
 */
public class FeedbackBean {
    /**
     * cata_id is a string, so compare it with equals rather than ==.
     */
    public String cata_id;
    public String cata_name;
}
