package com.obrevel.data;

import com.ff.common.model.FillingQuestionBean;
import com.ff.common.model.Rule;
import com.ff.common.model.Stage;
import com.obrevel.model.QuestionBean;

import java.util.List;

/**
 * A question task as the answer screen loads it: the app to try, the reward and either a text
 * question (a picture whose shaded words are typed in) or multiple-choice questions.
 */
public class QuestionTaskInfo {

    public static final int FAILED = 2;
    public static final int COMPLETED = 4;

    public String task_id;
    /**
     * "filling" for a text question, anything else for multiple choice.
     */
    public String type;
    public int status;
    public String app_name;
    public String app_title;
    public String app_logo;
    public String package_name;
    public String app_url;
    public String hint;
    public String reward;
    public String remain_times;
    public String question_text;
    public FillingQuestionBean picture;
    public List<QuestionBean> questions;
    public String rule_title;
    public List<Rule> rules;
    /**
     * The task's reward stages, one a day, and the current day (1-based) among them.
     */
    public List<Stage> stages;
    public int day;

    public boolean isTextQuestion() {
        return "filling".equals(type);
    }

    public String getQuestionText() {
        return question_text;
    }

    public FillingQuestionBean getPicture() {
        return picture;
    }

    public List<QuestionBean> getQuestions() {
        return questions;
    }
}
