/*
 * Runs the withdrawal lottery screen. A loader created in onCreate is asked for data on each
 * resume, and the activity exposes binders that show either a progress view for balances under 6.8
 * or the prize wheel. onCreate finds every view before creating the loader, and onResume runs
 * after onCreate, so the public binders and the three load-state methods always see their fields
 * set. Back and close both go through exitWithDialog, which may show a reminder instead of
 * finishing. onDestroy stops the hand pulse and any pending progress runnable.
 */
package com.obrevel.withdraw_lottery;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.customerview.ScrollViewWithListener;
import com.obrevel.model.HomeEntryBean;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import app.AppEnvironmentHolder;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import analytics.EmptyActionCallback;

import org.json.JSONObject;

import common.CountDownCallback;

public class WithdrawLotteryActivity extends BaseActivity implements View.OnClickListener {

  public static Intent intentFor(Context context) {
    return new Intent(context, WithdrawLotteryActivity.class);
  }

  public static void launch(Context context) {
    context.startActivity(intentFor(context));
  }

  /**
   * Shows the reminder at most once per 30 minutes (30*60*1000 = 1,800,000 ms since the stored
   * time, which reads 0 when none is stored) and only while cached home data is below the
   * threshold. In that case the screen stays open and the time is recorded. In every other case,
   * including when no home data has loaded, the screen finishes.
   */
  public final void exitWithDialog() {
    final SharedPreferences sharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(this);
    long lastMilis = sharedPreferences.getLong("WithdrawLotteryActivityFinishDialog", 0);
    long currentMillis = System.currentTimeMillis();
    if (currentMillis - lastMilis > 30 * 60 * 1000) {

      WithdrawLotteryModelBean bean = presenter.model.homeData;
      if (bean != null && !bean.sufficient()) {
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putLong("WithdrawLotteryActivityFinishDialog", System.currentTimeMillis())
            .apply();
        MainTabActivity.showWithdraw66Dialog(this, 6.8f);
      } else {
        finish();
      }
    } else {
      finish();
    }
  }

