/*
 * Mutable data holder for one ad or app-update entry, with public fields and a getter and setter
 * for most of them. title, adFrom, downloadUrl and description start as empty strings, while
 * appName, packageName, fileName and tagList start as null. AdDataHolder.setCurrentInfo reads
 * title and carries ratio and tagList over from the previous info when titles match. The only
 * setter with logic is setTagList, which normalises the list.
 */
package app.ads;

import java.util.ArrayList;

public class AdInfo {

    /**
     * 标题
     */
    public String title = "";

    /**
     * 来源
     */
    public String adFrom = "";

    /**
     * 下载地址
     */
    public String downloadUrl = "";

    /**
     * 版本描述
     */
    public String description = "";

    /**
     * 是否强更
     */
    public boolean forceUpdate;

    /**
     * Copied from the previous info by AdDataHolder.setCurrentInfo whenever the titles are equal.
     */
    public double ratio;

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public int status;

    //任务创建
    public long createTime;

    public String appName;

    /**
     * Holds either null or a non-empty list, because setTagList never stores an empty one.
     */
    public ArrayList<String> tagList;

    public int versionCode;
    public String packageName;
    public boolean enabled;
    public String fileName;


    public String getDescription() {
        return description;
    }


    public String getAppName() {
        return appName;
    }

    public double getRatio() {
        return ratio;
    }


   public void setStatus(int status){
        this.status = status;
    }

    public void setCreateTime(long createTime){
        this.createTime = createTime;
    }




    public void setAppName(String appName){
        this.appName = appName;
    }

    public void setTagList(ArrayList<String> tagList){
        // An empty list is stored as null, so callers test getTagList() for null rather than for
        // size zero. Example: passing new ArrayList<>() leaves tagList null.
        this.tagList = tagList!=null&&tagList.size()!=0?tagList :null;
    }

    public void setForceUpdate(boolean forceUpdate){
        this.forceUpdate = forceUpdate;
    }


    public void setVersionCode(int versionCode){
        this.versionCode = versionCode;
    }

    public void setPackageName(String packageName){
        this.packageName = packageName;
    }


    public void setEnabled(boolean enablde){
        this.enabled = enablde;
    }



    public void setDownloadUrl(String downloadUrl){
        this.downloadUrl = downloadUrl;
    }



    public void setAdFrom(String adFrom){
        this.adFrom = adFrom;
    }

    public String getPackageName(){
        return packageName;
    }

    public int getStatus(){
        return status;
    }

    /**
     * Starts as "" rather than null, so AdDataHolder's title comparison only throws after
     * setTitle(null).
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getAdFrom() {
        return adFrom;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getCreateTime(){
        return createTime;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public String getFileName(){
        return fileName;
    }

    public ArrayList<String> getTagList(){
        return tagList;
    }
}
