package com.obrevel.fragment;

/**
 * The second tab of a question task's progress, the stages already done; see
 * {@link QuestionFragmentOne}.
 */
public class QuestionFragmentTwo extends QuestionFragmentOne {

    public static QuestionFragmentTwo newInstance(String type) {
        return withType(new QuestionFragmentTwo(), type);
    }
}
