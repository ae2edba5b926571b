/*
 * Routes messages to the web screen on this handler's thread; what 1 carries a package name in obj
 * and progress in arg1, other codes are ignored.
 */
package com.ixtator.pub;

import android.os.Handler;
import android.os.Message;

class WebMessageHandler extends Handler {

	private final IxtaTorWeb web;

	public WebMessageHandler(IxtaTorWeb web){
		this.web = web;
	}

	public void handleMessage(Message message){		
		super.handleMessage(message);
		switch(message.what){
		case 1:
			String pkg = (String) message.obj;
			int progress = message.arg1;
			IxtaTorWeb.reportDownloadProgress(web, pkg, progress);
			break;
		}
	}

}
