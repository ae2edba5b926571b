/*
 * Describes one clickable entry and turns it into navigation: the string field type selects a
 * destination, and getLaunchIntent maps it through a chain of equality tests to an Intent, taking
 * its extras from task_id, link_url, adlink and feedback_state. launch wraps that call and starts
 * the Intent when there is one. A few types are started inside getLaunchIntent itself and yield
 * null, and any type without a branch also yields null, so callers treat null as nothing more to
 * start. The is* predicates compare type against the string constants, and the dispatch chain is
 * built from them.
 */
package com.obrevel.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obrevel.activity.BackRewardActivity;
import com.obrevel.activity.CplTaskActivity;
import com.obrevel.activity.CustomerServiceWebviewActivity;
import com.obrevel.activity.IncomeDetailActivity;
import com.obrevel.activity.InviteActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.activity.MyWebview;
import com.obrevel.activity.RankActivity;
import com.obrevel.activity.ScreenshotCPLTaskDetailsActivity;
import com.obrevel.activity.ScreenshotCPLTaskH5DetailsActivity;
import com.obrevel.activity.ScreenshotGameTaskDetailsActivity;
import com.obrevel.activity.ScreenshotRedbookDetailActivity;
import com.obrevel.activity.ScreenshotTaskActivity;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.ad_scope.SplashActivityAdScope;
import com.obrevel.coupon.CouponActivity;
import com.obrevel.dd_lottery.DdLotteryActivity;
import com.obrevel.everyday_188.Everyday188Activity;
import com.obrevel.gdt.SplashActivity;
import com.obrevel.gold_race.GoldRaceActivity;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obrevel.home.HomeActivityEnvelopeBean2;
import com.obrevel.ks_splash.SplashAdKSActivity;
import com.obrevel.mini_program.MiniProgramActivity;
import com.obrevel.ongoing_task.DravoZaActivity;
import com.obrevel.scratch.ScratchActivity;
import com.obrevel.sesame.DisplaySplashActivity;
import com.obrevel.surprise_task.SurpriseTaskActivity;
import com.obrevel.wanted.WantedTaskBean;
import com.obrevel.wanted.WantedTaskDetailsActivity;
import com.obrevel.wanted.WantedTaskListActivity;
import com.obrevel.wanted.WantedTaskManageActivity;
import com.obrevel.withdraw_lottery.WithdrawLotteryActivity;

import java.io.Serializable;
import java.util.List;

import app.sdk.MokuLauncher;
import app.sdk.TaskSdkLauncher;

import app.util2.ActivityLauncher;
import app.util2.StringUtils;

import web.UrlUtils;

