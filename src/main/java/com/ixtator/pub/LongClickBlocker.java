/*
 * Returning true consumes every long press, so the view's own long-press handling never runs.
 */
package com.ixtator.pub;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
	private final IxtaTorWeb web;

	public LongClickBlocker(IxtaTorWeb aContext){
		web = aContext;
	}
	@Override
	public boolean onLongClick(View v) {
		return true;
	}

}
