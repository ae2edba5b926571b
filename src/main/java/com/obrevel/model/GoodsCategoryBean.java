/*
 * Shop category with id, name, sort order, status, image and its goods list; Serializable with a
 * fixed serialVersionUID so serialized instances stay compatible.
 */
package com.obrevel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商城分类实体类
 */
public class GoodsCategoryBean implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;

    public String cata_id;          //分类ID
    public String cata_name;        //分类名称
    public String cata_sort;          //排序
    public String cata_status;       //分类状态
    public List<ShopGoodsBean> shopGoods_List;

    public String image;          //分类图片
}
