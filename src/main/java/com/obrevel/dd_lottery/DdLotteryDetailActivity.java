/*
 * Shows one lottery draw's result page, chosen by a history id and a type passed as intent extras.
 * onCreate finds the views, attaches a winner-list adapter that reads the winUsers field, styles
 * the page by type, then creates DdLotteryDetailPresenter and calls loadDetail. showResult fills
 * the page from a DdLotteryHistoryBean, and the three show*Layout methods switch between the
 * loading, error and content states. The "more" and lucky-bag clicks read
 * presenter.request.history, so they need a detail that has already loaded. A successful lucky-bag
 * claim or open calls loadDetail again, so the page is redrawn from fresh data.
 */
package com.obrevel.dd_lottery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.customerview.AdDialogs;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import analytics.EmptyActionCallback;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import org.json.JSONObject;

public class DdLotteryDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Any type other than 0 opens the high-prize variant of the page.
     */
    public static void start(Context context, String historyId, int type) {
        final Intent intent = new Intent(context, DdLotteryDetailActivity.class);
        intent.putExtra("id", historyId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public boolean isHighWinRate() {
        // type 为 0 时是高中奖率场
        final int type = getIntent().getIntExtra("type", 0);
        // If the extra is missing, the type defaults to 0, so the page is treated as the
        // high-win-rate variant.
        return type == 0;
    }

    public DdLotteryDetailPresenter presenter;
    public View loadingView, netErrorLayout, inviteSuccessLayout, failButton, moreButton;
    public TicketView ticketView1, ticketView2;
    public RecyclerView recyclerView;
    public TextView titleView;
    public TextView headTitleView, timeView, amountView;
    public TextView rewardView;
    public TextView rewardTotalView;
    public TextView luckyBagTipsView;
    public TextView winsView;
    public TextView typeView;
    public TextView periodInfoView;

    public View uninvolvedSymbol, involvedSymbol;
    public View ticketLayout, luckyBagLayout;
    public View openLuckyBagButton, luckyBagIcon;

    /**
     * The winner list adapter reads this field. A null value shows zero rows, and each change is
     * followed by notifyDataSetChanged.
     */
    public List<DdLotteryWinUserInfo> winUsers;

    public DdLotteryAvatarsLayout avatarsLayout;

    public String getId() {
        // Returns null if the activity was started without an "id" extra.
        return getIntent().getStringExtra("id");
    }

    /**
     * Sets the header, tickets and prize text, then picks one of three states: won, took part but
     * lost (with a lucky-bag sub-state), or did not take part. It also resets the winner list and
     * avatars.
     */
    public void showResult(DdLotteryHistoryBean bean) {
        headTitleView.setText("第" + bean.id_for_show + "期开奖结果");
        rewardView.setText("每份中奖奖金：" + bean.reward);
        rewardTotalView.setText(bean.reward_total);
        amountView.setText(bean.amount);
        timeView.setText(bean.time);

        // Each ticket view is hidden when the bean lacks that ticket, so a single ticket shows
        // alone.
        if (bean.haveTicket1()) {
            ticketView1.setData(bean.ticket1);
            ticketView1.setVisibility(View.VISIBLE);
        } else {
            ticketView1.setVisibility(View.GONE);
        }
        if (bean.haveTicket2()) {
            ticketView2.setData(bean.ticket2);
            ticketView2.setVisibility(View.VISIBLE);
        } else {
            ticketView2.setVisibility(View.GONE);
        }

        // The open button and tips text are reset before the branches run, and only the pending
        // lucky-bag branch shows the button again. A reload after opening the bag therefore hides
        // it.
        openLuckyBagButton.setVisibility(View.GONE);
        luckyBagTipsView.setText("已入账豆豆趣玩可兑金币");

        // A win is checked before participation, so a winning bean never reaches the lucky-bag
        // branch.
        if (bean.win()) {
            uninvolvedSymbol.setVisibility(View.GONE);
            involvedSymbol.setVisibility(View.VISIBLE);
            involvedSymbol.setBackgroundResource(R.mipmap.tianle_seal_prize);

            final String reward = bean.reward;
            final SpannableString str = new SpannableString("恭喜您中奖" + reward);
            // The prefix "恭喜您中奖" is 5 characters long, so for the reward "8.88" indexes 0–5 are
            // grey and 5–9 are red.
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#383838")), 0, "恭喜您中奖".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#F41E1E")), "恭喜您中奖".length(), "恭喜您中奖".length() + reward.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleView.setText(str);

            luckyBagIcon.setBackgroundResource(R.mipmap.tianle_win_red_envelope_icon);
        } else if (bean.involved()) {
            uninvolvedSymbol.setVisibility(View.GONE);
            involvedSymbol.setVisibility(View.VISIBLE);
            involvedSymbol.setBackgroundResource(R.mipmap.tianle_seal_noprize);

            luckyBagIcon.setBackgroundResource(R.mipmap.tianle_fortunebag_icon);

            // In any lucky-bag state other than pending or gained, titleView keeps whatever text
            // it already had.
            if (bean.lucky_bag.isPendingState()) {
                openLuckyBagButton.setVisibility(View.VISIBLE);
                luckyBagTipsView.setText("很遗憾本期未中奖，领个福袋安慰一下吧～");
                titleView.setText("获得一个现金福袋");

            } else if (bean.lucky_bag.isGainedState()) {
                final String reward = bean.lucky_bag.reward;

                final SpannableString str = new SpannableString("获得福袋奖励" + reward);
                // The prefix "获得福袋奖励" is 6 characters long, so the grey span covers 0–6 and the
                // red span covers the reward after it.
                str.setSpan(new ForegroundColorSpan(Color.parseColor("#383838")), 0, "获得福袋奖励".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(Color.parseColor("#F41E1E")), "获得福袋奖励".length(), "获得福袋奖励".length() + reward.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                titleView.setText(str);
            }

        } else {
            uninvolvedSymbol.setVisibility(View.VISIBLE);
            involvedSymbol.setVisibility(View.GONE);

            // Only the not-involved branch hides the ticket and lucky-bag sections. Nothing in
            // showResult makes them visible again.
            ticketLayout.setVisibility(View.GONE);
            luckyBagLayout.setVisibility(View.GONE);
        }

        // Each result goes back to the basic winner list and shows "more" again, so a reload after
        // expanding collapses the list.
        winUsers = bean.getBasicUsers();
        moreButton.setVisibility(View.VISIBLE);
        recyclerView.getAdapter().notifyDataSetChanged();

        periodInfoView.setText(bean.period_info);
        avatarsLayout.setData(bean.avatars);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                // The retry button in the error layout simply asks the presenter to load the
                // detail again.
                presenter.loadDetail();
                break;
            case R.id.btn_more:
                // Swaps in the full avatars2 list from the loaded history and hides the button,
                // since there is nothing more to expand.
                winUsers = presenter.request.history.avatars2;
                recyclerView.getAdapter().notifyDataSetChanged();
                moreButton.setVisibility(View.GONE);
                break;
            case R.id.btn_share:
                DdLotteryShareActivity.launch(this);
                break;
            case R.id.btn_open_lucky_bag:
                final DdLotteryHistoryBean history = presenter.request.history;

                // The click does nothing unless the bag is still pending, which guards against
                // double claims from a stale page.
                if (history.lucky_bag.isPendingState()) {
                    // A bag with a task bean goes through claimLuckyBag with the current activity.
                    // Without one, openLuckyBag is called directly.
                    if (null != history.lucky_bag.taskBean) {
                        // 福袋带有任务
                        DdLotteryRewardHelper.claimLuckyBag(
                                (Activity) v.getContext(),
                                history.id,
                                history.lucky_bag.taskBean,
                                new EmptyActionCallback() {
                                    @Override
                                    public void onFail(String errMsg) {
                                        if (!StringUtils.isEmpty(errMsg)) {
                                            ToastUtils.showLong(errMsg);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(JSONObject data) {
                                        // The detail is reloaded before the dialog shows, so the
                                        // page moves out of the pending state. The dialog appears
                                        // only when the response carries data, and its header
                                        // image follows the page type.
                                        presenter.loadDetail();

                                        if (null != data) {
                                            final String reward = data.optString("reward");
                                            AdDialogs.showRewardAdDialogSimple(DdLotteryDetailActivity.this, 0L,
                                                    isHighWinRate() ? R.mipmap.tianle_pop_top_zgj : R.mipmap.tianle_pop_top_zjj, "恭喜获得福袋奖励",
                                                    reward, "金币可兑换现金提现", false, false, null, null, true, null);
                                        }
                                    }
                                });

                        // This toast shows right after the claim starts, without waiting for the
                        // callback.
                        ToastUtils.showLong("福袋正在飞奔来的路上，先观看段视频吧");

                    } else {
                        // 直接打开福袋
                        DdLotteryRewardHelper.openLuckyBag(
                                history.id,
                                "",
                                new EmptyActionCallback() {
                                    @Override
                                    public void onFail(String errMsg) {
                                        if (!StringUtils.isEmpty(errMsg)) {
                                            ToastUtils.showLong(errMsg);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(JSONObject data) {
                                        // The same flow as the task path: reload, then show the
                                        // reward dialog if data came back.
                                        presenter.loadDetail();

                                        if (null != data) {
                                            final String reward = data.optString("reward");
                                            AdDialogs.showRewardAdDialogSimple(DdLotteryDetailActivity.this, 0L,
                                                    isHighWinRate() ? R.mipmap.tianle_pop_top_zgj : R.mipmap.tianle_pop_top_zjj, "恭喜获得福袋奖励",
                                                    reward, "金币可兑换现金提现", false, false, null, null, true, null);
                                        }
                                    }
                                });
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_dd_lottery_detail);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);

        loadingView = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        inviteSuccessLayout = findViewById(R.id.invite_success_lay);

        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv);
        // Nested scrolling is turned off on the winner list.
        recyclerView.setNestedScrollingEnabled(false);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        headTitleView = findViewById(R.id.maintab_activity_head_middle);
        winsView = findViewById(R.id.tv_wins);
        rewardView = findViewById(R.id.tv_reward);
        typeView = findViewById(R.id.tv_type);
        rewardTotalView = findViewById(R.id.tv_reward_total);
        amountView = findViewById(R.id.tv_amount);
        timeView = findViewById(R.id.tv_time);
        titleView = findViewById(R.id.tv_title);
        luckyBagTipsView = findViewById(R.id.tv_lucky_bag_tips);
        periodInfoView = findViewById(R.id.tv_period_info);

        uninvolvedSymbol = findViewById(R.id.symbol_uninvolved);

        ticketLayout = findViewById(R.id.layout_ticket);
        luckyBagLayout = findViewById(R.id.layout_lucky_bag);
        openLuckyBagButton = findViewById(R.id.btn_open_lucky_bag);
        luckyBagIcon = findViewById(R.id.iv_lucky_bag);
        involvedSymbol = findViewById(R.id.symbol_involved);
        moreButton = findViewById(R.id.btn_more);
        ticketView1 = findViewById(R.id.view_ticket1);
        ticketView2 = findViewById(R.id.view_ticket2);
        avatarsLayout = findViewById(R.id.view_avatars);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter always reads the current winUsers field at bind time, so replacing the field
        // and notifying is enough to change the list.
        recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ddlottery_win_user_info_list_item, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The position indexes directly into winUsers, which getItemCount keeps in range.
                holder.bindUser(winUsers.get(position));
            }

            @Override
            public int getItemCount() {
                return null == winUsers ? 0 : winUsers.size();
            }
        });

        // Only the high-win-rate variant sets winsView's text. The other variant keeps the text
        // from the layout.
        if (isHighWinRate()) {
            inviteSuccessLayout.setBackgroundColor(Color.parseColor("#5A55F4"));
            typeView.setText("场次：高中奖率场");
            winsView.setText("中奖者名单(展示500名)");
        } else {
            inviteSuccessLayout.setBackgroundColor(Color.parseColor("#FF3C66"));
            typeView.setText("场次：高奖金场");
        }

        // The presenter is created only after every view is found and the adapter is set, so
        // everything loadDetail may touch is ready.
        presenter = new DdLotteryDetailPresenter(this);
        presenter.loadDetail();
    }

    /**
     * Each of the three state methods makes exactly one of the loading, error and content views
     * visible.
     */
    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the views of one winner row. The finds are done once per inflated item and reused as
     * rows recycle.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            tvId = itemView.findViewById(R.id.tv_id);
            tvTicket = itemView.findViewById(R.id.tv_ticket);
            avatarView = itemView.findViewById(R.id.iv);
            layoutRoot = itemView.findViewById(R.id.layout_root);
        }

        public TextView tvId, tvTicket;
        public ImageView avatarView;
        public View layoutRoot;

        public void bindUser(DdLotteryWinUserInfo userInfo) {
            tvTicket.setText(userInfo.ticket);
            ImageLoader.getInstance().loadIcon(userInfo.avatar, avatarView, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);

            // The current user's row gets a "（我）" suffix and a grey background. The else branch
            // resets text and color because holders are reused for other users.
            if (userInfo.myself) {
                tvId.setText(userInfo.id + "（我）");
                layoutRoot.setBackgroundColor(Color.parseColor("#F7F7F7"));
            } else {
                tvId.setText(userInfo.id);
                layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
    }
}
