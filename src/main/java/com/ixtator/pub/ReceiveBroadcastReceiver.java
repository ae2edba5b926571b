/*
 * Listens for broadcasts whose action equals Strings.getText4() and parses channel, rate, amount,
 * type, app id and ad id from their string extras. Broadcasts whose app id matches the channel
 * number given at construction, ignoring case, go to a ReceiveTask that delivers them to the
 * ReceiveNotifier.
 */
package com.ixtator.pub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtator.pub.config.Strings;

public class ReceiveBroadcastReceiver extends BroadcastReceiver{

	private ReceiveNotifier notifier;

	private ReceiveTask task;
	
	private String targetId;
	
	public static ReceiveNotifier getReceiveNotifier(ReceiveBroadcastReceiver receiver)
	{
		return receiver.notifier;
	}

	public ReceiveBroadcastReceiver(String channelNumber, ReceiveNotifier notifier){
		this.notifier = notifier;
		this.targetId = channelNumber;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(Strings.getText4())){
			
			
			try{
				
				Bundle bundle = intent.getExtras();
				
				if(bundle != null)
				{
					
					String channel_number = bundle.getString(Strings.text49);
					// A missing or unparseable rate or amount, e.g. null or "abc", falls back to
					// 0.
					float rate = 0;
					try{
						rate = Float.valueOf(bundle.getString(Strings.text50));
					}
					catch(Exception e){}
					
					float received_amount = 0;
					try{
						received_amount = Float.valueOf(bundle.getString(Strings.text51));
					}
					catch(Exception e){}

					String type = bundle.getString(Strings.text52);
					String appid = bundle.getString(Strings.text46);
					String adid = bundle.getString(Strings.text53);
					
					// A missing app id throws here, the outer catch ignores it, and the broadcast
					// is dropped; each match creates a new ReceiveTask.
					if(appid.equalsIgnoreCase(targetId)){
						task = new ReceiveTask(this, channel_number, rate, received_amount, type, adid);
						task.execute();
					}
					
				}
				
			}
			catch (Exception e) {
			}
			

		}
	}
}
