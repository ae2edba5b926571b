/*
 * Four-string data holder; @Keep stops minification from removing or renaming it.
 */
package com.obrevel.dd_lottery;

import androidx.annotation.Keep;

@Keep
public class DdLotteryForeshowBean {
    public String title;
    public String reward;
    public String amount;
    public String time;
}
