package com.obvadex.b.main.info;

import android.view.View;
import android.view.ViewGroup;

/**
 * What the app asks the ad module for: the ad position, the container the ad goes into, its size
 * and the details reward and template ads need.
 */
public class ObvaDexAD {

    private String positionid;
    private String appid;
    private ViewGroup view;
    private View skipView;
    private float expressViewWidth;
    private float expressViewHeight;
    private String extendExtra;
    private int adCount = 1;
    private int orientation;
    private String rewardName;
    private String userID;
    private int rewardAmount;
    private String annotation;

    public String getPositionid() {
        return positionid;
    }

    public String getAppid() {
        return appid;
    }

    /** The container the ad's view is put into. */
    public ViewGroup getView() {
        return view;
    }

    /** The app's own skip button, if it shows one. */
    public View getSkipView() {
        return skipView;
    }

    /** Width in dp; 0 lets the loader choose. */
    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    /** Height in dp; 0 lets the ad choose. */
    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public String getExtendExtra() {
        return extendExtra;
    }

    /** How many native ads to load. */
    public int getAdCount() {
        return adCount;
    }

    /** 1 portrait, 2 landscape; 0 unset. */
    public int getOrientation() {
        return orientation;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getUserID() {
        return userID;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getAnnotation() {
        return annotation;
    }

    public static class Builder {
        private final ObvaDexAD ad = new ObvaDexAD();

        public Builder setPositionid(String positionid) {
            ad.positionid = positionid;
            return this;
        }

        public Builder setAppid(String appid) {
            ad.appid = appid;
            return this;
        }

        public Builder setView(ViewGroup view) {
            ad.view = view;
            return this;
        }

        public Builder setExpressViewWidth(float width) {
            ad.expressViewWidth = width;
            return this;
        }

        public Builder setExpressViewHeight(float height) {
            ad.expressViewHeight = height;
            return this;
        }

        public Builder setExtendExtra(String extendExtra) {
            ad.extendExtra = extendExtra;
            return this;
        }

        public Builder setAdCount(int adCount) {
            ad.adCount = adCount;
            return this;
        }

        public ObvaDexAD build() {
            return ad;
        }
    }
}
