/*
 * Holds a question's id, text and answer options. ANSWER_NO supplies the letter labels A to F.
 */
package com.obrevel.model;

import java.util.ArrayList;
import java.util.List;

public class QuestionBean {

	public int qid;
	public String question;
	public List<AnswerBean> answers=new ArrayList<AnswerBean>();
	public static final String[] ANSWER_NO=new String[]{"A","B","C","D","E","F"};
}
