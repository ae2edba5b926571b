/*
 * Shows the user's invite-reward screen. On every resume it asks an InvitePresenter to load invite
 * data, and the public show*Layout, set*, reset* and initialize* methods switch between loading,
 * error and success panels and fill in the reward cards, rules, envelope row and inviter code. A
 * single onClick sends taps by view id to detail screens, the VIP section, clipboard copies of the
 * invite code or share link, and the Tencent and WX share helpers. The "from" extra decides
 * whether the screen acts as a tab page or as a standalone page: a tab page has no back button,
 * adds status-bar padding and swallows key events.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.ShareListDialog;
import com.obrevel.invite_income_details.InviteIncomeDetailActivity;
import com.obrevel.model.HomeEntryBean;
import com.ff.common.model.InviteIncomeBean;
import com.obrevel.social_lib.wxutils.TencentUtil;
import com.obrevel.wxapi.WXUtil;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;
import com.google.zxing.encode.QRCodeEncoder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Method;

import app.util2.CommonDialog;
import app.util2.LogUtils2;
import app.util2.ShareUrls;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import app.presenter.InvitePresenter;

public class InviteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created at the end of onCreate and used from onResume and the retry button; its
     * model.inviteIncome also supplies the service URL read when the invite-master row is tapped.
     */
    public InvitePresenter presenter;
    /**
     * Three state panels switched by the show*Layout methods so that exactly one of them is shown;
     * fail_btn reloads through the presenter.
     */
    public View success_lay, loading_progressBar, net_err_lay, fail_btn;

    public TextView invite_money_tv, invite_money_tv_ios, invite_percent_tv, invite_percent_tv_ios, invite_code_tv;
    public TextView invite_total_tv, invite_person_total_tv, tv_pending_reward;

    /**
     * Compared against the versionType argument of showRuleExplainDialog: 1 picks the iOS rule
     * layout, and any other value picks the default one.
     */
    public final int IOS = 1;

    public static final String FROMMAINTABACTIVITY = "maintabactivity";
    public static final String FROMNOTMAINTABACTIVITY = "notmaintabactivity";
    /**
     * Taken from the "from" extra in onCreate; only FROMMAINTABACTIVITY changes behaviour, and any
     * other value, null included, gives the standalone page.
     */
    public String from;//用来判断是否来自maintabactivity

    public TextView tv_invite_title, tv_invite_money_one_card, tv_unit, tv_invite_extra_reward_unit_ios,
            tv_invite_extra_reward_unit;
    public TextView layout_invite_master, tv_yellow;
    public TextView tv_string1, tv_string2, tv_string3, tv_string4, tv_string5;
    public TextView tv_ancestor_invite_code; //上级邀请码

    public View layout_two_cards, layout_one_card, layout_invite_reward_rule, layout_to_section_vip, divider4;
    public View iv_top, layout_top;
    public View layout_more_info, layout_more_info2, layout_envelopes;
    public View view_envelope1, view_envelope2, view_envelope3, view_envelope4, view_envelope5;
    public TextView tv_envelope, tv_more_info2_reward, tv_to_section_vip;

    /**
     * Callers pass one of the two FROM constants, which onCreate later reads back under the same
     * "from" key; launch only wraps this intent in startActivity.
     */
    public static Intent getLaunchIntent(Context context, String from) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    public static void launch(Context context, String from) {
        context.startActivity(getLaunchIntent(context, from));
    }

    /**
     * Static so that any Context can show it; the dialog reference is final because the confirm
     * listener captures it in order to dismiss it.
     */
    public static void showPendingRewardExplainDialog(Context context) {
        final CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setTitleText("待入账收入").setSubTitleHtml("好友完成指定任务后,当日的邀请奖励将于次日15:00一次性入账豆豆余额。")
                .setConfirmButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        from = getIntent().getStringExtra("from");
        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = findViewById(R.id.invite_success_lay);
        // Stays hidden until the success state; INVISIBLE rather than GONE keeps the panel in the
        // layout pass, so its children are still measured.
        success_lay.setVisibility(View.INVISIBLE);
        fail_btn = findViewById(R.id.fail_btn);
        fail_btn.setOnClickListener(this);

        tv_ancestor_invite_code = findViewById(R.id.tv_ancestor_invite_code);
        invite_money_tv = findViewById(R.id.invite_money_tv);
        invite_money_tv_ios = findViewById(R.id.invite_money_tv_ios);
        invite_percent_tv = findViewById(R.id.invite_percent_tv);
        invite_percent_tv_ios = findViewById(R.id.invite_percent_tv_ios);
        invite_total_tv = findViewById(R.id.invite_total_tv);
        tv_pending_reward = findViewById(R.id.tv_pending_reward);
        invite_person_total_tv = findViewById(R.id.invite_person_total_tv);
        invite_code_tv = findViewById(R.id.invite_code_tv);
        // Read from the cached UserInfo before any load starts, so the code is shown even if the
        // later network load fails.
        invite_code_tv.setText("我的邀请码:" + UserInfo.getUserInfo().getInvite_code());
        tv_invite_title = findViewById(R.id.tv_invite_title);
        tv_invite_money_one_card = findViewById(R.id.tv_invite_money_one_card);
        tv_unit = findViewById(R.id.tv_unit);
        tv_invite_extra_reward_unit_ios = findViewById(R.id.tv_invite_extra_reward_unit_ios);
        tv_invite_extra_reward_unit = findViewById(R.id.tv_invite_extra_reward_unit);
        layout_invite_master = findViewById(R.id.layout_invite_master);
        tv_yellow = findViewById(R.id.tv_yellow);
        tv_string1 = findViewById(R.id.tv_string1);
        tv_string2 = findViewById(R.id.tv_string2);
        tv_string3 = findViewById(R.id.tv_string3);
        tv_string4 = findViewById(R.id.tv_string4);
        tv_string5 = findViewById(R.id.tv_string5);

        layout_two_cards = findViewById(R.id.layout_two_cards);
        layout_one_card = findViewById(R.id.layout_one_card);
        layout_invite_reward_rule = findViewById(R.id.layout_invite_reward_rule);
        layout_to_section_vip = findViewById(R.id.layout_to_section_vip);
        iv_top = findViewById(R.id.iv_top);
        layout_top = findViewById(R.id.layout_top);
        layout_more_info2 = findViewById(R.id.layout_more_info2);
        layout_more_info = findViewById(R.id.layout_more_info);
        layout_envelopes = findViewById(R.id.layout_envelopes);
        tv_more_info2_reward = findViewById(R.id.tv_more_info2_reward);
        tv_envelope = findViewById(R.id.tv_envelope);
        tv_to_section_vip = findViewById(R.id.tv_to_section_vip);
        view_envelope1 = findViewById(R.id.view_envelope1);
        view_envelope2 = findViewById(R.id.view_envelope2);
        view_envelope3 = findViewById(R.id.view_envelope3);
        view_envelope4 = findViewById(R.id.view_envelope4);
        view_envelope5 = findViewById(R.id.view_envelope5);
        divider4 = findViewById(R.id.divider4);

        // Every view registered below routes its tap into onClick, which switches on the view id.
        findViewById(R.id.layout_to_section_vip).setOnClickListener(this);
        findViewById(R.id.invite_code_tv).setOnClickListener(this);
        findViewById(R.id.btn_get_invite_code).setOnClickListener(this);
        findViewById(R.id.qq_share_lay).setOnClickListener(this);
        findViewById(R.id.weixin_share_lay).setOnClickListener(this);
        findViewById(R.id.wx_timeline_share_lay).setOnClickListener(this);
        findViewById(R.id.btn_share_link).setOnClickListener(this);
        findViewById(R.id.layout_invite_master).setOnClickListener(this);
        findViewById(R.id.layout_title_right).setOnClickListener(this);

        // A tab page hides the back button and pads the root by the status-bar height; a
        // standalone page wires the back button to finish() through onClick.
        if (FROMMAINTABACTIVITY.equals(from)) {
            findViewById(R.id.maintab_activity_head_left_btn).setVisibility(View.GONE);
            findViewById(R.id.root).setPadding(0, StringUtils.getStatusBarHeight(), 0, 0);
        } else {
            findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        }

        //presenter
        presenter = new InvitePresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first start and again every time the screen returns to the foreground, for
        // example after the detail page or a share flow, so the figures refresh.
        presenter.loadInvite();
    }

    //Loading
    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.INVISIBLE);
    }

    //Fail
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.INVISIBLE);
    }

    //Success
    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        // This is the only state in which isVisible returns true.
        success_lay.setVisibility(View.VISIBLE);
    }

    public void initializeMasterLabel(InviteIncomeBean bean) {
        StringUtils.isEmpty(bean.master_android);
        StringUtils.isEmpty(bean.master_ios);
    }

    public void resetRules(InviteIncomeBean inviteIncomeBean) {
        // The yellow banner is hidden when its text is empty; the five rule lines are always
        // overwritten with the bean's text.
        if (StringUtils.isEmpty(inviteIncomeBean.string_yellow)) {
            tv_yellow.setVisibility(View.GONE);
        } else {
            tv_yellow.setVisibility(View.VISIBLE);
            tv_yellow.setText(inviteIncomeBean.string_yellow);
        }
        tv_string1.setText(inviteIncomeBean.string_1);
        tv_string2.setText(inviteIncomeBean.string_2);
        tv_string3.setText(inviteIncomeBean.string_3);
        tv_string4.setText(inviteIncomeBean.string_4);
        tv_string5.setText(inviteIncomeBean.string_5);
    }

    //红包
    public void resetSignRewardLayout(boolean is_vip, String reward) {

        // Two independent switches: is_vip shows or hides the VIP entry row and picks the envelope
        // style, while an empty reward swaps the envelope row for the plain info block. Example:
        // reward "0.5" for a non-VIP user shows five ordinary envelopes, the divider, red text and
        // a line ending in 0.5元.
        if (is_vip) {
            layout_to_section_vip.setVisibility(View.GONE);
        } else {
            layout_to_section_vip.setVisibility(View.VISIBLE);
        }

        //无红包数据时
        if (StringUtils.isEmpty(reward)) {
            layout_envelopes.setVisibility(View.GONE);
            layout_more_info.setVisibility(View.VISIBLE);
            layout_more_info2.setVisibility(View.GONE);
            tv_to_section_vip.setText("VIP会员最高可获得8元奖励");
        } else {
            layout_envelopes.setVisibility(View.VISIBLE);
            layout_more_info.setVisibility(View.GONE);
            layout_more_info2.setVisibility(View.VISIBLE);
            //layout_more_info2里的红包
            tv_more_info2_reward.setText(Html.fromHtml("获得奖励：" + "<font color=''>" + reward + "</font>" + "元"));
            //layout_envelopes里的红包
            tv_envelope.setText("好友领取1次每日签到奖励可获得" + reward + "元");
            tv_to_section_vip.setText("会员单笔签到奖励可领2.5元");
            // VIP shows four envelopes and hides the fifth together with its divider. The non-VIP
            // branch shows both again, because these views keep whatever visibility an earlier
            // call left.
            if (is_vip) {
                //vip
                view_envelope1.setBackgroundResource(R.mipmap.invite_redcard_vip);
                view_envelope2.setBackgroundResource(R.mipmap.invite_redcard_vip);
                view_envelope3.setBackgroundResource(R.mipmap.invite_redcard_vip);
                view_envelope4.setBackgroundResource(R.mipmap.invite_redcard_vip);
                divider4.setVisibility(View.GONE);
                view_envelope5.setVisibility(View.GONE);
                tv_envelope.setTextColor(Color.parseColor("#A06946"));
            } else {
                //非vip
                view_envelope1.setBackgroundResource(R.mipmap.invite_redcard_ordinary);
                view_envelope2.setBackgroundResource(R.mipmap.invite_redcard_ordinary);
                view_envelope3.setBackgroundResource(R.mipmap.invite_redcard_ordinary);
                view_envelope4.setBackgroundResource(R.mipmap.invite_redcard_ordinary);
                view_envelope5.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
                view_envelope5.setBackgroundResource(R.mipmap.invite_redcard_ordinary);
                tv_envelope.setTextColor(Color.parseColor("#FF4135"));
            }
        }
    }

    //设置上级邀请码
    public void setAncestorInviteCode(String ancestor_code) {
        // An empty code hides the whole row instead of showing a label with no value.
        if (StringUtils.isEmpty(ancestor_code)) {
            tv_ancestor_invite_code.setVisibility(View.GONE);
        } else {
            tv_ancestor_invite_code.setVisibility(View.VISIBLE);
            tv_ancestor_invite_code.setText("我的邀请人：" + ancestor_code);
        }
    }

    //设置邀请奖励
    public void setInviteMoney(String money) {
        // The same amount goes to both card variants, so it appears whichever of layout_one_card
        // or layout_two_cards is visible.
        invite_money_tv.setText(money);
        tv_invite_money_one_card.setText(money);
        // Pulls layout_top up over iv_top with a negative top margin of 57% of the image height.
        // For example, a 150 px image gives -85.5, which is truncated toward zero to -85. If
        // iv_top has not been measured yet, its height reads 0 and the margin stays 0. The cast
        // requires layout_top's parent to be a LinearLayout.
        int ivTopHeight = iv_top.getMeasuredHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_top.getLayoutParams();
        params.topMargin = (int) (-ivTopHeight * 0.57);
        layout_top.setLayoutParams(params);
    }

    //已邀请多少人
    public void setInvitedPerson(String person) {
        invite_person_total_tv.setText(person);
    }

    //已累计收益(我的收益）
    public void setInviteIncomeTotalMoney(String money) {
        invite_total_tv.setText(money);
    }

    //设置待入账收入
    public void setInviteIncomePendingMoney(String money) {
        tv_pending_reward.setText(money);
    }

    //分成比例
    public void setInvitePercentage(String percentage) {
        invite_percent_tv.setText(percentage);
    }

    /**
     * Fills the second card, which initializeIosLayout shows only when show_ios_invitation is set.
     */
    public void setIosInviteMoney(String money) {
        invite_money_tv_ios.setText(money);
    }

    public void setIosInvitePercentage(String percentage) {
        invite_percent_tv_ios.setText(percentage);
    }

    /**
     * The title is set in both branches. With show_ios_invitation, both cards appear on the
     * two-card background, and both unit labels get the same unit text. Otherwise a single card
     * appears, and its background and text colours follow is_vip.
     */
    public void initializeIosLayout(InviteIncomeBean inviteIncomeBean) {
        tv_invite_title.setText(inviteIncomeBean.invite_title);
        if (inviteIncomeBean.show_ios_invitation) {
            layout_one_card.setVisibility(View.GONE);
            layout_two_cards.setVisibility(View.VISIBLE);
            layout_invite_reward_rule.setBackgroundResource(R.mipmap.invite_card_twodedigit);
            setIosInviteMoney(inviteIncomeBean.invite_money_ios);
            setIosInvitePercentage(inviteIncomeBean.percentage_ios);
            tv_invite_extra_reward_unit.setText(inviteIncomeBean.invite_extra_reward_unit);
            tv_invite_extra_reward_unit_ios.setText(inviteIncomeBean.invite_extra_reward_unit);
        } else {
            layout_one_card.setVisibility(View.VISIBLE);
            layout_two_cards.setVisibility(View.GONE);
            if (inviteIncomeBean.is_vip) {
                layout_invite_reward_rule.setBackgroundResource(R.mipmap.invite_card_vip);
                tv_invite_title.setTextColor(Color.parseColor("#BE8159"));
                tv_invite_money_one_card.setTextColor(Color.parseColor("#A06946"));
                tv_unit.setTextColor(Color.parseColor("#A06946"));
            } else {
                layout_invite_reward_rule.setBackgroundResource(R.mipmap.invite_card_onededigit);
                tv_invite_title.setTextColor(Color.parseColor("#FD5933"));
                tv_invite_money_one_card.setTextColor(Color.parseColor("#FD5933"));
                tv_unit.setTextColor(Color.parseColor("#FD5933"));
            }
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * show() runs before setContentView because an AlertDialog installs its standard layout when
     * first shown; setting the content afterwards replaces that layout. The inflated btn dismisses
     * the dialog.
     */
    private void showRuleExplainDialog(int versionType) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        View view;
        if (versionType == IOS) view = View.inflate(this, R.layout.invite_rule_sample_lay_ios, null);
        else view = View.inflate(this, R.layout.invite_rule_sample_lay, null);
        alertDialog.setContentView(view);
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same show-then-replace order as the rule dialog; the layout's exit view closes it.
     */
    private void showRewardsRuleExplainDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        View view = View.inflate(this, R.layout.invite_rewards_rule_sample_lay, null);
        alertDialog.setContentView(view);
        view.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The QR code encodes the share URL built from invite_code, while the copy button copies only
     * the bare code.
     */
    public void showInviteCodeDialog(final String invite_code) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        View view = View.inflate(this, R.layout.invite_qrcode_dialog, null);
        TextView invite_code_tv = (TextView) view.findViewById(R.id.invite_code_tv);
        ImageView user_personal_qrcode_iv = (ImageView) view.findViewById(R.id.user_personal_qrcode_iv);
        QRCodeEncoder.setQRCode(MyApp.getInstance(), user_personal_qrcode_iv, ShareUrls.buildShareUrl(invite_code));
        invite_code_tv.setText(invite_code);
        view.findViewById(R.id.copy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteActivity.this.copy(invite_code);
            }
        });
        alertDialog.setContentView(view);
    }

    public void copyInviteCode() {
        // Uses the same cached code that onCreate shows in invite_code_tv.
        String invite_code = UserInfo.getUserInfo().getInvite_code();
        copy(invite_code);
    }

    /**
     * Every copy uses the clip label "invite_code", share links included, and confirms with a
     * short toast.
     */
    public void copy(String text) {
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("invite_code", text));
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                // Retry from the error panel runs the same load as onResume.
                presenter.loadInvite();
                break;

            // All of these ids open the income detail page; of these, only layout_title_right is
            // registered in onCreate.
            case R.id.lay1:
            case R.id.lay2:
            case R.id.lay3:
            case R.id.layout_title_right:
                startActivity(new Intent(this, InviteIncomeDetailActivity.class));
                break;

            case R.id.layout_to_section_vip:
                toSectionVip();
                break;

            case R.id.layout_invite_master:
                // Depends on the presenter's loaded income data. A master opens
                // official_service_url in an outside viewer, and any exception, such as no handler
                // for the URL, only shows a toast with its message. Other users get
                // InviteMasterActivity with that URL.
                if (presenter.model.inviteIncome.isMaster()) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(presenter.model.inviteIncome.official_service_url)));
                    } catch (Exception e) {
                        ToastUtils.showLong("error:" + e.getMessage());
                    }
                } else {
                    startActivity(InviteMasterActivity.getLaunchIntent(this, presenter.model.inviteIncome.official_service_url));
                }
                break;

            case R.id.invite_code_tv:
                copyInviteCode();
                break;

            case R.id.layout_pending_reward_explain:
                showPendingRewardExplainDialog(this);
                break;

            case R.id.btn_get_invite_code:
                startActivity(new Intent(this, MyQRcodeActivity.class));
                break;

            case R.id.btn_nav_daily_sign:
                // 每日签到
                DailySignActivity.launch(this);
                break;
            // Copies the full share link rather than the bare code; the braces limit the local
            // variables to this case.
            case R.id.btn_share_link: {
                //复制分享链接到剪贴板
                UserInfo userInfo = UserInfo.getUserInfo();
                String invite_code = userInfo.getInvite_code();
                String shareUrl = ShareUrls.buildShareUrl(invite_code);
                copy(shareUrl);
                break;
            }
            case R.id.btn_share:
                new ShareListDialog(this).showAtLocation(success_lay, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.qq_share_lay: {
                // Finds TencentUtil.shareUrlType by reflection as a static method with nine
                // parameters and invokes it with a null receiver, share type 4 and null for every
                // other argument. Any failure, from the method lookup to the call itself, is
                // logged and shown as a toast.
                try {
                    String mAppid = TencentUtil.mAppid;
                    Method mShareUrlType = TencentUtil.class.getMethod("shareUrlType", Activity.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, IUiListener.class);
                    mShareUrlType.invoke(null, this, 4, null, null, null, null, null, null, null);
                } catch (Exception e) {
                    LogUtils2.logInfoException(e);
                    ToastUtils.showLong("分享出错了");
                }
            }
            break;

            case R.id.weixin_share_lay:
                //分享到微信
                WXUtil.shareUrlType(this, 2, null, null, null, null, null, null, null);
                break;

            case R.id.wx_timeline_share_lay:
                //分享到朋友圈
                WXUtil.shareUrlType(this, 1, null, null, null, null, null, null, null);
                break;
        }
    }

    public void toSectionVip() {
        // Builds a throwaway HomeEntryBean keyed by the type string "gold_box_vip" and lets it
        // launch the target screen.
        HomeEntryBean entry = new HomeEntryBean();
        entry.type = "gold_box_vip";
        entry.launch(InviteActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes every activity result to the Tencent SDK with the shared listener, so a share
        // started from the Tencent share case can report back.
        Tencent.onActivityResultData(requestCode, resultCode, intent, TencentUtil.gIUiListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On a tab page, returning false without calling super keeps key events, back included,
        // away from this activity's views and key handlers, so the back key does not close it.
        if (FROMMAINTABACTIVITY.equals(from)) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean isVisible() {
        // True only while the success panel is shown, that is after showSuccessLayout and before
        // either other state.
        return success_lay.getVisibility() == View.VISIBLE;
    }
}
