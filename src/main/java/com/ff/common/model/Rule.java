package com.ff.common.model;

/**
 * One entry of the answer rules a question task shows in its rule dialog.
 */
public class Rule {
    public String content;
}
