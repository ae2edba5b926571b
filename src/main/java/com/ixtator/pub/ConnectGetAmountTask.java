/*
 * Fetches the user's current amount in the background. onPreExecute builds the query with a
 * timestamp and a signature over app id, secret key, time, device id and user id; runGetAmount
 * tries the first base address, then the second, and calls the amount listener's failure method
 * only if neither response passes checkAmountResponse.
 */
package com.ixtator.pub;

import android.os.AsyncTask;

import com.ixtator.pub.config.Strings;

class ConnectGetAmountTask extends AsyncTask<Void, Void, Boolean> {
	
	private final IxtaTor kingmak;
	private String params;

	ConnectGetAmountTask(IxtaTor kingmak){
		this.kingmak = kingmak;
	}
	public Boolean runGetAmount(Void... params1) {
		boolean result = false;
		String response = IxtaTor.getSessionManager().requestText(Strings.getText1()+ Strings.PATH_AMOUNT , params);
		if(response != null){
			result = IxtaTor.checkAmountResponse(kingmak, response);
		}
		if(!result){
			response = IxtaTor.getSessionManager().requestText(Strings.getText2()+ Strings.PATH_AMOUNT, params);
			if(response != null){
				result = IxtaTor.checkAmountResponse(kingmak, response);
			}
		}
		if(!result){
			// response here comes from the second attempt and may be null, which the concatenation
			// prints as "null".
			IxtaTor.getAmountListener().GetAmountResponseFailed(
					"Failed to retrieve Amount from server。ConnectGetAmountTask result:" + response);
		}
		return result;
	}

	@Override
	public Boolean doInBackground(Void... params2) {
		return runGetAmount(params2);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		String querystring = IxtaTor.getQueryString(kingmak);
		IxtaTor.setResponseBody(kingmak, String.valueOf(System.currentTimeMillis()));
		querystring += Strings.PARAM_TIME + "=" + IxtaTor.getResponseBody(kingmak) + "&";
		params = querystring +	Strings.PARAM_SIGN
				+ "="
				+ Digest.hash(String.valueOf(IxtaTor.getAppId(kingmak)) + IxtaTor.getSecretKey(kingmak)
						+ IxtaTor.getResponseBody(kingmak) + IxtaTor.getDeviceId(kingmak) + IxtaTor.getUserId(kingmak)) + "&";

	}
}
