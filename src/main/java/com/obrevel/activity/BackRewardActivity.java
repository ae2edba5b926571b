/*
 * Shows the outcome of the reward named by the "id" extra. The activity creates a
 * BackRewardPresenter with itself and calls loadReward(id) in onCreate, and the retry button
 * repeats that call. Its public methods are the view side: each show*Layout method makes exactly
 * one of the loading, error and success panels visible, and the setters fill the balance, amount,
 * hint and up to two task buttons. Tapping a task button or a ViewHolder row opens the
 * HomeEntryBean's launch intent and logs back_reward_task_list_click with the bean's type and
 * title.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.model.HomeEntryBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.StringUtils;

import app.presenter.BackRewardPresenter;

import analytics.EventTracker;

public class BackRewardActivity extends BaseActivity implements View.OnClickListener {
    public BackRewardPresenter presenter;
    public String id;
    public View loading_progressBar, success_lay, net_err_lay, fail_btn;
    public TextView tv_balance, tv_amount, btn1, btn2, tv_hint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringUtils.setStatusBarColor(this, R.color.public_red);
        setContentView(R.layout.activity_back_reward);
        id = getIntent().getStringExtra("id");
        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = findViewById(R.id.success_lay);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        btn1 = (TextView) findViewById(R.id.btn1);
        btn2 = (TextView) findViewById(R.id.btn2);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        findViewById(R.id.fail_btn).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        presenter = new BackRewardPresenter(this);
        presenter.loadReward(id);
    }

    /**
     * Returns the Intent without starting it; the id becomes the key that onCreate passes to
     * loadReward.
     */
    public static Intent getLaunch(Context context, String id) {
        Intent intent = new Intent(context, BackRewardActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

    /**
     * Also saves the balance into UserInfo, so each call changes stored state as well as the
     * label; "12.5" shows as 当前余额：12.5元.
     */
    public void setBalance(String balance) {
        tv_balance.setText("当前余额：" + balance + "元");
        UserInfo.saveBalance(balance);
    }

    public void setAmount(String amount) {
        tv_amount.setText(amount);
    }

    /**
     * An empty hint hides the label entirely rather than showing blank space.
     */
    public void setHint(String hint) {
        if (StringUtils.isEmpty(hint)) {
            tv_hint.setVisibility(View.GONE);
        } else {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(hint);
        }
    }

    /**
     * The first two entries fill btn1 and btn2 and become their tags. A shorter or null list
     * throws inside the try and hides the missing button, so a one-item list shows btn1 only.
     */
    public void setTaskData(ArrayList<HomeEntryBean> plist) {
        try {
            HomeEntryBean haibean = plist.get(0);
            btn1.setText(haibean.title);
            btn1.setTag(haibean);
            btn1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            btn1.setVisibility(View.GONE);
        }
        try {
            HomeEntryBean haibean = plist.get(1);
            btn2.setText(haibean.title);
            btn2.setTag(haibean);
            btn2.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            btn2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                presenter.loadReward(id);
                break;
            // The bean comes from the tag set in setTaskData. Any failure, such as a missing tag
            // or an activity that cannot start, is swallowed, and the event is logged only after
            // the launch succeeds.
            case R.id.btn1:
                try {
                    HomeEntryBean bean = (HomeEntryBean) btn1.getTag();
                    Intent intent = bean.getLaunchIntent(v.getContext());
                    v.getContext().startActivity(intent);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", bean.type + " " + bean.title);
                    EventTracker.trackEventWithParams("back_reward_task_list_click", map);
                } catch (Exception e) {
                }
                break;
            case R.id.btn2:
                try {
                    HomeEntryBean bean = (HomeEntryBean) btn2.getTag();
                    Intent intent = bean.getLaunchIntent(v.getContext());
                    v.getContext().startActivity(intent);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", bean.type + " " + bean.title);
                    EventTracker.trackEventWithParams("back_reward_task_list_click", map);
                } catch (Exception e) {
                }
                break;
            default:
                break;

        }
    }

    /**
     * Row holder for a RecyclerView of HomeEntryBean. setBean must run before a click, because
     * onClick reads the bean field; a click before that throws and is swallowed, so nothing
     * happens.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv;
        public TextView tv_title, tv_sub_title, btn;
        public HomeEntryBean bean;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);
            btn = (TextView) itemView.findViewById(R.id.btn);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                Intent intent = bean.getLaunchIntent(v.getContext());
                v.getContext().startActivity(intent);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", bean.type + " " + bean.title);
                EventTracker.trackEventWithParams("back_reward_task_list_click", map);
            } catch (Exception e) {
            }
        }

        public void setBean(HomeEntryBean bean) {
            this.bean = bean;
            tv_title.setText(bean.title);
            tv_sub_title.setText(bean.subTitle);
            btn.setText(bean.hint);
            // Loads the icon from the bean's url with the prefix added, asking for FULL_HEIGHT in
            // both dimensions.
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.url), iv, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
        }
    }

}
