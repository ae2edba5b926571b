/*
 * Holds one screenshot-upload task plus predicate methods that turn its integer codes (status,
 * need_download, taskType, operation_type, extra_reward_type, feedback_state) into named checks.
 * The only state kept outside the object is the "app launched" flag. setHaveLaunchedApp writes it
 * to the default SharedPreferences under task_id. haveLaunchedApp() reads it back lazily and
 * caches it in the volatile field. canUploadScreenshot combines the timeout, subtask, mine,
 * reupload and launched checks into one gate, so a change to any of those predicates changes what
 * it allows.
 */
package com.obrevel.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;

import com.obrevel.application.MyApp;
import com.obrevel.cpl.CplRewardBean;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.ff.common.model.DownloadTaskBean;
import com.ff.common.model.Stage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util2.StringUtils;

public class ScreenshotTaskBean implements Serializable {

    public String relative_screenshot_task_id;//可为空
    public String relative_screenshot_task_reward;//可为空
    public String task_id;
    public String title;
    public String operation_request;//操作要求 任务描述要求字段
    public String surveyUrl;
    public String strategyUrl;
    public String app_name;
    public String total_reward;//奖励金额
    public String rewards;
    public String app_logo;
    public String app_url;
    public String package_name;
    public String task_hint;//任务正常显示的任务提示
    public String continue_task_request;//任务进行中显示的任务提示
    public String high_back_info;
    public List<String> introduce_pictures; //app的介绍的图片地址
    public int need_run_time = 30; //任务运行时间（分钟）
    /**
     * getScreenshotRequestNumber does not read this field; it counts the non-guide entries of
     * screenshot_samples instead.
     */
    public int screenshot_request_number; //上传截图数量
    /**
     * Starts as an empty list, so it is non-null unless replaced; entries whose picture_introduce
     * is set are guides and are left out of the request count.
     */
    public ArrayList<UploadScreenshotBean> screenshot_samples = new ArrayList<>(); //需要上传截图的说明
    public int expire_time; //任务截止时间 结束任务后显示截止时间
    public int task_time_remain;//任务时间剩余 倒计时字段
    public List<ScreenshotTaskCplBean> high_reward;//高级奖励
    public List<ScreenshotTaskCplBean> normal_reward;//普通奖励
    public List<ScreenshotTaskCplRankBean> rank;//排行

    public float rate_difficulty;
    public float rate_price;
    public float rate_default;
    public float rate_recommend;

    public String receivedReward;//已获得或提取到的奖励
    public String estimateCheckTime;//预计审核时长
    public String requireNumber;//截图需求
    public String examineTime;//已审核
    public String notSyncReason;//未同步原因
    public String high_reward_hint;
    public String high_reward_extra_reward; // 新客额外获得多少金币，为nil时无额外奖励
    public String normal_reward_hint;

    /**
     * haveSignTask is true only when this is non-null and has at least one stage.
     */
    public List<Stage> timeline; //签到任务时间轴
    public DownloadTaskBean downloadTaskBean;
    public CplRewardBean new_reward_bean;//cpl奖励bean详情
    public String yellow_hint; //左上角游戏截图任务的文字提示
    public String wx_account; //提交时候获取的官方微信公众号
    public String fail_reason; // 失败原因String
    public boolean easy;//是否属于简单任务
    /**
     * Codes tested here: 0 not yet taken, 1 going, 2 check pending, 3 success, 4 check failed, 7
     * reupload; other values match no predicate.
     */
    public int status; //参看status定义
    public boolean uninstalled; //是否卸载了app
    public String cpdate; //绿色光标任务完成时间
    public int reupload_left_time; // 重传截图剩余次数
    public String notice;
    public int day;  /// 申请第几天提成
    /**
     * Read only by isFromMine, and there it only matters when need_download is 1.
     */
    public int mine; //0为主页的通用任务，1为我收藏的已见任务
    /**
     * isTimeoutStatus treats every nonzero value as timed out, including -1 (not yet started).
     */
    public int isTimeOut; //0未到截止时间 -1任务未到开始时间 1任务已到截止时间 跟status联用
    public int recharge;  //充值返利任务充值状态 0未充值 1立即接单
    /**
     * isTopUpReturnTask is true for any positive value, not just 1.
     */
    public boolean needBindPhoneNumber; //是否需要绑定手机号
    public String binded_phone_number; //绑定的手机号
    public CouponInfo coupon_info;
    public DailySignTaskDetailBean rewardVideoBean;
    public String name;

