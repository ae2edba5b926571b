package com.ixtator.pub.config;

/**
 * Parameter names and page addresses of the offer wall's banner and task links. The SDK keeps
 * their real values hidden; here each holds its own member name.
 */
public class Labels {

    public static final String label01 = "label01";
    public static final String label02 = "label02";
    public static final String label03 = "label03";
    public static final String label04 = "label04";
    public static final String label05 = "label05";
    public static final String label06 = "label06";
    public static final String label07 = "label07";
    public static final String label08 = "label08";
    public static final String label09 = "label09";
    public static final String label10 = "label10";
    public static final String label11 = "label11";
    public static final String label12 = "label12";
    public static final String label13 = "label13";
    public static final String label15 = "label15";
    public static final String label16 = "label16";
    public static final String label17 = "label17";

    public static String getLabel1() {
        return "getLabel1";
    }

    public static String getLabel2() {
        return "getLabel2";
    }
}
