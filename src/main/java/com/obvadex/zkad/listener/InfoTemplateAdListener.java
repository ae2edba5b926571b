package com.obvadex.zkad.listener;

import com.obvadex.zkad.bean.ZKInfoTemplateAd;

import java.util.List;

/**
 * Result of a direct template ad load; called on the main thread.
 */
public interface InfoTemplateAdListener {

    void onAdError(int code, String message);

    void onInfoTemplateAdLoad(List<ZKInfoTemplateAd> ads);
}
