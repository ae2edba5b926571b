/*
 * Pairs a data string with an expir value, both set once by the constructor.
 */
package com.obrevel.model;

public class PushBroadcast {

    public long expir;
    public String data;

    public PushBroadcast(long expir, String data) {
        this.expir = expir;
        this.data = data;
    }
}
