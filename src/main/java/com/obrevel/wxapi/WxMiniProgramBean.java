/*
 * Plain data holder for a mini program id, app id and path.
 */
package com.obrevel.wxapi;

import androidx.annotation.Keep;

@Keep
public class WxMiniProgramBean {
    public String miniId;
    public String appId;
    public String path;
}