  /**
   * Rebuilds the bottom row from scratch, giving each entry width 0 and weight 1 so they split the
   * row equally; e.g. three entries each take a third.
   */
  public void fillBottomEntries(List<HomeEntryBean> entries) {
    bottomContainer.removeAllViews();
    for (final HomeEntryBean item : entries) {
      View entry = View.inflate(this, R.layout.withdraw_lottery_bottom_entry_item_lay, null);
      View iv = entry.findViewById(R.id.iv);
      TextView textView = entry.findViewById(R.id.tv_title);
      final CountDownTextView countDownTextView = entry.findViewById(R.id.tv_countdown);
      textView.setText(item.title);
      ImageLoader.getInstance().loadIcon(item.url, iv);
      // Only a positive countdown starts ticking, each tick shown via StringUtils.formatSeconds;
      // otherwise INVISIBLE hides the view but keeps its space in the layout.
      if (item.countdown > 0) {
        countDownTextView.start2(item.countdown, 1000, new CountDownCallback() {
          @Override
          public void onTick(int sec) {
            countDownTextView.setText(StringUtils.formatSeconds(sec));
          }

          @Override
          public void onFinish() {

          }
        });
      } else {
        countDownTextView.setVisibility(View.INVISIBLE);
      }


      entry.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          item.launch(WithdrawLotteryActivity.this);
        }
      });
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
      params.weight = 1;
      bottomContainer.addView(entry, params);
    }
  }

  public PartTransparentLayout partTransparentLayout;
  /**
   * Replaces the list the feed adapter reads and redraws it; passing null empties the feed because
   * getItemCount then returns 0.
   */
  public void setSwitcherData(List<SwitcherBean> list) {
    switcherList = list;
    recyclerView.getAdapter().notifyDataSetChanged();
  }

  /**
   * Shows the progress view rather than the wheel. A sufficient balance gets a button that only
   * shows a toast. Otherwise the text shows the shortfall, e.g. balance 5.0 gives 6.8 - 5.0
   * formatted as 1.80, and the button opens the main screen on page 0, broadcasts the start-dialog
   * action and closes this screen.
   */
  public void bindModel(final WithdrawLotteryModelBean model) {
    insufficientLayout.setVisibility(View.VISIBLE);
    sufficientLayout.setVisibility(View.GONE);

    balanceText.setText(model.balance + "");
    if (model.sufficient()) {
      symbolHand.setVisibility(View.INVISIBLE);
      requireAmountText.setText("恭喜您达标，明日将开启提现");
      submitButton.setText("立即提现");
      submitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ToastUtils.showLong("注册次日开启提现");
        }
      });
    } else {
      requireAmountText.setText(Html.fromHtml(String
          .format("仅差<font color = '#EC0A0D'>%.2f元</font>即可提现至微信", (6.8f - model.balance))));
      submitButton.setText("立即赚钱");
      submitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(WithdrawLotteryActivity.this, MainTabActivity.class);
          intent.putExtra("currentPage", 0);
          startActivity(intent);
          sendBroadcast(new Intent("com.obrevel.home_activity.start_dialog_task"));
          finish();
        }
      });

    }
    percentText.setText(model.percent + "%");
    // The 500 ms delay lets layout run first; read too early, getWidth() can be 0 and the bar
    // would stay empty. Width times percent / 100 is integer arithmetic, e.g. width 600 at 45
    // gives 270 px, reached over 1500 ms. The runnable is kept so onDestroy can remove it.
    AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(pendingRunnable = new Runnable() {
      @Override
      public void run() {
        ValueAnimator va = ValueAnimator.ofFloat(0, progressGray.getWidth() * model.percent / 100);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {

            ViewGroup.LayoutParams layoutParams = progressYellow.getLayoutParams();
            layoutParams.width = ((Float) animation.getAnimatedValue()).intValue();
            progressYellow.setLayoutParams(layoutParams);
          }
        });
        va.setDuration(1500);
        va.setRepeatCount(0);
        va.start();
      }
    }, 500);
  }

  /**
   * Shows the wheel instead of the progress view; balance + "" renders the float, e.g. 3.5 as
   * "3.5", so the wheel's header never takes its empty-balance branch. Tapping submit calls
   * loadWithCallback, casts the result to WithdrawLotteryResultBean, spins to its id and, once the
   * wheel stops, shows the reward in a dialog whose button closes the screen.
   */
  public void showLottery(final WithdrawLotteryModelBean model) {
    insufficientLayout.setVisibility(View.GONE);
    sufficientLayout.setVisibility(View.VISIBLE);
    lotteryView.setData(model.balance + "", model.lotteryData);
    submitButton.setText("立即提现");
    symbolHand.setVisibility(View.VISIBLE);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.loadWithCallback(new EmptyActionCallback() {
          @Override
          public void onSuccessObject(Object result) {
            final WithdrawLotteryResultBean model = (WithdrawLotteryResultBean) result;
            lotteryView.startSpin(model.id, new EmptyActionCallback() {
              @Override
              public void onSuccess(JSONObject response) {
                final AlertDialog dialog = new AlertDialog.Builder(WithdrawLotteryActivity.this).create();
                // The dialog is shown before setContentView because AlertDialog installs its
                // default content when first shown, which would replace a view set earlier; with
                // cancel disabled, back and outside taps cannot dismiss it, so only its button
                // can.
                dialog.show();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                View view = View.inflate(WithdrawLotteryActivity.this, R.layout.withdraw_lottery_result_dialog, null);
                ((TextView) view.findViewById(R.id.tv_reward)).setText(model.reward + "元");
                view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                  }
                });
                dialog.setContentView(view);
              }
            });
          }
        });

      }
    });
  }

  public WithdrawLotteryLoader presenter;

  @Override
  public void onBackPressed() {
    exitWithDialog();
  }

  /**
   * Dispatches by view id; fail_btn retries with loadData(true), the same argument the first
   * resume passes.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btn_close:
      exitWithDialog();
      break;
    case R.id.btn_insufficient:
      ToastUtils.showLong("余额不足6.80元，请先去赚钱");
      break;
    case R.id.fail_btn:
      this.presenter.loadData(true);
      break;
    }
  }
  /**
   * Lets onResume pass true only on the first resume after creation.
   */
  public boolean firstResume = true;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_withdraw_lottery);
    StringUtils.setStatusBarColor(this, R.color.transparent);
    StringUtils.setStatusBarLightMode(this, false);
    loadingView = findViewById(R.id.loading_progressBar);
    netErrorLayout = findViewById(R.id.net_err_lay);
    successLayout = findViewById(R.id.invite_success_lay);
    failButton = findViewById(R.id.fail_btn);
    failButton.setOnClickListener(this);
    lotteryView = findViewById(R.id.sudokuLotteryView);
    bottomContainer = findViewById(R.id.container_bottom);
    sufficientLayout = findViewById(R.id.layout_sufficient);
    insufficientLayout = findViewById(R.id.layout_insufficient);
    progressGray = findViewById(R.id.progress_gray);
    progressYellow = findViewById(R.id.progress_yellow);
    requireAmountText = findViewById(R.id.tv_require_amount);
    submitButton = findViewById(R.id.btn_submit);
    balanceText = findViewById(R.id.tv_balance);
    percentText = findViewById(R.id.tv_percent);
    symbolHand = findViewById(R.id.symbol_hand);

    textSwitcher = findViewById(R.id.textSwitcher);
    textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        return View.inflate(WithdrawLotteryActivity.this,
                R.layout.withdraw_lottery_switcher_item_lay, null);
      }
    });

    textSwitcher.setInAnimation(this, R.anim.text_switcher_in);
    textSwitcher.setOutAnimation(this, R.anim.text_switcher_out);

    recyclerView = findViewById(R.id.rv);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter reads switcherList directly, so replacing the list without setSwitcherData would
    // not redraw the feed.
    recyclerView.setAdapter(new RecyclerView.Adapter<VH>() {
      @Override
      public void onBindViewHolder(VH holder, int position) {
        holder.bind(switcherList.get(position));
      }

      @Override
      public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.withdraw_lottery_other_lay, parent, false);
        return new VH(itemView);
      }

      @Override
      public int getItemCount() {
        return switcherList == null ? 0 : switcherList.size();
      }
    });
    // Thirteen evenly spaced keyframes over 3000 ms give 250 ms steps: the hand shrinks to 0.8 and
    // back twice in the first second, then rests at full size for two seconds, repeating forever.
    handAnimator = ValueAnimator.ofFloat(1f,0.8f,1f,0.8f,1f,1f,1f,1f
        ,1f,1f
        ,1f,1f
        ,1f);
    handAnimator.setInterpolator(new LinearInterpolator());
    handAnimator.setDuration(3000);
    handAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float)animation.getAnimatedValue();
        symbolHand.setScaleX(value);
        symbolHand.setScaleY(value);
      }
    });
    handAnimator.setRepeatCount(ValueAnimator.INFINITE);
    handAnimator.start();
    partTransparentLayout=findViewById(R.id.layout_part_transparent);
    // Created after every view lookup above; the first onResume then calls loadData(true).
    presenter = new WithdrawLotteryLoader(this);
  }

  public ValueAnimator handAnimator;

  public Runnable pendingRunnable;
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Ends the endless hand pulse and drops a still-pending progress runnable so neither touches
    // views after destruction.
    handAnimator.end();
    AppEnvironmentHolder.getEnvironment().getHandler().removeCallbacks(pendingRunnable);
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.loadData(firstResume);
    firstResume = false;
  }

  public RecyclerView recyclerView;

  public List<SwitcherBean> switcherList;

  public ViewSwitcher textSwitcher;

  public TextView percentText;
  public TextView balanceText;
  public View progressYellow;
  public View progressGray;
  public TextView requireAmountText;
  public TextView submitButton;
  public View sufficientLayout;
  public View insufficientLayout;

  public ViewGroup bottomContainer;

  public View loadingView;

  public View netErrorLayout;

  public ScrollViewWithListener successLayout;

  public View failButton;

  public SudokuLotteryView lotteryView;

  public View symbolHand;

  /**
   * Each of the three load-state methods leaves exactly one of the loading, error and content
   * panels visible.
   */
  public void showErrorLayout() {
    loadingView.setVisibility(View.GONE);
    netErrorLayout.setVisibility(View.VISIBLE);
    successLayout.setVisibility(View.GONE);
  }

  public void showLoadingLayout() {
    loadingView.setVisibility(View.VISIBLE);
    netErrorLayout.setVisibility(View.GONE);
    successLayout.setVisibility(View.GONE);
  }

  public void showSuccessLayout() {
    loadingView.setVisibility(View.GONE);
    netErrorLayout.setVisibility(View.GONE);
    successLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Binds one feed row from a SwitcherBean, loading the avatar through ImageLoader.
   */
  public static class VH extends RecyclerView.ViewHolder {

    public View avatarView;

    public TextView nicknameText;

    public TextView msgText;

    public TextView msg2Text;

    public VH(View itemView) {
      super(itemView);
      this.avatarView = itemView.findViewById(R.id.iv_avatar);
      this.nicknameText = itemView.findViewById(R.id.tv_nickname);
      this.msgText = itemView.findViewById(R.id.tv_msg);
      this.msg2Text = itemView.findViewById(R.id.tv_msg2);
    }

    public void bind(SwitcherBean bean) {
      nicknameText.setText(bean.nickname);
      msgText.setText(bean.msg);
      msg2Text.setText(bean.msg2);
      ImageLoader.getInstance().loadIcon(bean.avatar, this.avatarView);
    }
  }
}
