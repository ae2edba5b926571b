package com.ff.common.model;

/**
 * Plain holder of display text; each field stays null until assigned.
 */
public class CommonBaseBean {

    public String title; //标题
    public String subTitle; //副标题
    public String content; //内容
}
