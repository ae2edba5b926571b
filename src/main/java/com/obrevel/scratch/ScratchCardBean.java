/*
 * Serializable card record whose type string "0" marks brown and "1" silver; any other value
 * matches neither check.
 */
package com.obrevel.scratch;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ScratchCardBean implements Serializable {
    public String id;
    public String type;

    public boolean isSilver() {
        return "1".equals(type);
    }

    public boolean isBrown() {
        return "0".equals(type);
    }
}
