package com.ixtator.pub;

import android.view.View;

class ShowViewRunnable implements Runnable {
	private final IxtaTorWeb web;

	public ShowViewRunnable(IxtaTorWeb owner) {
		web = owner;
	}

	public void run() {
		// View changes like this need the UI thread.
		IxtaTorWeb.getWebView(web).setVisibility(View.VISIBLE);
	}
}
