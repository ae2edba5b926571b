package com.yj.zbsdk.data;

/**
 * A comment phrase the user can pick when rating a task.
 */
public class TagData {

    public String name = "";
    public Boolean select = false;

    public TagData(String name) {
        this.name = name;
    }
}
