/*
 * Describes one entry of a third-party task list. The integer type marks either a category header
 * (0) or one specific offer provider (1 to 8). The have-checks treat null or empty tag and tips
 * strings as absent.
 */
package com.obrevel.model;

public class ThirdPartyTaskBean {
    public int type;
    public String name;
    public String icon_url;
    public String title;
    public String entry_text;
    public String tag1;
    public String tag2;
    public String tips;

    /** Type 0 rows are section headers of the list, not task walls. */
    public boolean isCategory(){
        return 0==type;
    }
    public boolean haveTag1(){
        return tag1 != null && tag1.length() > 0;
    }
    public boolean haveTag2(){
        return tag2 != null && tag2.length() > 0;
    }
    public boolean haveTips(){
        return tips != null && tips.length() > 0;
    }

    /**
     * Each provider check compares type against one fixed code. A type outside 0 to 8 matches none
     * of them, and also is not a category.
     */
    public boolean isQuying(){
        return 1==type;
    }
    public boolean isDianjoy(){
        return 2==type;
    }
    public boolean isBeiduo(){
        return 3==type;
    }
    public boolean isBigBirdHead(){
        return 4==type;
    }
    public boolean isYoumi(){
        return 5==type;
    }
    public boolean isZy(){
        return 6==type;
    }
    public boolean isDianCai(){
        return 7==type;
    }

    public boolean isXianWan(){
        return 8==type;
    }
}
