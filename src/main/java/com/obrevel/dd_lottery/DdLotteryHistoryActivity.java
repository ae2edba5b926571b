/*
 * Shows the user's lottery history in a RecyclerView whose adapter reads the historyList field.
 * DdLotteryHistoryPresenter is created in onCreate and asked to load on every onResume. The tab
 * clicks then copy one of presenter.request's lists into historyList through setHistoryList, which
 * refreshes the adapter and the empty view. Each of the three show methods leaves one of the
 * loading, error and success panels visible and hides the other two. Each row's ViewHolder either
 * opens the detail screen or claims a pending lucky bag, and a successful claim reloads the
 * history.
 */
package com.obrevel.dd_lottery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.customerview.AdDialogs;
import com.ff.common.activity.BaseActivity;
import com.ff.common.gif.GifView2;

import java.util.List;

import app.util2.StringUtils;
import app.util2.ToastUtils;
import analytics.EmptyActionCallback;
import resource.RawResource;

import org.json.JSONObject;

/**
 * History screen. The "type" extra picks the mode: "1" shows a single participation list with the
 * tabs hidden. Any other value, including null, shows two tabs backed by the request's blueList
 * and redList.
 */
public class DdLotteryHistoryActivity extends BaseActivity implements View.OnClickListener {
  /**
   * All view fields are bound in onCreate, before onResume first calls loadHistory.
   */
  public View        tabsLayout;
  public View        tab1Button;
  public View        tab2Button;
  /**
   * Each tab has its own gif. Selecting tab 1 sets gifTab2 from hasPendingRed, and selecting tab 2
   * sets gifTab1 from hasPendingBlue, so a gif only shows on the tab that is not selected.
   */
  public GifView2    gifTab1;
  public GifView2    gifTab2;
  public View        loadingLayout;
  public View        errorLayout;
  public View        failButton;
  public View        successLayout;
  public RecyclerView recyclerView;
  public View        emptyLayout;



  /**
   * The adapter reads this field directly. It holds the same reference as one of
   * presenter.request's lists, and null counts as zero rows.
   */
  public List<DdLotteryHistoryBean>   historyList;
  public DdLotteryHistoryPresenter    presenter;

  /**
   * Stores the mode string as the "type" extra, which getType reads back.
   */
  public static void launch(Context context, String type) {
    Intent intent = new Intent(context, DdLotteryHistoryActivity.class);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  //--------------------------------------------------------------------------
  //重新点击当前选中的TAB
  public void selectDefaultTab() {
    // Re-runs onClick for whichever tab is selected, so its list and gifs are rebuilt from the
    // current presenter data. When tab 2 is not selected, tab 1 is clicked.
    if (tab2Button.isSelected()) {
      tab2Button.performClick();
    }
    else {
      tab1Button.performClick();
    }
  }

  /**
   * Swaps the list the adapter reads and shows the empty layout for null or empty input.
   * notifyDataSetChanged is needed because the adapter only reads the field and would otherwise
   * keep drawing the old rows.
   */
  public void setHistoryList(List<DdLotteryHistoryBean> list) {
    historyList = list;
    if(historyList == null || historyList.isEmpty()){
      emptyLayout.setVisibility(View.VISIBLE);
    }else{
      emptyLayout.setVisibility(View.GONE);
    }
    recyclerView.getAdapter().notifyDataSetChanged();
  }

  //公有方法
  //--------------------------------------------------------------------------
  public String getType() {
    // Read from the launching intent on each call, so it returns null when the activity was
    // started without the extra.
    return getIntent().getStringExtra("type");
  }

  //系统方法
  //--------------------------------------------------------------------------
  @Override
  public void onClick(View v) {
    // A tab click marks its own button selected, hides its own gif, and sets the other tab's gif
    // from presenter.request. presenter must already exist, which onCreate ensures.
    switch (v.getId()) {
      case R.id.btn_tab1:
        tab1Button.setSelected(true);
        tab2Button.setSelected(false);
        gifTab1.setVisibility(View.GONE);
        if (presenter.request.hasPendingRed()) {
          gifTab2.setVisibility(View.VISIBLE);
        }else{
          gifTab2.setVisibility(View.GONE);
        }
        // In participation-record mode, tab 1 shows myList instead of blueList.
        if("1".equals(getType())) {
          setHistoryList(presenter.request.myList);
        }else{
          setHistoryList(presenter.request.blueList);
        }
        break;
      case R.id.btn_tab2:
        tab2Button.setSelected(true);
        tab1Button.setSelected(false);
        gifTab2.setVisibility(View.GONE);
        if (presenter.request.hasPendingBlue()) {
          gifTab1.setVisibility(View.VISIBLE);
        }else{
          gifTab1.setVisibility(View.GONE);
        }
        setHistoryList(presenter.request.redList);
        break;
      case R.id.fail_btn:
        presenter.loadHistory();
        break;
      case R.id.maintab_activity_head_left_btn:
        finish();
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dd_lottery_history);

    StringUtils.setStatusBarColor(this, R.color.pure_white);
    StringUtils.setStatusBarLightMode(this, true);

    loadingLayout = findViewById(R.id.loading_progressBar);
    errorLayout = findViewById(R.id.net_err_lay);
    successLayout = findViewById(R.id.invite_success_lay);
    failButton = findViewById(R.id.fail_btn);
    failButton.setOnClickListener(this);
    recyclerView = (RecyclerView) findViewById(R.id.rv);
    emptyLayout = findViewById(R.id.layout_empty);

    tabsLayout = findViewById(R.id.layout_tabs);
    tab1Button = findViewById(R.id.btn_tab1);
    tab2Button = findViewById(R.id.btn_tab2);
    gifTab1 = (GifView2) findViewById(R.id.gif_tab1);
    gifTab2 = (GifView2) findViewById(R.id.gif_tab2);

    View backButton = findViewById(R.id.maintab_activity_head_left_btn);
    backButton.setOnClickListener(this);

    //参与记录隐藏TABS
    if("1".equals(getType())){
      TextView textView = (TextView) findViewById(R.id.maintab_activity_head_middle);
      textView.setText("参与记录");
      tabsLayout.setVisibility(View.GONE);
    }


    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    // The anonymous adapter works over the historyList field rather than a list passed in, so
    // setHistoryList only has to replace the field and notify.
    recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
      @Override
      public void onBindViewHolder(ViewHolder holder, int position) {
        DdLotteryHistoryBean bean = historyList.get(position);
        holder.bind(bean);
      }

      @Override
      public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ddlottery_history_list_item, parent, false);
        return new ViewHolder(view);
      }

