/*
 * Callback receiving one parsed receive broadcast: channel, rate, received amount, type and ad id.
 */
package com.ixtator.pub;

public interface ReceiveNotifier {
	
	public void GetReceiveResponse(String channel_number, float rate, float received_amount, 
    String type, String adid);

}
