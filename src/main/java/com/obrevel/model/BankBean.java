/*
 * Bank record holding an id, a code and a name, all as strings.
 */
package com.obrevel.model;

public class BankBean {
    public String id;
    public String code;
    public String name;
}
