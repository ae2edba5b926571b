/*
 * Carries an exchange result: gold and money as text, a banner list and a reward-video task bean;
 * being Serializable, it can go whole into a Bundle.
 */
package com.obrevel.gold_box;

import androidx.annotation.Keep;

import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.model.ShopBannerBean;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class GoldBoxExchangeResultBean implements Serializable {
    public String gold;
    public String money;
    public ArrayList<ShopBannerBean> bannerList;
    public DailySignTaskDetailBean reward_video_bean;
}
