/*
 * Fetches a link's text on a background thread, then hands the link and the response to the owning
 * ABanView's click handling on the UI thread. The first argument is the URL, and it is requested
 * with the ad view's context. A null URL skips the request and delivers a null result, which
 * ABanView.handleClick then ignores.
 */
package com.ixtator.pub.ban;

import android.os.AsyncTask;

import com.ixtator.pub.HttpClientHelper;

class ABanRequestTask extends AsyncTask<String, String, String> {

    private String url;
    public final ABanWebClient owner;

    public ABanRequestTask(ABanWebClient owner) {
        this.owner = owner;
    }

    public String fetchContent(String... values) {
        // The URL is kept in a field so onPostExecute can pass it on together with the fetched
        // text.
        url = values[0];
        if (url != null) {
            HttpClientHelper client = new HttpClientHelper();
            return client.requestTextWithContext(url, "", ABanWebClient.getView(this.owner).getContext());
        }
        return null;
    }

    public void deliverResult(String result) {
        super.onPostExecute(result);
        ABanView.handleClick(ABanWebClient.getView(owner), url, result);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... values) {
        return fetchContent(values);
    }

    @Override
    public void onPostExecute(String result) {
        deliverResult(result);
    }
}
