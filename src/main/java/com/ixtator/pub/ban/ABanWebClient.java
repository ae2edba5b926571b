/*
 * Tracks the ad page's load state for one ABanView and routes link clicks. Page start sets state
 * 1. An error hides the view, sets state 3 and reports failure. Page finish, unless the state is
 * 3, sets state 2, shows the view for the ad URL and reports success. Links containing
 * Strings.getText3() start an ABanRequestTask when they contain "requesttask" (ignoring case), and
 * otherwise load in place. Other non-empty links go out through an ACTION_VIEW intent.
 */
package com.ixtator.pub.ban;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtator.pub.config.Strings;

class ABanWebClient extends WebViewClient {
    public final ABanView view;

    public ABanWebClient(ABanView view) {
        this.view = view;
    }

    public static ABanView getView(ABanWebClient client) {
        return client.view;
    }

    private void callRequestTask(String url) {
        new ABanRequestTask(this).execute(url);
    }

    @Override
    public void onPageFinished(WebView v, String url) {
        // A reload marked while focus was lost runs here first; refresh may start a new load
        // before the state below is updated.
        if (ABanView.isPendingReload(view)) {
            ABanView.refreshVisibility(view);
            ABanView.setPendingReload(view, false);
        }
        // State 3 stays until the next page start resets it to 1, so a page that failed never
        // becomes visible or reports success.
        if (ABanView.getCurrentState(view) == 3) {
            return;
        }
        ABanView.setState(view, 2);
        // Only the ad URL itself reveals the view; other pages loaded in place do not change its
        // visibility.
        if (url.equals(ABanView.getAdUrl(view)) && view.getVisibility() != View.VISIBLE) {
            ABanView.applyVisibility(view, View.VISIBLE);
        }
        if (ABanView.getAdListener(view) != null) {
            ABanView.getAdListener(view).onAdLoadOK();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ABanView.setState(this.view, 1);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        if (this.view.getVisibility() != View.GONE) {
            ABanView.applyVisibility(this.view, View.GONE);
        }
        ABanView.setState(this.view, 3);
        if (ABanView.getAdListener(this.view) != null) {
            ABanView.getAdListener(this.view).onAdLoadFail();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView v, String url) {
        if (url.contains(Strings.getText3())) {
            String lowercaseUrl = url.toLowerCase();
            if (lowercaseUrl.indexOf("requesttask") > -1) {
                callRequestTask(url);
            } else {
                v.loadUrl(url);
            }
        } else if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                // A link that no app can open, or a context that cannot start activities, is
                // ignored without an error.
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no installed app handles this link
            } catch (AndroidRuntimeException e) {
                // context cannot start an activity
            }
        }
        // Always returning true keeps the WebView from navigating on its own; in-place loads
        // happen only through the explicit loadUrl above.
        return true;
    }

}