public class HomeEntryBean implements Serializable {
    /**
     * The constants are the values type actually carries, and matching is on the value, not the
     * name: type "registration" selects ANSWER_QUESTION_TASK, "play_task" HOW_TO_PLAY and
     * "custom_service" CUSTOMER_SERVICE. A few types handled in getLaunchIntent ("turntable",
     * "webview", "invite", "screenshot_task_redbook", "meitian") have no constant and are compared
     * as literals.
     */
    public static final String TRANSFER_TO_WX = "transfer_to_wx";
    public static final String ANSWER_QUESTION_TASK = "registration";
    public static final String PERSON_CENTER = "person_center";
    public static final String SPLASH_GDT = "splash_gdt";
    public static final String SPLASH_SESAME = "splash_sesame";
    public static final String BROWSER = "browser";
    public static final String RECREATIONAL_LOTTERY = "recreational_lottery";
    public static final String HOW_TO_PLAY = "play_task";
    public static final String CUSTOMER_SERVICE = "custom_service";
    public static final String SCREENSHOT_TASK = "screenshot_task";
    public static final String SCREENSHOT_GAME_TASK = "screenshot_game_task";
    public static final String THIRD_PARTY_TASK = "third_party_task";
    public static final String SURPRISE_TASK = "surprise_task";
    public static final String GOLD_TREE = "gold_tree";
    public static final String ONGOING = "ongoing";
    public static final String BACK_REWARD = "back_reward";
    public static final String DD_LOTTERY = "dd_lottery";
    public static final String INCOME_DETAIL = "income_detail";
    public static final String GOLD_BOX = "gold_box";
    public static final String SPLASH_AD_SCOPE = "splash_ad_scope";
    public static final String SPLASH_KS = "splash_ks";
    public static final String SPLASH_CHUANSHANJIA = "splash_chuanshanjia";
    public static final String MINI_PROGRAM = "mini_program";
    public static final String GOLD_BOX_VIP = "gold_box_vip";
    public static final String GOLD_RACE = "gold_race";
    public static final String SCRATCH = "scratch";
    public static final String COUPON_PAGE = "coupon_page";
    public static final String WANTED_TASK = "wanted_task";
    public static final String WANTED_TASK_DETAIL = "wanted_task_detail";
    public static final String SCREENSHOT_TASK_SPECIFIED = "screenshot_task_specified";
    public static final String SCREENSHOT_GAME_TASK_SPECIFIED = "screenshot_game_task_specified";
    public static final String WANTED_TASK_MANAGE = "wanted_task_manage";
    public static final String ENVELOPE_DIALOG = "envelope_dialog";
    public static final String EVERYDAY188 = "everyday188";
    public static final String WITHDRAW_LOTTERY = "withdraw_lottery";
    public static final String RANK = "rank";
    public static final String MOKU = "moku";
    public static final String CPL_TASK_SPECIFIED = "cpl_task_specified";
    public static final String ANSWER_TASK_SPECIFIED = "answer_task_specified";
    public static final String SECTION_VIP = "section_vip";
    public static final String DAILY_SIGN = "daily_sign";
    /**
     * Dispatch key for getLaunchIntent; every comparison is written as constant.equals(type), so a
     * null type matches nothing and just yields a null intent.
     */
    public String type;
    /**
     * Only read for cpl_task_specified: null or empty chooses the native details screen, otherwise
     * it goes as the "url" extra to the H5 details screen.
     */
    public String adlink;
    public String url;
    /**
     * Forwarded as the "feedback_state" extra only on the H5 branch of cpl_task_specified.
     */
    public int feedback_state;
    public String title;
    public String subTitle;
    /**
     * Used in several ways: as the "id" extra for the specified-task detail screens, as "slotId"
     * for the splash types, and as the argument for back_reward, answer_task_specified and
     * wanted_task_detail.
     */
    public String task_id;
    public String btnText;
    public String reward;
    public String rewardTotal;
    /**
     * Target address for turntable, webview, browser, custom_service and play_task; turntable,
     * custom_service and play_task pass it through UrlUtils.wrapUrl first, while webview and
     * browser use it unchanged.
     */
    public String link_url;
    public String filterPackageName;
    public String label;
    public int countdown;
    public String hint;
    public List<HomeActivityEnvelopeBean2> envelopeBeans;
    public String rewardExtraType;
    public String rewardExtra;
    public String closeBtnImg;

    public HomeEntryBean() {
    }

    /**
     * Sets only type, which is enough for types whose branch needs no other field, e.g. new
     * HomeEntryBean(RANK) yields an intent for RankActivity.
     */
    public HomeEntryBean(String type) {
        this.type = type;
    }

    /**
     * Both have* checks rest entirely on StringUtils.isEmpty, so they follow that helper's idea of
     * empty.
     */
    public boolean haveLabel() {
        return !StringUtils.isEmpty(label);
    }

    public boolean haveTitle() {
        return !StringUtils.isEmpty(title);
    }

    public boolean isTransferOutToWx() {
        return TRANSFER_TO_WX.equals(type);
    }

    public boolean isSurpriseTask() {
        return SURPRISE_TASK.equals(type);
    }

    public boolean isSectionVip() {
        return SECTION_VIP.equals(type);
    }

    /**
     * Matches DAILY_SIGN; getLaunchIntent sends that type to MainTabActivity with currentPage 2.
     */
    public boolean isSection3() {
        return DAILY_SIGN.equals(type);
    }