    public String uploadGameID;
    public String uploadName;
    public String uploadMobile;
    public String account;
    public String account_details;
    public String account_details_bottom;
    public List<String> account_pics;
    public String qrCodeBtnText;

    public int operation_type; //进行中任务操作类型：0代表提交截图 1代表正常操作步骤 2代表跳转签到按钮（微信地址） 3代表二维码签到提交截图
    public String open_type_operation_request; //进行中任务打开APP操作按钮下的提示文案（代表正常操作步骤 有文档）
    public String task_operation_url; //进行中任务打开APP操作类型跳转的链接

    /**
     * Only 1 and 2 are tested, so a value of 3 satisfies neither extraRewardSurprise nor
     * extraRewardNewUser.
     */
    public int extra_reward_type;   // 0001（1）: 惊喜，2: 新用户，3：惊喜+新用户
    public int extra_reward_vip;
    public boolean cpl_data_synchronized;
    /**
     * Only the value 1 makes isSubtask true.
     */
    public int is_subtask;
    public int taskType; // 0普通商务副业，1应用商店，2游戏，3瞧瞧更多，4宝箱任务，5美天转 6读书
    public boolean expired; //是否已经过期
    public boolean extra_reward_coupon; // 苹果审核版是否有优惠券奖励

    public int feedback_state;//1表示客服处理中，2表示已回复，3表示反馈无效

    public boolean error_reported; // 表示用户点的接单的时候客户端表现为“出错误”的显示

    public String qrcode_url;
    public int need_download;//0表示链接跳转，1表示下载APP，2表示扫二维码，3表示打开APP, 4穿山甲视频
    public boolean needName;
    public boolean needMobile;
    public boolean needGameID;
    public boolean needGameAccount;
    public boolean needGameOrderNumber;

    public String uploadGameAccount;
    public String uploadGameOrderNumber;

    /**
     * Cache for the launched flag: a true value is returned at once, while false means the flag
     * has not been confirmed and preferences are read again on the next haveLaunchedApp call.
     */
    public volatile boolean haveLaunchedApp;

