package com.ixtator.pub;

class ShowViewRunnable implements Runnable {
	private final IxtaTorWeb web;

	public ShowViewRunnable(IxtaTorWeb context) {
		web = context;
	}

	public void run() {
		// 0 equals View.VISIBLE; view changes like this need the UI thread.
		IxtaTorWeb.getWebView(web).setVisibility(0);
	}
}
