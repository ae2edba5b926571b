/*
 * Plain data holder for a fill-in question: a string id and an image string.
 */
package com.obrevel.model;

public class FillingQuestionBean {

    public String id;
    public String img;
    
    
}
