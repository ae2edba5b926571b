/*
 * Callback contract for reporting an amount spent on a channel, or a failure message.
 */
package com.ixtator.pub;

public interface SpendNotifier {
	
	public void GetSpendResponse(String channel_number, float amount);
	
	public void GetSpendResponseFailed(String errorMessage);

}
