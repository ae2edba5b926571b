/*
 * Holds one parsed broadcast's values and passes them to the receiver's ReceiveNotifier from an
 * AsyncTask background thread.
 */
package com.ixtator.pub;

import android.os.AsyncTask;

class ReceiveTask extends AsyncTask<Void, Void, Boolean>{
	
	private String id;
	private float rate;
	private float received;
	private String type;
	private String info;
	
	public final ReceiveBroadcastReceiver receiver;
	
	
	public ReceiveTask(ReceiveBroadcastReceiver receiver,
						String channel_number, float rate, 
						float received_amount, String type,
						String adid){
		
			this.receiver = receiver;
			this.id = channel_number;
			this.rate = rate;
			this.received = received_amount;
			this.type = type;
			this.info = adid;
	
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
		
		// The notifier runs on the background thread, so implementations must not touch views
		// directly; a null notifier means nothing is delivered, and the result is always false.
		if(ReceiveBroadcastReceiver.getReceiveNotifier(receiver) != null)
			ReceiveBroadcastReceiver.getReceiveNotifier(receiver).GetReceiveResponse(id, rate, received, type, info);
		
		return false;
	}

}