    public boolean isRecreationalLottery() {
        return RECREATIONAL_LOTTERY.equals(type);
    }

    /**
     * Private, unlike the other predicates, so rank is only tested inside getLaunchIntent.
     */
    private boolean isRank() {
        return RANK.equals(type);
    }

    public boolean isHowToPlay() {
        return HOW_TO_PLAY.equals(type);
    }

    public boolean isCustomer_service() {
        return CUSTOMER_SERVICE.equals(type);
    }

    public boolean isAnswerQuestionTask() {
        return ANSWER_QUESTION_TASK.equals(type);
    }

    public boolean isScreenshotTask() {
        return SCREENSHOT_TASK.equals(type);
    }

    public boolean isCplGameSpecifiedTask() {
        return CPL_TASK_SPECIFIED.equals(type);
    }

    public boolean isScreenshotGameTask() {
        return SCREENSHOT_GAME_TASK.equals(type);
    }

    public boolean isScreenshotSpecifiedTask() {
        return SCREENSHOT_TASK_SPECIFIED.equals(type);
    }

    /**
     * Compared against a literal rather than a constant; type must be exactly
     * "screenshot_task_redbook".
     */
    public boolean isScreenshotRedbookTask() {
        return "screenshot_task_redbook".equals(type);
    }

    public boolean isScreenshotGameSpecifiedTask() {
        return SCREENSHOT_GAME_TASK_SPECIFIED.equals(type);
    }

    public boolean isThird_party_task() {
        return THIRD_PARTY_TASK.equals(type);
    }

    public boolean isBackReward() {
        return BACK_REWARD.equals(type);
    }

    public boolean isOngoing() {
        return ONGOING.equals(type);
    }

    public boolean isCouponPage() {
        return COUPON_PAGE.equals(type);
    }

    public boolean isIncomeDetail() {
        return INCOME_DETAIL.equals(type);
    }

    public boolean isDdLottery() {
        return DD_LOTTERY.equals(type);
    }

    public boolean isAnswerQuestionSpecifiedTask() {
        return ANSWER_TASK_SPECIFIED.equals(type);
    }

    public boolean isSplashGDT() {
        return SPLASH_GDT.equals(type);
    }

    public boolean isSplashSesame() {
        return SPLASH_SESAME.equals(type);
    }

    public boolean isSplashChuanShanJia() {
        return SPLASH_CHUANSHANJIA.equals(type);
    }

    public boolean isMiniProgram() {
        return MINI_PROGRAM.equals(type);
    }

    public boolean isGoldBox() {
        return GOLD_BOX.equals(type);
    }

    public boolean isGoldBoxVip() {
        return GOLD_BOX_VIP.equals(type);
    }

    public boolean isGoldRace() {
        return GOLD_RACE.equals(type);
    }

    public boolean isScratch() {
        return SCRATCH.equals(type);
    }

    public boolean isGoldTree() {
        return GOLD_TREE.equals(type);
    }

    public boolean isSplashAdScope() {
        return SPLASH_AD_SCOPE.equals(type);
    }

    public boolean isSplashKs() {
        return SPLASH_KS.equals(type);
    }

    public boolean isEnvelopeDialog() {
        return ENVELOPE_DIALOG.equals(type);
    }

    /**
     * The result comes wholly from StringUtils.isPackageInstalled on filterPackageName;
     * getLaunchIntent and launch do not consult it.
     */
    public boolean shouldFilter() {
        return StringUtils.isPackageInstalled(filterPackageName);
    }

