/*
 * Drives a screen that shows cash and gold income and payout details. A two-page ViewPager holds
 * summary views, with page 0 for cash and page 1 for gold. Below it, container_main_layout swaps
 * between a RecyclerView, an income or payout category layout, and an empty view. Which one
 * appears, and which list from presenter.model.data fills the shared list field, depends on the
 * current page and on the selected state of btn_income_detail, btn_payout_detail and
 * btn_change_action. The presenter is built last in onCreate with this activity, and then starts
 * loading.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.gold_box.GoldBoxIncomeDetailModelBean;
import com.obrevel.model.IncomeHomeBean;
import com.ff.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util2.StringUtils;
import app.util2.DisplayUtils;

import app.presenter.IncomeDetailPresenter;

import dialog.finish.FinishDialogHelper;

//金币盒金币及现金明细
public class IncomeDetailActivity extends BaseActivity implements OnClickListener {
    /**
     * Created at the end of onCreate, so every view field is already bound before the presenter
     * can use this activity.
     */
    public IncomeDetailPresenter presenter;
    public View view_slide_hint;
    public View loading_progressBar, net_err_lay, success_lay;
    public ViewGroup container_main_layout;
    public View layout_empty, layout_income_detail, layout_payout_detail;
    public TextView tv_empty_title, tv_empty_subtitle,
            btn_exchange, tv_gold_exchanged, tv_gold_all, tv_gold, tv_approximate,
            tv_balance, tv_income_total, tv_payout_total, tv_action_type;
    public ViewPager vp;
    /**
     * The pager adapter returns views from this list by position: index 0 is the cash summary and
     * index 1 is the gold summary, matching isMoneyType.
     */
    public List<View> vp_views = new ArrayList<>();
    public View btn_change_action, iv_change_action;
    public View btn_income_detail, btn_payout_detail, line_indicator1, line_indicator2;
    public RecyclerView rv;
    public TextView get_more_btn;

    //当前展示的明细列表
    public List<GoldBoxIncomeDetailModelBean.IncomeDetailItem> list;

    /**
     * Opens IGetDetailActivity and passes the caller's type string under the "type" extra.
     */
    public void gotoGetDetail(String type) {
        Intent it = new Intent(this, IGetDetailActivity.class);
        it.putExtra("type", type);
        startActivity(it);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the back button, the detail rows, the tab buttons and the action
        // buttons all share this one listener.
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                //退出时如需弹窗则先弹窗
                if (FinishDialogHelper.shouldShowDialog()) {
                    //显示弹窗
                    FinishDialogHelper.showDialog(this);
                } else {
                    // The activity closes at once only when FinishDialogHelper reports that no
                    // dialog is needed; otherwise the dialog is shown and the activity stays open.
                    finish();
                }
                break;
            case R.id.income_invite_lay: {
                presenter.openInviteDetail();
                break;
            }
            case R.id.activity_get_lay: {
                presenter.openActiveDetail();
                break;
            }
            case R.id.screenshot_task_get_lay: {
                presenter.openPgetDetail();
                break;
            }
            case R.id.game_task_get_lay: {
                presenter.openGameTaskDetail();
                break;
            }
            case R.id.sign_get_lay: {
                presenter.openVgetDetail();
                break;
            }
            case R.id.question_get_lay: {
                presenter.openQgetDetail();
                break;
            }
            case R.id.share_get_lay: {
                presenter.openShareDetail();
                break;
            }
            case R.id.lget_lay: {
                presenter.openLgetDetail();
                break;
            }
            case R.id.third_party_task_get_lay: {
                presenter.openThirdPartyDetail();
                break;
            }
            case R.id.layout_mini_program: {
                presenter.openMiniProgramDetail();
                break;
            }
            // The target follows the current page: page 0 (cash) launches CplTaskActivity, and
            // page 1 (gold) opens MainTabActivity with currentPage set to 1.
            case R.id.get_more_btn:
                if (isMoneyType()) {
                    CplTaskActivity.launch(this);
                } else {
                    Intent intent = new Intent(this, MainTabActivity.class);
                    intent.putExtra("currentPage", 1);
                    startActivity(intent);
                }
                break;
            // The retry button on the error layout asks the presenter to load the pager data
            // again.
            case R.id.fail_btn:
                //刷新
                presenter.loadVpViews();
                break;
            case R.id.lay_transfer_out:
                //转出明细
                presenter.openTransferOutDetail();
                break;
            case R.id.lay_entertainment_payout: {
                //娱乐扣款
                presenter.openEntertainmentDetail();
                break;
            }
            // A selected button means category mode. Clicking it flips the state, so a selected
            // button switches to the detail list and an unselected one switches to categories. The
            // label shows the mode the next click leads to. Only cash lists are read here because
            // the button is made invisible on the gold page.
            case R.id.btn_change_action:
                //切换分类和详细
                if (btn_change_action.isSelected()) {
                    btn_change_action.setSelected(false);
                    tv_action_type.setText("分类");
                    iv_change_action.setBackgroundResource(R.mipmap.user_budget_sort_icon);
                    //显示明细
                    if (isIncomeType()) {
                        list = presenter.model.data.moneyIncome;
                        showRV();
                    } else {
                        list = presenter.model.data.moneyWithdraw;
                        showRV();
                    }
                } else {
                    btn_change_action.setSelected(true);
                    tv_action_type.setText("详细");
                    iv_change_action.setBackgroundResource(R.mipmap.user_budget_column_icon);
                    //显示分类
                    if (isIncomeType()) {
                        showIncomeCategory();
                    } else {
                        showPayoutCategory();
                    }
                }
                break;
            // On the cash page this tab follows the category toggle. For example, with the toggle
            // selected it shows the income categories, otherwise the moneyIncome list. The gold
            // page has no category mode and always lists goldIncome.
            case R.id.btn_income_detail:
                btn_income_detail.setSelected(true);
                btn_payout_detail.setSelected(false);
                //显示收入页
                if (isMoneyType()) {
                    //显示分类
                    if (isCategoryType()) {
                        showIncomeCategory();
                    } else {
                        list = presenter.model.data.moneyIncome;
                        showRV();
                    }
                } else {
                    list = presenter.model.data.goldIncome;
                    showRV();
                }
                break;
            // Mirrors the income tab: on the cash page it shows payout categories or
            // moneyWithdraw, and on the gold page it shows goldExchange.
            case R.id.btn_payout_detail:
                btn_income_detail.setSelected(false);
                btn_payout_detail.setSelected(true);
                //显示支出页
                if (isMoneyType()) {
                    //显示分类
                    if (isCategoryType()) {
                        showPayoutCategory();
                    } else {
                        list = presenter.model.data.moneyWithdraw;
                        showRV();
                    }
                } else {
                    list = presenter.model.data.goldExchange;
                    showRV();
                }
                break;
            case R.id.btn_withdraw:
                //提现页
                TransferOutToWXActivity.launch(this);
                break;
            case R.id.btn_exchange:
                //兑换
                TransferOutToWXActivity.launch(this, "gold");
                break;
        }
    }

    /**
     * Mode state is read back from view selection and not kept in a separate field, so these
     * helpers always reflect what the user last toggled.
     */
    public boolean isCategoryType() {
        return btn_change_action.isSelected();
    }

    public boolean isIncomeType() {
        return btn_income_detail.isSelected();
    }

    /**
     * Page 0 is the cash page; any other index counts as gold.
     */
    public boolean isMoneyType() {
        return vp.getCurrentItem() == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        //初始化布局
        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = findViewById(R.id.success_lay);
        findViewById(R.id.fail_btn).setOnClickListener(this);
        //赚更多现金/赚更多金币按钮
        get_more_btn = (TextView) findViewById(R.id.get_more_btn);
        get_more_btn.setOnClickListener(this);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        container_main_layout = (ViewGroup) findViewById(R.id.container_main_layout);
        line_indicator2 = findViewById(R.id.line_indicator2);
        line_indicator1 = findViewById(R.id.line_indicator1);
        //第一次进入显示滑动提示
        view_slide_hint = findViewById(R.id.view_slide_hint);
        tv_empty_title = (TextView) findViewById(R.id.tv_empty_title);
        tv_empty_subtitle = (TextView) findViewById(R.id.tv_empty_subtitle);
        btn_change_action = findViewById(R.id.btn_change_action);
        iv_change_action = findViewById(R.id.iv_change_action);
        layout_empty = findViewById(R.id.layout_empty);
        // The empty, income-category and payout-category layouts are shown by adding them into
        // container_main_layout, so their own visibility is simply set to VISIBLE here.
        layout_empty.setVisibility(View.VISIBLE);
        tv_action_type = (TextView) findViewById(R.id.tv_action_type);
        vp = (ViewPager) findViewById(R.id.vp);
        btn_income_detail = findViewById(R.id.btn_income_detail);
        btn_payout_detail = findViewById(R.id.btn_payout_detail);
        layout_income_detail = findViewById(R.id.layout_income_detail);
        layout_income_detail.setVisibility(View.VISIBLE);
        layout_payout_detail = findViewById(R.id.layout_payout_detail);
        layout_payout_detail.setVisibility(View.VISIBLE);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Reads the activity's list field directly, so showRV must call notifyDataSetChanged after
        // list is reassigned.
        rv.setAdapter(new RecyclerView.Adapter<ViewHolder>() {

            @Override
            public int getItemCount() {
                // One extra row is added as the 30-day hint footer. For example, 3 items give a
                // count of 4: positions 0–2 are items and 3 is the footer. An empty or null list
                // gives 0, so no lone footer appears.
                if (list != null && !list.isEmpty()) {
                    return list.size() + 1;//列表尾部的30天提示
                }
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                // Reads list.size() without a null check; it is only reached when getItemCount
                // found a non-empty list.
                if (position == list.size()) {
                    return 1;
                }
                return 0;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The footer row has no backing item, so it is never bound.
                if (getItemViewType(position) != 1) {
                    holder.setItem(list.get(position));
                }
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // This argument is the view type returned by getItemViewType; 1 means the 30-day
                // hint footer.
                if (viewType == 1) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hint_30days, parent, false);
                    return new ViewHolder(view, viewType);
                }
                View view = View.inflate(IncomeDetailActivity.this, R.layout.income_detail_item, null);
                return new ViewHolder(view, viewType);
            }
        });
        View vp_view1 = View.inflate(this, R.layout.income_detail_vp_view1, null);//金币盒赚现金明细
        tv_balance = (TextView) vp_view1.findViewById(R.id.tv_balance);
        tv_income_total = (TextView) vp_view1.findViewById(R.id.tv_income_total);
        tv_payout_total = (TextView) vp_view1.findViewById(R.id.tv_payout_total);
        View vp_view2 = View.inflate(this, R.layout.income_detail_vp_view2, null);//金币盒赚金币明细
        tv_gold_exchanged = (TextView) vp_view2.findViewById(R.id.tv_gold_exchanged);
        tv_gold_all = (TextView) vp_view2.findViewById(R.id.tv_gold_all);
        tv_gold = (TextView) vp_view2.findViewById(R.id.tv_gold);
        tv_approximate = (TextView) vp_view2.findViewById(R.id.tv_approximate);
        btn_exchange = (TextView) vp_view2.findViewById(R.id.btn_exchange);
        vp_views.add(vp_view1);
        vp_views.add(vp_view2);
        // Adds a 10dp gap between the two summary pages.
        vp.setPageMargin(DisplayUtils.getInstance().dpToPx(10.0F));
        // The page count is fixed at two, matching the two views placed in vp_views below.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the pre-inflated page view and returns that same view as the page key, so
                // isViewFromObject can compare by identity.
                container.addView(vp_views.get(position));
                return vp_views.get(position);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Restyles the screen for the new page. It hides the category toggle on the gold page,
            // swaps the indicator backgrounds and the earn-more button's text and background, and
            // then resets the list area to the income tab.
            @Override
            public void onPageSelected(int position) {
                if (isMoneyType()) {
                    btn_change_action.setVisibility(View.VISIBLE);
                    line_indicator1.setBackgroundResource(R.drawable.selector_income_detail_rb_bg_yellow);
                    line_indicator2.setBackgroundResource(R.drawable.selector_income_detail_rb_bg_yellow);
                    get_more_btn.setText("赚更多现金");
                    get_more_btn.setBackgroundResource(R.drawable.base_gradient_round_v2);
                } else {
                    btn_change_action.setVisibility(View.INVISIBLE);
                    line_indicator1.setBackgroundResource(R.drawable.selector_income_detail_rb_bg_red);
                    line_indicator2.setBackgroundResource(R.drawable.selector_income_detail_rb_bg_red);
                    get_more_btn.setText("赚更多金币");
                    get_more_btn.setBackgroundResource(R.drawable.base_gradient_round);
                }
                // Goes through onClick for btn_income_detail, so it selects the income tab and
                // picks the list or category view for the new page.
                btn_income_detail.performClick();
                //隐藏滑动提示
                if (view_slide_hint.getVisibility() == View.VISIBLE) {
                    view_slide_hint.setVisibility(View.GONE);
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(IncomeDetailActivity.this);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("income_detail_activity_slide_hint", true);
                    editor.apply();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //未提示过时显示滑动提示
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The key must match the one written in onPageSelected; a missing value defaults to false,
        // so the hint shows.
        boolean slideHintOpened = sp.getBoolean("income_detail_activity_slide_hint", false);
        if (!slideHintOpened) {
            view_slide_hint.setVisibility(View.VISIBLE);
        }

        presenter = new IncomeDetailPresenter(this);
        presenter.loadVpViews();
    }

    /**
     * Picks the opening page from the section extra: 0 selects the cash page and any other value
     * selects the gold page. When page 0 is already current, the pager may not report a selection,
     * so the explicit income-tab click makes sure the list area is filled.
     */
    public void resetMainLayout() {
        if (getDefaultSection() == 0) {
            vp.setCurrentItem(0);
        } else {
            vp.setCurrentItem(1);
        }
        btn_income_detail.performClick();
    }

    /**
     * Fills both summary pages from one IncomeHomeBean. Appending "" turns the gold values into
     * text; passing an int to setText directly would be read as a string resource id.
     */
    public void setVpViews(IncomeHomeBean model) {
        tv_balance.setText(model.balance);
        tv_income_total.setText(model.total);
        tv_payout_total.setText(model.total_payout);
        tv_gold.setText(model.gold_available + "");
        if (model.haveApproximate()) {
            tv_approximate.setText(model.approximate_money);
        } else {
            // INVISIBLE keeps the row's space, so the gold page layout does not shift when no
            // approximate amount exists.
            tv_approximate.setVisibility(View.INVISIBLE);
        }
        tv_gold_all.setText(model.gold_all + "");
        tv_gold_exchanged.setText(model.gold_exchanged + "");
    }

    /**
     * Replaces whatever the container held with the empty layout, and picks wording for the cash
     * page or the gold page.
     */
    public void showEmptyView() {
        container_main_layout.removeAllViews();
        container_main_layout.addView(layout_empty);
        if (isMoneyType()) {
            tv_empty_title.setText("暂无明细");
            tv_empty_subtitle.setText("先去做个任务赚钱吧！");
        } else {
            tv_empty_title.setText("您还没有金币明细");
            tv_empty_subtitle.setText("先去赚金币吧！");
        }
    }

    /**
     * Defaults to section 0 (cash page) when the activity is started without the extra.
     */
    private int getDefaultSection() {
        return getIntent().getIntExtra("section", 0);
    }

    /**
     * Preferred entry point: section 0 opens on the cash page, and any other value opens on the
     * gold page, as applied in resetMainLayout.
     */
    public static void launch(Context context, int section) {
        Intent intent = new Intent(context, IncomeDetailActivity.class);
        intent.putExtra("section", section);
        context.startActivity(intent);
    }

    /**
     * The loading, error and success layouts are mutually exclusive; each of these three methods
     * shows one and hides the other two.
     */
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    /**
     * Swaps the container to the income category layout, whose clickable rows route to the
     * presenter's open methods in onClick.
     */
    public void showIncomeCategory() {
        container_main_layout.removeAllViews();
        container_main_layout.addView(layout_income_detail);
    }

    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    public void showPayoutCategory() {
        container_main_layout.removeAllViews();
        container_main_layout.addView(layout_payout_detail);
    }

    /**
     * Shows the list only when it has items, and otherwise falls back to the empty view. The
     * adapter is notified because list may have just been reassigned to a different data list.
     */
    public void showRV() {
        if (list != null && !list.isEmpty()) {
            container_main_layout.removeAllViews();
            container_main_layout.addView(rv);
            rv.getAdapter().notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

    /**
     * Holds one row of the detail list or the footer. viewType is kept so setItem can skip footer
     * rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_reward;
        public TextView tv_title;
        public TextView tv_subtitle;
        public int viewType;

        /**
         * All three text views are looked up on every row, including the footer layout.
         */
        public ViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            tv_reward = (TextView) view.findViewById(R.id.tv_reward);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        }

        /**
         * Binds title, subtitle and reward text from the item, and colours the reward by the
         * current page.
         */
        public void setItem(GoldBoxIncomeDetailModelBean.IncomeDetailItem item) {
            if (viewType == 1) {
                return;
            }
            tv_title.setText(item.title);
            tv_subtitle.setText(item.subtitle);
            tv_reward.setText(item.reward);
            // The colour is chosen at bind time from the current page, so switching pages relies
            // on showRV rebinding the rows to update it.
            if (isMoneyType()) {
                tv_reward.setTextColor(Color.parseColor("#F5A623"));
            } else {
                tv_reward.setTextColor(Color.parseColor("#FF6715"));
            }
        }
    }

}