    /**
     * Uses commit, so the preference write finishes on the calling thread before the field is set;
     * because the key is task_id, the flag outlives this object and is found again by any bean
     * with the same task_id.
     */
    public void setHaveLaunchedApp(boolean haveLaunchedApp) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
        sp.edit().putBoolean(task_id, haveLaunchedApp).commit();
        this.haveLaunchedApp = haveLaunchedApp;
    }

    public void setMine(int mine) {
        this.mine = mine;
    }

    /**
     * Only a status-0 task moves to 1, and clearing continue_task_request happens only then; any
     * other status is left unchanged.
     */
    public void setStatusToGoing() {
        if (status == 0) {
            status = 1;
            continue_task_request = null;
        }
    }

    public void setStatusToFail() {
        status = 4;
    }

    public boolean isNormalStatus() {
        return status == 0;
    }

    public boolean isGoingStatus() {
        return status == 1;
    }

    public boolean isCheckPendingStatus() {
        return status == 2;
    }

    public boolean isSuccessStatus() {
        return status == 3;
    }

    public boolean isCheckFailStatus() {
        return status == 4;
    }

    public boolean isReuploadStatus() {
        return status == 7;
    }

    public boolean isTimeoutStatus() {
        return isTimeOut != 0;
    }

    public boolean isDownloadType() {
        return need_download == 1;
    }

    /**
     * True for every task that is not a download (need_download != 1) whatever mine holds; a
     * download task also needs mine != 0, e.g. need_download=1, mine=0 gives false.
     */
    public boolean isFromMine() {
        return !isDownloadType() || mine != 0;
    }

    public boolean isWantedTask() {
        return taskType == 4;
    }

    public boolean isScreenshotGameTask() {
        return taskType == 2;
    }

    public boolean isAppStoreTask() {
        return taskType == 1;
    }

    public boolean isMeitianZhuan() {
        return taskType == 5;
    }

    public boolean isReadbookTask() {
        return taskType == 6;
    }

    public boolean isMoku() {
        return taskType == 3;
    }

    public boolean isUrlType() {
        return need_download == 0;
    }

    public boolean isQRcodeType() {
        return need_download == 2;
    }

    public boolean isOpenAPPType() {
        return need_download == 3;
    }

    public boolean isRewardVideoType() {
        return need_download == 4;
    }

    /**
     * When timed out, only the launched flag counts, so subtask or reupload status does not help.
     * Otherwise any of three paths allows upload. Example: isTimeOut=0, need_download=1, mine=0,
     * status=7 gives true through the reupload path.
     */
    public boolean canUploadScreenshot() {
        if (isTimeoutStatus()) {
            return haveLaunchedApp();
        } else {
            return isSubtask() || (isFromMine() && haveLaunchedApp()) || isReuploadStatus();
        }
    }

    /**
     * Order matters: a cached true wins. A subtask that is not timed out returns true without
     * touching preferences or the cache. Otherwise the preference under task_id (default false) is
     * loaded into the field.
     */
    public boolean haveLaunchedApp() {
        if (haveLaunchedApp) return haveLaunchedApp;
        if (isSubtask() && !isTimeoutStatus()) return true;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
        haveLaunchedApp = sp.getBoolean(task_id, false);
        return haveLaunchedApp;
    }

    public boolean isSubtask() {
        return is_subtask == 1;
    }

    public boolean needRob() {
        return isNormalStatus();
    }

    public boolean isSignByUrl() {
        return operation_type == 2;
    }

    public boolean isSignByQRCode() {
        return operation_type == 3;
    }

    public boolean isUploadScreenshotOperation() {
        return operation_type == 0;
    }

    public boolean isOpenAPPOperation() {
        return operation_type == 1;
    }

    public boolean haveNotice() {
        return !StringUtils.isEmpty(notice);
    }

    public boolean bindedPhoneNumber() {
        return !StringUtils.isEmpty(binded_phone_number);
    }

    public boolean isTopUpReturnTask() {
        return recharge > 0;
    }

    public boolean haveSignTask() {
        return timeline != null && !timeline.isEmpty();
    }

    public boolean extraRewardNewUser() {
        return extra_reward_type == 2;
    }

    public boolean extraRewardSurprise() {
        return extra_reward_type == 1;
    }

    public boolean extraRewardVip() {
        return extra_reward_vip == 1;
    }

    /**
     * Looks only at the first high_reward entry and accepts its status 2, 1 or 3; a null list, an
     * empty list or a null first entry throws inside the try, so the method prints the stack trace
     * and returns false.
     */
    public boolean haveFirstTopUp() {
        try {
            ScreenshotTaskCplBean firstBean = high_reward.get(0);
            return (firstBean.isPendingRewardState() || firstBean.isReceivedStatus() || firstBean.isExamineStatus());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Example: three samples, one with picture_introduce set, gives 2; a null list gives 0.
     */
    public int getScreenshotRequestNumber() {
        int count = 0;
        if (screenshot_samples != null) {
            for (UploadScreenshotBean bean : screenshot_samples) {
                if (!bean.isGuide()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * True when no button text is supplied (null or empty).
     */
    public boolean scanQRCodeByWX() {
        return StringUtils.isEmpty(qrCodeBtnText);
    }
    public boolean isPendingStateFeedback() {
        return 1 == feedback_state;
    }
    public boolean isRepliedStateFeedback() {
        return 2 == feedback_state;
    }
    public boolean isInvalidStateFeedback() {
        return 3 == feedback_state;
    }

    /**
     * Each check calls equals on a constant string, so a null or unrecognised bg_type makes all
     * four return false.
     */
    @Keep
    public static class CouponInfo implements Serializable {
        public String reward;
        public String title;
        public String bg_type;

        public boolean isGreenLightType() {
            return "green_light".equals(bg_type);
        }
        public boolean isGreenDarkType() {
            return "green_dark".equals(bg_type);
        }
        public boolean isOrangeLightType() {
            return "orange_light".equals(bg_type);
        }
        public boolean isOrangeDarkType() {
            return "orange_dark".equals(bg_type);
        }
    }

}
