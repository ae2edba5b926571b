/*
 * Callback contract for reporting an amount fetched for a channel, or a failure message.
 */
package com.ixtator.pub;

public interface GetAmountNotifier {
	
	public void GetAmountResponse(String channel_number, float amount);
	
	public void GetAmountResponseFailed(String errorMessage);

}