    /**
     * Walks an if/else-if chain on type and returns the first match; every branch compares against
     * a distinct string, so at most one can match and order does not change results. Not free of
     * side effects: third_party_task and recreational_lottery start an activity by class name, and
     * moku and meitian start an SDK screen, all from inside this method, so calling it only to
     * inspect the intent still navigates. Returns null for those four types and for any type with
     * no branch.
     */
    public Intent getLaunchIntent(Context context) {
        Intent intent = null;
        if (isAnswerQuestionTask()) {
            // Plain task management screen; answer_task_specified further down uses the overload
            // that also takes task_id.
            intent = TaskManageActivity.getLaunchIntent(context);
        } else if ("turntable".equals(type)) {
            String targetUrl = UrlUtils.wrapUrl(link_url);
            // Differs from the webview branch only by the wrapped URL and the "lottery" string in
            // place of "normaltype".
            intent = MyWebview.getStartIntent(context, null, targetUrl, "lottery", "");
        } else if ("webview".equals(type)) {
            intent = MyWebview.getStartIntent(context, null, link_url, "normaltype", "");
        } else if (BROWSER.equals(type)) {
            // Hands link_url to whatever app handles ACTION_VIEW for it; link_url must be non-null
            // here, since Uri.parse rejects null with a NullPointerException.
            Uri uri = Uri.parse(link_url);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else if ("invite".equals(type)) {
            intent = InviteActivity.getLaunchIntent(context, "notmaintabactivity");
        } else if (isCustomer_service()) {
            intent = CustomerServiceWebviewActivity.getStartIntent(context, UrlUtils.wrapUrl(link_url));
        } else if (isScreenshotTask()) {
            intent = new Intent(context, ScreenshotTaskActivity.class);
        } else if (isScreenshotGameTask()) {
            // screenshot_game_task opens CplTaskActivity; only the specified variant further down
            // goes to ScreenshotGameTaskDetailsActivity.
            intent = new Intent(context, CplTaskActivity.class);
        } else if (isThird_party_task()) {
            // started directly by class name, so there is no intent to hand back
            ActivityLauncher.startActivityByName(context, "com.dd.third_party_task_sdks.acitivities.ThirdPartyTaskActivity");
            return null;
        } else if (isHowToPlay()) {
            // Same customer-service webview as custom_service, with one more fixed string
            // argument.
            intent = CustomerServiceWebviewActivity.getStartIntent(context, UrlUtils.wrapUrl(link_url), "玩法介绍");
        } else if (isSurpriseTask()) {
            intent = new Intent(context, SurpriseTaskActivity.class);
        } else if (isRank()) {
            intent = new Intent(context, RankActivity.class);
        } else if (isRecreationalLottery()) {
            // Like third_party_task, the screen is started here and the method returns null, so
            // launch and MsgFullBean.onClick start nothing further.
            ActivityLauncher.startActivityByName(context, "com.dd.third_party_task_sdks.acitivities.RecreationalLotteryActivity");
            return null;
        } else if (isAnswerQuestionSpecifiedTask()) {
            intent = TaskManageActivity.getLaunchIntent(context, task_id);
        } else if (isScreenshotSpecifiedTask()) {
            // The three specified-task detail branches here all pass task_id under the "id" extra
            // and differ only in the target activity.
            intent = new Intent(context, ScreenshotTaskDetailsActivity.class);
            intent.putExtra("id", task_id);
        } else if (isScreenshotRedbookTask()) {
            intent = new Intent(context, ScreenshotRedbookDetailActivity.class);
            intent.putExtra("id", task_id);
        } else if (isScreenshotGameSpecifiedTask()) {
            intent = new Intent(context, ScreenshotGameTaskDetailsActivity.class);
            intent.putExtra("id", task_id);
        } else if (isCplGameSpecifiedTask()) {
            // TextUtils.isEmpty treats null and "" alike, so either opens
            // ScreenshotCPLTaskDetailsActivity with only "id"; any non-empty adlink switches to
            // the H5 screen, which also receives "url" and "feedback_state".
            if (TextUtils.isEmpty(adlink)) {
                intent = new Intent(context, ScreenshotCPLTaskDetailsActivity.class);
                intent.putExtra("id", task_id);
            } else {
                intent = new Intent(context, ScreenshotCPLTaskH5DetailsActivity.class);
                intent.putExtra("url", adlink);
                intent.putExtra("id", task_id);
                intent.putExtra("feedback_state", feedback_state);
            }

        } else if (isBackReward()) {
            intent = BackRewardActivity.getLaunch(context, task_id);
        } else if (isOngoing()) {
            intent = new Intent(context, DravoZaActivity.class);
        } else if (isSectionVip()) {
            // MainTabActivity page numbers used in this chain: 1 for gold_box and gold_box_vip, 2
            // for daily_sign, 3 for section_vip, 4 for person_center; they must stay in step with
            // how MainTabActivity reads currentPage.
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("currentPage", 3);
        } else if (isSection3()) {
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("currentPage", 2);
        } else if (PERSON_CENTER.equals(type)) {
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("currentPage", 4);
        } else if (isCouponPage()) {
            intent = CouponActivity.getLaunchIntent(context);
        } else if (isIncomeDetail()) {
            intent = new Intent(context, IncomeDetailActivity.class);
        } else if (isDdLottery()) {
            intent = new Intent(context, DdLotteryActivity.class);
        } else if (isSplashGDT()) {
            // Each splash type forwards task_id as "slotId"; only the target activity differs
            // between the four branches.
            intent = new Intent(context, SplashActivity.class);
            intent.putExtra("slotId", task_id);
        } else if (isSplashSesame()) {
            intent = new Intent(context, DisplaySplashActivity.class);
            intent.putExtra("slotId", task_id);
        } else if (isSplashAdScope()) {
            intent = new Intent(context, SplashActivityAdScope.class);
            intent.putExtra("slotId", task_id);
        } else if (isSplashKs()) {
            intent = new Intent(context, SplashAdKSActivity.class);
            intent.putExtra("slotId", task_id);
        } else if (isMiniProgram()) {
            intent = new Intent(context, MiniProgramActivity.class);
        } else if (isGoldBox()) {
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("currentPage", 1);
        } else if (isGoldBoxVip()) {
            // Same page as gold_box plus auto_scroll set to true; the two types differ only in
            // that flag.
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("currentPage", 1);
            intent.putExtra("auto_scroll", true);
        } else if (isGoldRace()) {
            intent = GoldRaceActivity.createIntent(context);
        } else if (isScratch()) {
            intent = ScratchActivity.createIntent(context);
        } else if (isTransferOutToWx()) {
            intent = TransferOutToWXActivity.getLauncher(context, "money");
        } else if (isGoldTree()) {
            intent = GoldTreeActivity.buildLaunchIntent(context);
        } else if (WANTED_TASK.equals(type)) {
            intent = WantedTaskListActivity.getLaunchIntent(context);
        } else if (WANTED_TASK_DETAIL.equals(type)) {
            // Builds a WantedTaskBean from task_id alone and passes it with both boolean flags
            // false.
            intent = WantedTaskDetailsActivity.createIntent(context, new WantedTaskBean(task_id), false, false);
        } else if (WANTED_TASK_MANAGE.equals(type)) {
            intent = WantedTaskManageActivity.createIntent(context);
        } else if (MOKU.equals(type)) {
            // The cast needs an Activity context or it throws ClassCastException; no intent is
            // assigned, so the method returns null after the SDK screen starts.
            MokuLauncher.startMoku((Activity) context);
        } else if ("meitian".equals(type)) {
            // Same pattern as moku: needs an Activity context and leaves intent null.
            TaskSdkLauncher.startTaskSdk((Activity) context);
        } else if (WITHDRAW_LOTTERY.equals(type)) {
            intent = WithdrawLotteryActivity.intentFor(context);
        } else if (EVERYDAY188.equals(type)) {
            intent = Everyday188Activity.newIntent(context);
        }
        // Null here means either no branch matched or the destination was already started above.
        return intent;
    }

    /**
     * Starts the result without adding flags; Android requires FLAG_ACTIVITY_NEW_TASK when
     * starting from a non-Activity context, which MsgFullBean.onClick adds and this method does
     * not, so pass an Activity here.
     */
    public void launch(Context context) {
        Intent intent = getLaunchIntent(context);
        // Null covers both the self-started and the unmatched types, and neither has anything left
        // to start.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

}
