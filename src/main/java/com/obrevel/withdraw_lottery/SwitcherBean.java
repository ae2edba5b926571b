/*
 * Holds one feed row: avatar image, nickname, two message texts.
 */
package com.obrevel.withdraw_lottery;

import androidx.annotation.Keep;

@Keep
public class SwitcherBean {
    public String avatar;
    public String nickname;
    public String msg;
    public String msg2;
}
