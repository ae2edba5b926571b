/*
 * A plain holder of five strings for one ranking row, with no logic.
 */
package com.obrevel.model;

public class RankCPLBean {
    public String serial_number;
    public String icon;
    public String title;
    public String sub_title;
    public String reward;
}
