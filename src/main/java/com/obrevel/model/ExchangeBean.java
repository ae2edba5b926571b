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
}
