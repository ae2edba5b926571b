/*
 * Adds bubble display fields to a gold box task; a visionType of 1 marks the large style.
 */
package com.obrevel.gold_box;

import androidx.annotation.Keep;

@Keep
public class GoldBoxBubbleBean extends GoldBoxTaskBean {

    public boolean visible;
    public String title;
    public int position;
    public int visionType;
    public String reward;
    public boolean isLargeType() {
        return visionType == 1;
    }
}
