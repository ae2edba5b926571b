package com.obvadex.admediation.interfaces;

/**
 * Result of initialising the Chuanshanjia SDK.
 */
public interface DnCsjInitCallBack {

    void initSuccesss();

    void initFail(String error);
}
