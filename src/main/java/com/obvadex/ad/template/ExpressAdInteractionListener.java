package com.obvadex.ad.template;

/**
 * Events of a template ad.
 */
public interface ExpressAdInteractionListener {

    void onRenderSuccess();

    void onRenderFail(String msg, int code);

    void onAdShow();

    void onAdClicked();

    void onAdClose();
}
