package com.ff.common.model;

import java.io.Serializable;

/**
 * Public string fields that stay null until assigned or deserialized.
 */
public class FillingQuestionBean implements Serializable {

    /**
     * id : string
     * fillingTaskRightAnswer : string
     * img : string
     * fillingTaskHint : string
     */

    public String id;
    public String fillingTaskRightAnswer;
    public String img; //图
    public String fillingTaskHint; //输入框提示
}
