/*
 * Closes the owning web screen when the dialog it is attached to is cancelled rather than
 * answered.
 */
package com.ixtator.pub;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	
	private final IxtaTorWeb web;

	public FinishOnCancelListener(IxtaTorWeb aContext){
		web = aContext;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
    	web.finish();
	}

}
