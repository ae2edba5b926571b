/*
 * Serializable holder of two string fields, reward and amount, kept by @Keep.
 */
package com.obrevel.scratch;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ScratchCardRewardRuleBean implements Serializable {
    public String reward;
    public String amount;
}
