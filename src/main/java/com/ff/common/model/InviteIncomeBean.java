package com.ff.common.model;

/**
 * Desc 邀请收益实体类
 */

public class InviteIncomeBean {
    /**
     * master_ios : 111
     * master_android : 222
     * official_service_url : (url)
     * show_ios_invitation : false
     * invite_income : 0次
     * invite_count : 0人
     * is_master : 1
     * invite_code : (code)
     * pending_reward  : 111
     * <p>
     * "today_invite_income": "1次",
     * "today_invite_count": "1人",
     * "invite_money": "0.01元",
     * "invite_money_ios": "0.01元",
     * "percentage_ios": "比例为10%"
     */

    public String master_ios;
    public String master_android;
    public String official_service_url;
    public String pending_reward;
    public boolean show_ios_invitation;
    /**
     * Counts and amounts are display text with units, such as "0次" or "0.01元", so they are not
     * plain numbers.
     */
    public String invite_income;
    public String invite_count;
    public int is_master;
    public String invite_code;


    public String today_invite_income;
    public String today_invite_count;
    public String invite_money;
    public String invite_money_ios;
    public String percentage_ios;

    public String percentage;
    public String ancestor_invite_code;
    public String invite_title;
    public String invite_extra_reward_unit;
    public boolean is_vip;
    public String signReward;
    /**
     * Rule lines of the invite page; an empty string_yellow hides its highlighted line.
     */
    public String string_yellow;
    public String string_1;
    public String string_2;
    public String string_3;
    public String string_4;
    public String string_5;

    /**
     * Any positive is_master counts as master; zero, a negative value or an unset field (int
     * default 0) gives false.
     */
    public boolean isMaster() {
        return is_master > 0;
    }
}
