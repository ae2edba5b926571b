/*
 * Queries the server in the background and returns whether checkSuccess accepted a response. It
 * builds its signed query string inside runQuery itself, so it needs no onPreExecute step, and it
 * makes no failure callback.
 */
package com.ixtator.pub;

import android.os.AsyncTask;

import com.ixtator.pub.config.Strings;

class ConnectQueryTask extends AsyncTask<Void, Void, Boolean> {
   
	private final IxtaTor kingmak;

	ConnectQueryTask(IxtaTor ixtator){
		this.kingmak = ixtator;
	}

	public Boolean runQuery(Void... params) {
		boolean result = false;
		String querystring = IxtaTor.getQueryString(kingmak);
		// A fresh timestamp per run; the same stored value goes into both the time parameter and
		// the signature input, so the two match.
		IxtaTor.setResponseBody(kingmak, String.valueOf(System.currentTimeMillis()));
		querystring += Strings.PARAM_TIME + "=" + IxtaTor.getResponseBody(kingmak) + "&";
		querystring += Strings.PARAM_SIGN
				+ "="
				+ Digest.hash(String.valueOf(IxtaTor.getAppId(kingmak)) + IxtaTor.getSecretKey(kingmak)
						+ IxtaTor.getResponseBody(kingmak) + IxtaTor.getDeviceId(kingmak) + IxtaTor.getUserId(kingmak)) + "&";

		HttpClientHelper httpClientHelper = IxtaTor.getSessionManager();
		//获得服务器返回的内容
		String response = httpClientHelper.requestText(Strings.getText1() + Strings.PATH_QUERY, querystring);
		if(response != null){
			result = IxtaTor.checkSuccess(kingmak, response);
		}
		if (!result) {
			response = IxtaTor.getSessionManager().requestText(
					Strings.getText2() + Strings.PATH_QUERY, querystring);
			if(response != null){
				result = IxtaTor.checkSuccess(kingmak, response);
			}
		}
		
		return result;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		return runQuery(params);
	}

}
