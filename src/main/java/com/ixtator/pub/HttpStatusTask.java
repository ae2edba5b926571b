/*
 * Fetches a URL in the background with a GET and hands its HTTP status back to the web screen,
 * which is told of a page error for codes 400 and above.
 */
package com.ixtator.pub;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class HttpStatusTask extends AsyncTask<String, Void, Integer> {
	private final IxtaTorWeb web;
	private String url;	
	HttpStatusTask(IxtaTorWeb context){
		web = context;
	}
	
	public Integer requestStatus(String... params){
		url = params[0];		
		if(TextUtils.isEmpty(url)){
			// 0 marks an empty URL and stays below 400, so no error is reported.
			return 0;
		}
		HttpGet httpGet = new HttpGet(params[0]);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			return httpResponse.getStatusLine().getStatusCode();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Reached only after an exception; 1000 is at least 400, so a failed request is reported
		// as a page error with code 1000.
		return 1000;
	}
	
	public void handleStatus(Integer status){
		super.onPostExecute(status);
		if(status >= 400){
			web.onPageError(status , "", url);
		}
	}

	@Override
	public Integer doInBackground(String... arg0) {
		return requestStatus(arg0);
	}
	
	@Override
	public void onPostExecute(Integer result){
		handleStatus(result);
	}

}
