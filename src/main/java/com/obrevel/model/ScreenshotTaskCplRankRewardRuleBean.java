/*
 * Holds a rank reward rule: title, subtitle, per-rank reward rows, and a status whose received
 * check is derived.
 */
package com.obrevel.model;

import java.util.List;

public class ScreenshotTaskCplRankRewardRuleBean {
	public String title;
	public int status;//状态,0-未领取,非0-已领取
	public String sub_title;
	
	public List<RewardItem> rewardItems;
	public static class RewardItem{
		public String rankScope;
		public String reward;
	}
	
	/**
	 * Any non-zero status counts as received.
	 */
	public boolean isReceivedStatus(){
		return status!=0;
	}
}
