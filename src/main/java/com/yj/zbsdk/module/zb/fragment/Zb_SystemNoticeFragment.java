/*
 * Lists the platform's notices: the system message screen, with its request and its cancel tag
 * pointing at the notice URL.
 */
package com.yj.zbsdk.module.zb.fragment;

import com.yj.zbsdk.AppContext;

/**
 * The list of the platform's notices.
 */
public class Zb_SystemNoticeFragment extends Zb_SystemMessageFragment {

    public static Zb_SystemNoticeFragment newInstance() {
        return new Zb_SystemNoticeFragment();
    }

    @Override
    protected String url() {
        return AppContext.systemNoticeUrl();
    }
}
