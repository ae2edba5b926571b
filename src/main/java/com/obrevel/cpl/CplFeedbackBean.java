/*
 * A serializable feedback record. feedback_state 0 to 3 is read through the four predicates, and
 * reason -1 means none selected. changeToNormalState clears the user's answers so the record can
 * be filled in again.
 */
package com.obrevel.cpl;

import androidx.annotation.Keep;

import com.obrevel.model.UploadScreenshotBean;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class CplFeedbackBean implements Serializable {

    public String id;

    public String app_logo;

    public String title;

    public String yellow_hint;

    public int feedback_state;

    public int reason;

    public String feedback;

    public String more_info;

    public String game_account;

    public ArrayList<UploadScreenshotBean> screenshot_samples = new ArrayList<>();

    public boolean isNormalStateFeedback(){
        return feedback_state == 0;
    }
    public boolean isInvalidStateFeedback(){
        return 3 == feedback_state;
    }
    public boolean isRepliedStateFeedback(){
        return 2 == feedback_state;
    }
    public boolean isPendingStateFeedback(){
        return 1 == feedback_state;
    }

    /**
     * Counts the non-guide samples; a null list gives 0.
     */
    public int getScreenshotRequestNumber(){
        int ret = 0;
        if(screenshot_samples != null){
            for(UploadScreenshotBean item : screenshot_samples){
                if(!item.isGuide()){
                    ret += 1;
                }
            }
        }
        return ret;
    }

    public CplFeedbackBean()
    {
        // -1 makes selectReason clear all three reason buttons.
        reason = -1;
    }

    /**
     * Sets state 0 and clears the account, more info, reason and each sample's uploaded URL. The
     * sample list itself is kept, so the rows redraw empty.
     */
    public void changeToNormalState(){
        feedback_state = 0;
        game_account = null;
        more_info = null;
        reason = -1;
        if(screenshot_samples != null){
            for(UploadScreenshotBean screenshotBean : screenshot_samples){
                screenshotBean.uploaded = null;
            }
        }
    }
}
