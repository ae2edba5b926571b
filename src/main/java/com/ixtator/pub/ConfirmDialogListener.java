/*
 * Dialog click handler that starts downloading the app described by a held task.
 */
package com.ixtator.pub;

import android.content.DialogInterface;

import com.ixtator.pub.ad.TaskInfo2;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	
	private final IxtaTorWeb web;
	private final TaskInfo2 item;

	public ConfirmDialogListener(IxtaTorWeb aContext, TaskInfo2 task) {
		web = aContext;
		item = task;
	}

    public void onClick(DialogInterface dialog, int whichButton) {
    	// whichButton is ignored, so any button this listener is set on starts the download with
    	// the task's URL, package and app name.
    	IxtaTorWeb.startDownload(web, item.getDownloadUrl(), item.getPackageName(), item.getAdAppName());
    }

}
