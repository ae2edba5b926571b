/*
 * Performs blocking HTTP GET requests with Apache HttpClient and returns the response body as
 * text, or null when any step throws. Each call builds its URL by plain concatenation and creates
 * a fresh client with a 15 s connect timeout and a 30 s read timeout. It shuts that client's
 * connection manager down afterwards, so no connection outlives the call.
 */
package com.ixtator.pub;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper  {

	public String requestText(String url, String params)
	{
		String Url = url + params;
		HttpClient httpClient = null;
		
		String result = null;
		
		try {
			// Only spaces are percent-encoded and other reserved characters pass through
			// unchanged; if HttpGet rejects the URI, the exception is caught and the method
			// returns null.
			Url = Url.replaceAll(" ", "%20");
			HttpGet httpGet = new HttpGet(Url);
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			
			httpClient = new DefaultHttpClient(httpParams);
			
			// Blocks the calling thread for up to the configured timeouts, so Android requires
			// this to run off the main thread.
			HttpResponse response = httpClient.execute(httpGet);
			
			HttpEntity entity = response.getEntity();
			
			result = EntityUtils.toString(entity);
			
		} 
		catch (Exception e) { }
		finally {
			// Runs on success and on failure, so every call releases the connections of the client
			// it created.
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
		
		return result;
	}
	
	/**
	 * Runs the same steps as requestText, with the same timeouts and the same null-on-failure
	 * result.
	 */
	public String requestTextWithContext(String url, String params, Context context)
	{
		String Url = url + params;
		HttpClient httpClient = null;
		
		String result = null;
		
		try {
			Url = Url.replaceAll(" ", "%20");
			HttpGet httpGet = new HttpGet(Url);
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			
			httpClient = new DefaultHttpClient(httpParams);
			HttpResponse response = httpClient.execute(httpGet);
			
			HttpEntity entity = response.getEntity();
			
			result = EntityUtils.toString(entity);
			
		} 
		catch (Exception e) { }
		finally {
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
		
		return result;
	}

}
