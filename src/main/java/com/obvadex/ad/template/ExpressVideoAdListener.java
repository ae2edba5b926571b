package com.obvadex.ad.template;

/**
 * Player events of a template video ad.
 */
public interface ExpressVideoAdListener {

    void onVideoLoad();

    void onVideoError(int code, String msg);

    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onVideoAdComplete();

    void onClickRetry();
}
