/*
 * Extends GoldBoxTaskBean with display text, an icon and a bg code; isBgYellow is true only when
 * bg is 0.
 */
package com.obrevel.gold_box;

import androidx.annotation.Keep;

@Keep
public class GoldBoxMoreTaskBean extends GoldBoxTaskBean {
    public String icon;
    public String title;
    public String subtitle;
    public String reward;
    public String btn_text;
    public int bg;

    public boolean isBgYellow(){
        return bg == 0;
    }
}
