/*
 * Describes one shop item. isBalanceEnough is the only instance check, reading low_money. The type
 * classifiers are static and take the type string as an argument instead of reading the field, so
 * callers pass bean.type or any other type value.
 */
package com.obrevel.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ShopGoodsBean implements Serializable {
    public String id;
    public String image;
    public String top_image;
    public String title;
    public String newprice;
    public String intro;
    public String validity;
    public String dispatching;
    public String buy_virtual;
    public String left_virtual;
    /**
     * Each image entry is a string map whose keys are not fixed by this class.
     */
    public List<HashMap<String, String>> image_list;
    public String type;
    public String cata_id;
    public String slug;
    public String low_money;
    public String content;
    public String lottery_url;
    public String app_name;
    public String app_url;
    public String task_id;//跳转的任务id
    public boolean off;//免费商品，显示免费角标

    /*
     * 0 代表立即兑换，1代表商品不足，2表示余额不足，3表示7天内提现微信收款,
     * 4代表7天内提现支付宝，5代表7天内提现任意一种方式
     * */
    public boolean isBalanceEnough() {
        // Only the exact string "0" counts; null or any of the other listed codes such as "2" give
        // false.
        return "0".equals(low_money);
    }
    /**
     * Static and null-tolerant: a null type gives false here and in each classifier below.
     */
    public static boolean isTelephoneCharge(String type) {
        // 话费充值
        return "huafei".equals(type);
    }
    public static boolean isRealObject(String type) {
        // 实物
        return "shiwu".equals(type);
    }
    public static boolean isCoupon(String type) {
        //通用优惠卡
        return "card".equals(type);
    }
    public static boolean isQBCharge(String type) {
        //qb充值
        return "qb".equals(type);
    }
    public static boolean isLottery(String type) {
        //抽奖
        return "choujiang".equals(type);
    }
    public static boolean isWithdrawToAlipay(String type) {
        //提现到支付宝
        return "zfb".equals(type);
    }
    public static boolean isWithdrawToBank(String type) {
        //提现到银行卡
        return "bank".equals(type);
    }
    public static boolean isTelephoneTrafficCharge(String type) {
        //手机流量充值
        return "liuliang".equals(type);
    }


}