      @Override
      public int getItemCount() {
        // Returning 0 for a null list, as before the first load is applied, keeps onBindViewHolder
        // from reading it.
        return historyList == null ? 0 : historyList.size();
      }
    });



    // Created last, after every view and the adapter exist.
    presenter = new DdLotteryHistoryPresenter(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every return to the screen, so coming back from the detail screen refetches the
    // lists.
    presenter.loadHistory();
  }

  public void showErrorLayout() {
    loadingLayout.setVisibility(View.GONE);
    errorLayout.setVisibility(View.VISIBLE);
    successLayout.setVisibility(View.GONE);
  }

  public void showLoadingLayout() {
    loadingLayout.setVisibility(View.VISIBLE);
    errorLayout.setVisibility(View.GONE);
    successLayout.setVisibility(View.GONE);
  }

  public void showSuccessLayout() {
    loadingLayout.setVisibility(View.GONE);
    errorLayout.setVisibility(View.GONE);
    successLayout.setVisibility(View.VISIBLE);
  }

  //--------------------------------------------------------------------------
  //--------------------------------------------------------------------------
  //--------------------------------------------------------------------------
  //ViewHolder
  //--------------------------------------------------------------------------
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * ViewHolder is a non-static inner class, so rows can reach presenter and, through
     * outerActivity, the enclosing activity.
     */
    public TextView             timeView;
    public GifView2             luckyBagView;
    public TextView             amountView;
    public TextView             rewardTotalView;
    public TextView             statePhraseView;
    public TextView             periodView;
    public View                 rootLayout;

    public View arrowView;

    /**
     * The row's current data. bind replaces it each time the holder is reused, and the lucky-bag
     * click handler reads it.
     */
    public DdLotteryHistoryBean bean;

    public ViewHolder(View itemView) {
      super(itemView);

      timeView = (TextView) itemView.findViewById(R.id.tv_time);
      luckyBagView = (GifView2) itemView.findViewById(R.id.view_lucky_bag);
      amountView = (TextView) itemView.findViewById(R.id.tv_amount);
      rewardTotalView = (TextView) itemView.findViewById(R.id.tv_reward_total);
      statePhraseView = (TextView) itemView.findViewById(R.id.tv_state_phrase);
      periodView = (TextView) itemView.findViewById(R.id.tv_period);
      rootLayout = itemView.findViewById(R.id.layout_root);
      arrowView = itemView.findViewById(R.id.symbol_arrow);

      luckyBagView.setOnClickListener(this);
    }

    public void bind(final DdLotteryHistoryBean bean) {
      this.bean = bean;

      periodView.setText(bean.period);
      statePhraseView.setText(bean.state_phrase);
      rewardTotalView.setText(bean.reward_total);
      amountView.setText(bean.amount);
      timeView.setText(bean.time);

      // Type 0 gets the blue background; any other type gets the red one.
      if (bean.isBlue()) {
        rootLayout.setBackgroundResource(R.drawable.bg_ddlottery_history_list_item_blue);
      }else{
        rootLayout.setBackgroundResource(R.drawable.bg_ddlottery_history_list_item_red);
      }

      // Both branches set a colour because a reused holder would otherwise keep the previous row's
      // colour. State 1 (win) gets gold text.
      if (bean.win()) {
        statePhraseView.setTextColor(Color.parseColor("#FFE097"));
      }else{
        statePhraseView.setTextColor(Color.parseColor("#ffffff"));
      }

      // A fresh listener per bind captures this bind's bean, so a reused row opens the detail of
      // the item it now shows.
      rootLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DdLotteryDetailActivity.start(rootLayout.getContext(), bean.id, bean.type);
        }
      });


      // Every branch sets visibility explicitly for the same reuse reason. lucky_bag_state 1 plays
      // the gained animation, 2 plays the pending one, and other values hide the view.
      if (bean.lucky_bag == null) {
        luckyBagView.setVisibility(View.GONE);
      }else{
        if (bean.lucky_bag.isGainedState()) {
          luckyBagView.setVisibility(View.VISIBLE);
          luckyBagView.setFile(new RawResource(R.raw.tianle_fortunebag_receive_have));
        }else if (bean.lucky_bag.isPendingState()) {
          luckyBagView.setVisibility(View.VISIBLE);
          luckyBagView.setFile(new RawResource(R.raw.tianle_fortunebag_receive_yue));
        }else{
          luckyBagView.setVisibility(View.GONE);
        }

      }

    }

    @Override
    public void onClick(View v) {
      // Only pending bags respond; a gained bag is visible but its click does nothing.
      switch (v.getId()) {
        case R.id.view_lucky_bag:
          if (bean.lucky_bag.isPendingState()) {
            // With a taskBean the claim goes through claimLuckyBag with the activity and task.
            // Otherwise openLuckyBag is called with the row id and an empty string.
            if (bean.lucky_bag.taskBean != null) {
              Activity activity = (Activity) v.getContext();
              DdLotteryRewardHelper.claimLuckyBag(activity, bean.id, bean.lucky_bag.taskBean, new EmptyActionCallback()
              {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                  //刷新列表
                  presenter.loadHistory();

                  // A null response only refreshes the list. optString gives an empty string when
                  // "reward" is missing, so the dialog still opens. Blue rows get one header image
                  // and red rows the other.
                  if(jsonObject != null){
                    String reward = jsonObject.optString("reward");
                    //弹窗显示奖励信息
                    AdDialogs.showRewardAdDialogSimple(outerActivity(), 0L,
                        bean.isBlue()?R.mipmap.tianle_pop_top_zgj:R.mipmap.tianle_pop_top_zjj,
                        "恭喜获得福袋奖励",
                        reward,
                        "金币可兑换现金提现",
                        false, false, null, null, true,null);
                  }
                }

                @Override
                public void onFail(String message) {

                  if (!StringUtils.isEmpty(message)) {
                    ToastUtils.showLong(message);
                  }
                }
              });


              // Shown right after claimLuckyBag is called, before its callback fires.
              ToastUtils.showLong("福袋正在飞奔来的路上，先观看段视频吧");
            }else{
              DdLotteryRewardHelper.openLuckyBag(bean.id, "", new EmptyActionCallback()
              {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                  //刷新列表
                  presenter.loadHistory();

                  if(jsonObject != null){
                    String reward = jsonObject.optString("reward");
                    //弹窗显示奖励信息
                    AdDialogs.showRewardAdDialogSimple(outerActivity(), 0L,
                        bean.isBlue()?R.mipmap.tianle_pop_top_zgj:R.mipmap.tianle_pop_top_zjj,
                        "恭喜获得福袋奖励",
                        reward,
                        "金币可兑换现金提现",
                        false, false, null, null, true,null);
                  }
                }

                @Override
                public void onFail(String message) {

                  if (!StringUtils.isEmpty(message)) {
                    ToastUtils.showLong(message);
                  }
                }
              });
            }
          }
          break;
      }
    }

    /**
     * Inside the anonymous callbacks, this refers to the callback, so this accessor supplies the
     * enclosing activity for the dialog.
     */
    final DdLotteryHistoryActivity outerActivity() {
      return DdLotteryHistoryActivity.this;
    }

  }

}
