/*
 * Background request that adds an amount for the current user and reports the outcome.
 * onPreExecute runs first on the UI thread and builds the signed query into params; doInBackground
 * then sends it to the first base address and, if no response passes checkAddResponse, to the
 * second, calling the add listener's failure method when both fail.
 */
package com.ixtator.pub;

import android.os.AsyncTask;

import com.ixtator.pub.config.Strings;

class ConnectAddTask extends AsyncTask<Void, Void, Boolean> {
	private final IxtaTor kingmak;
	private String params;

	ConnectAddTask(IxtaTor kingmak){
		this.kingmak = kingmak;
	}

	public Boolean runAdd(Void... params1) {
		boolean result = false;
		// params must already be built by onPreExecute; calling runAdd directly leaves it null.
		String response = IxtaTor.getSessionManager().requestText(
				Strings.getText1() + Strings.PATH_ADD, params);
		if (response != null) {
			result = IxtaTor.checkAddResponse(kingmak, response);
		}
		if (!result) {
			response = IxtaTor.getSessionManager().requestText(
					Strings.getText2()	+ Strings.PATH_ADD, params);
			if(response != null){
				result = IxtaTor.checkAddResponse(kingmak, response);
			}
		}
		if (!result) {
			IxtaTor.getAddListener().GetAddResponseFailed(
					"Failed to add.ConnectAddTask result:" + response);
		}
		return result;
	}

	@Override
	public Boolean doInBackground(Void... params2) {
		return runAdd(params2);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		String querystring = IxtaTor.getQueryString(kingmak);
		querystring += "&" + Strings.PARAM_AMOUNT + "=" + IxtaTor.getAddAmount(kingmak)
				+ "&";
		// The timestamp is stored on kingmak so the time parameter and the signature input read
		// back the same string.
		IxtaTor.setResponseBody(kingmak, String.valueOf(System.currentTimeMillis()));
		querystring += Strings.PARAM_TIME + "=" + IxtaTor.getResponseBody(kingmak) + "&";
		params = querystring;
		params +=	Strings.PARAM_SIGN
				+ "="
				+ Digest.hash(String.valueOf(IxtaTor.getAddAmount(kingmak))
						+ IxtaTor.getAppId(kingmak) + IxtaTor.getSecretKey(kingmak)
						+ IxtaTor.getResponseBody(kingmak) + IxtaTor.getDeviceId(kingmak) + IxtaTor.getUserId(kingmak))
				+ "&";		

	}

}
