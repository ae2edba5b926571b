package com.obrevel.model;

/**
 * type picks the provider checks below using codes 1 to 8. Any other value makes every check
 * false.
 */
public class ThirdPartyTaskBean {
    public int type;
    public String name;
    public String icon_url;
    public String title;
    public String entry_text;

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
