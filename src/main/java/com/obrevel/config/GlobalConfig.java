package com.obrevel.config;

/**
 * Switches read by the withdraw screen.
 */
public class GlobalConfig {

    /**
     * How many Alipay withdrawals are left; at zero or below the Alipay option is hidden.
     */
    public static int alipayWithdrawStock;

    /**
     * Hides the withdraw options on the xiaomi channel.
     */
    public static boolean withdrawHiddenOnXiaomi;
}
