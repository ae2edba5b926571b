/*
 * Dialog button handler that counts one more retry on the web screen and then reloads its page.
 */
package com.ixtator.pub;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	private final IxtaTorWeb web;

	public RetryClickListener(IxtaTorWeb aContext){
		web = aContext;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		IxtaTorWeb.setRetryCount(web, IxtaTorWeb.getRetryCount(web) + 1);
    	IxtaTorWeb.reloadPage(web);
	}
}
