/*
 * Holds the state of a device-change verification. The int status code is read through the
 * is*Status helpers. The bean also carries the bound WeChat and phone details, hint texts, and a
 * list of screenshot samples. getScreenshotRequestNumber counts only the samples that need an
 * upload.
 */
package com.obrevel.change_device;

import androidx.annotation.Keep;

import com.obrevel.model.UploadScreenshotBean;

import java.io.Serializable;
import java.util.ArrayList;

import app.util2.StringUtils;

@Keep
public class ChangeDeviceBean implements Serializable {

    public int status;//0/1/2///未认证//认证中//已认证
    public String wxNickname;
    public String phoneNumber;
    public String confirm_hint;//已经确认换机信息提示
    /***微信用户ID*/
    public String user_id_wx ;

    /**
     * 我接收短信的手机号
     */
    public String phoneNumberReceive;

    /**
     * 密码
     */
    public String password;

    /**
     * 反馈
     */
    public String feedback;

    /**
     * 原因
     */
    public String reason;
    /**
     * 注意视频教程截图说明
     */
    public String yellow_hint;

    /**
     * 截图示例列表
     */
    public ArrayList<UploadScreenshotBean> screenshot_samples = new ArrayList<>();

    /**
     * 获取实际需要上传的截图数量
     */
    public int getScreenshotRequestNumber() {
        // Guide entries are examples only and are not counted. For three samples with one guide,
        // the result is 2. A null list gives 0.
        int number = 0;
        if (screenshot_samples != null) {
            for (UploadScreenshotBean eachBean : screenshot_samples) {
                if (!eachBean.isGuide()) {
                    number++;
                }
            }
        }
        return number;
    }

    /**
     * Status 4 lies outside the 0–2 range listed on the field and has no other helper.
     */
    public boolean isUnavailable() {
        return status == 4;
    }

    /**
     * 是否是未认证状态
     */
    public boolean isNormalStatus() {
        return status == 0;
    }

    /**
     * 是否是认证中状态
     */
    public boolean isCheckPendingStatus() {
        return status == 1;
    }

    /**
     * 是否是已认证状态
     */
    public boolean isSuccessStatus() {
        return status == 2;
    }

    /**
     * 是否是认证失败状态
     */
    public boolean isCheckFailStatus() {
        return status == 3;
    }

    /**
     * An empty or null nickname counts as no WeChat info; haveMobileInfo works the same way for
     * the phone number.
     */
    public boolean haveWxInfo() {
        return !StringUtils.isEmpty(wxNickname);
    }

    public boolean haveMobileInfo() {
        return !StringUtils.isEmpty(phoneNumber);
    }

}
