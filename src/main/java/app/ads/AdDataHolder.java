/*
 * Keeps process-wide static slots for the ad currently in use: an AdInfo, a ShouGuanAdBean and two
 * loose strings. Each setter stores the new object, but first copies selected data from the old
 * one when both refer to the same item. For the bean the match is by package name. For the info it
 * is by title.
 */
package app.ads;

import com.drabevia.sdk.mduisdk.shouguan.bean.ShouGuanAdBean;

public class AdDataHolder {

    public static AdInfo currentInfo = new AdInfo();

    public static ShouGuanAdBean shouGuanAd = new ShouGuanAdBean();

    public static String currentTitle;

    public static String currentPackage;

    public static AdInfo getCurrentInfo() {
        return currentInfo;
    }

    public static void setShouGuanAd(ShouGuanAdBean shouGuanAd){
        try {
            if(AdDataHolder.shouGuanAd!=null){
                // The activity list is copied only when package names match. A null package name
                // on the new bean throws here and is caught, so the assignment below still runs.
                if(shouGuanAd!=null&&shouGuanAd.getMPkgName().equals(AdDataHolder.shouGuanAd.getMPkgName())){
                    shouGuanAd.setActivityList(AdDataHolder.shouGuanAd.getActivityList());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        AdDataHolder.shouGuanAd = shouGuanAd;
    }

    public static void setCurrentInfo(AdInfo info) {
        try {
            if(currentInfo!=null){
                // On a title match, the old ratio and tag list replace whatever the new info
                // holds. A null title throws, is caught, and the new info is stored unchanged.
                if(info!=null&&info.getTitle().equals(currentInfo.getTitle())){
                    info.setRatio(currentInfo.getRatio());
                    info.setTagList(currentInfo.getTagList());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This runs even when the merge threw or info is null, so passing null empties the slot
        // and the next call skips the merge.
        AdDataHolder.currentInfo = info;
    }

    public static ShouGuanAdBean getShouGuanAd() {


        return shouGuanAd;
    }
}
