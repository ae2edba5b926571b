/*
 * Holds a serializable answer with its id and text, and reports whether a right answer is set.
 */
package com.ff.common.model;

import java.io.Serializable;

import app.util2.StringUtils;

public class AnswerBean implements Serializable {
    public int aid;
    public String answer;
    public String rightAnswer;

    public boolean haveRightAnswer() {
        return !StringUtils.isEmpty(rightAnswer);
    }
}
