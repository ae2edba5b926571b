package com.ff.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One multiple-choice question of a question task.
 */
public class QuestionBean implements Serializable {
    public int qid;
    public String question;
    public List<AnswerBean> answers = new ArrayList<>();
    /**
     * Letters shown before the answers, by position.
     */
    public static final String[] ANSWER_NO = new String[]{"A", "B", "C", "D", "E", "F"};
}
