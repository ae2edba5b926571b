/*
 * Background request that spends an amount for the current user: onPreExecute builds params with
 * the spend amount, a stored timestamp and a signature, and runSpend tries the first base address,
 * then the second, calling the spend listener's failure method when neither response passes
 * checkSpendResponse.
 */
package com.ixtator.pub;

import android.os.AsyncTask;

import com.ixtator.pub.config.Strings;

class ConnectSpendTask extends AsyncTask<Void, Void, Boolean> {
	
	private final IxtaTor kingmak;
	private String params;

	ConnectSpendTask(IxtaTor kingmak){
		this.kingmak = kingmak;
	}

	public Boolean runSpend(Void... params1) {
		boolean result = false;
		// params is null unless onPreExecute ran first.
		String response = IxtaTor.getSessionManager().requestText(Strings.getText1()+ Strings.PATH_SPEND , params);
		if(response != null){
			result = IxtaTor.checkSpendResponse(kingmak, response);
		}
		if(!result){
			response = IxtaTor.getSessionManager().requestText(Strings.getText2()+ Strings.PATH_SPEND, params);
			if(response != null){
				result = IxtaTor.checkSpendResponse(kingmak, response);
			}
		}
		if (!result) {
			IxtaTor.getSpendListener().GetSpendResponseFailed(
					"Failed to spend.ConnectSpendTask result:" + response);
		}
		return result;
	}

	@Override
	public Boolean doInBackground(Void... params2) {
		return runSpend(params2);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		String querystring = IxtaTor.getQueryString(kingmak);
		querystring += Strings.PARAM_AMOUNT + "=" + IxtaTor.getSpendAmount(kingmak)
				+ "&";
		IxtaTor.setResponseBody(kingmak, String.valueOf(System.currentTimeMillis()));
		querystring += Strings.PARAM_TIME + "=" + IxtaTor.getResponseBody(kingmak) + "&";
		// Signature input concatenates amount, app id, secret key, timestamp, device id and user
		// id in that order; changing the order changes the hash.
		params = querystring +
				Strings.PARAM_SIGN
				+ "="
				+ Digest.hash(String.valueOf(IxtaTor.getSpendAmount(kingmak)) + IxtaTor.getAppId(kingmak)
						+ IxtaTor.getSecretKey(kingmak) + IxtaTor.getResponseBody(kingmak)
						+ IxtaTor.getDeviceId(kingmak) + IxtaTor.getUserId(kingmak)) + "&";
	}
}
