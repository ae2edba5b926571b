package com.obrevel.model;

/**
 * 兑换记录
 * "id": 订单id
 * "title": 标题
 * "iv_icon": 图标地址
 * "cost": 消耗的金币
 * "fee": 金额
 * "create_time": 创建时间
 * "status": 订单状态
 * "remsg": 状态提示
 */
public class ExchangeBean {
    /**
     * All fields are strings, including cost, fee and status, so comparisons are textual.
     */
    public String id;
    public String cost;
    public String fee;
    public String title;
    public String create_time;
    public String status;
    public String remsg;
    public String iv_icon;
    /**
     * The goods type, one of the ShopGoodsBean type codes; it picks the detail section.
     */
    public String slug;
    public String nid;
    public String fail_reason;
    public String message;

    // express delivery of real goods
    public String wuliu;
    public String wuliu_code;
    public String name;
    public String phone;
    public String address;

    // withdrawal to a bank card
    public String bank_type;
    public String bank_name;
    public String banknum;
    public String sfz_code;
    public String area;
    public String bank;
    public String bank_code;

    // withdrawal to Alipay
    public String realname;
    public String zhifb;

    // card number and password of a coupon card, and the app it is used in
    public String recard;
    public String repwd;
    public String package_name;
    public String app_url;
}
