package com.obrevel.customerview;

import android.content.Context;

import com.obrevel.listener.ShareResultListener;
import com.tencent.tauth.IUiListener;

/**
 * ShareListDialog with chained setters for the shared page. The url goes to both the WeChat link
 * and the QQ share url; WeChat results reach the ShareResultListener as the response's errCode
 * (0 for success), QQ results the IUiListener.
 */
public class SharePopupWindow extends ShareListDialog {

    public SharePopupWindow(Context context) {
        super(context);
    }

    public SharePopupWindow(Context context, String type) {
        super(context, type);
    }

    @Override
    public SharePopupWindow setTitle(String title) {
        this.title = title;
        return this;
    }

    public SharePopupWindow setUrl(String url) {
        this.link = url;
        this.shareUrl = url;
        return this;
    }

    public SharePopupWindow setDescription(String description) {
        this.desc = description;
        return this;
    }

    @Override
    public SharePopupWindow setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public SharePopupWindow setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }

    public SharePopupWindow setUiListener(IUiListener listener) {
        this.qqListener = listener;
        return this;
    }

    public SharePopupWindow setShareResultListener(final ShareResultListener listener) {
        this.shareCallback = response -> listener.onShareResult(response.errCode);
        return this;
    }
}
