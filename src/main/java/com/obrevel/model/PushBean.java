/*
 * Maps a push message's type string to navigation targets. Each to* check compares type with one
 * fixed literal, so a null or unknown type makes every check false.
 */
package com.obrevel.model;

public class PushBean {

    public String url;
    public String type;
    public String title;
    public String subtitle;
    public HomeEntryBean entryBean;


    public boolean toQuestionList(){
        return "question".equals(type);
    }
    public boolean toScreenshotList(){
        return "screenshot".equals(type);
    }
    public boolean toScreenshotGameList(){
        return "screenshotGame".equals(type);
    }

    public boolean toGoldTree(){
        return "gold_tree".equals(type);
    }
    public boolean toWebview(){
        return "webview".equals(type);
    }
}
