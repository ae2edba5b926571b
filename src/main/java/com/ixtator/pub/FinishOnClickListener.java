/*
 * Closes the owning web screen on a click of any dialog button this listener is attached to.
 */
package com.ixtator.pub;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	private final IxtaTorWeb web;

	public FinishOnClickListener(IxtaTorWeb aContext){
		web = aContext;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    	web.finish();
	}
}
