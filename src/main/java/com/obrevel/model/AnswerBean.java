/*
 * Holds one answer option: its numeric id and its text.
 */
package com.obrevel.model;

public class AnswerBean {

	public int aid;
	public String answer;
	
}
