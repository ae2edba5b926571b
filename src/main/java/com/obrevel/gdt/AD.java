/*
 * Holds a slot id and a type code, where 0 and 1 select the two checks.
 */
package com.obrevel.gdt;

import androidx.annotation.Keep;

@Keep
public class AD {

    public int type;
    public String slotId;

    public boolean isChuanshanjiaBanner() {
        return type == 0;
    }

    public boolean isGDTSelfRender() {
        return type == 1;
    }
}
