/*
 * Category record with a numeric id and a display name.
 */
package com.obrevel.model;

public class BDMSSPCategoryBean {
    public int id ;
    public String name ;
}
