/*
 * Displays an opened red packet: the reward from a DailySignRedPackageBean passed as a Parcelable
 * extra, an optional top caption, an optional progress bar and a vertical list of rewarded people.
 * The list adapter reads bean.rewardedGuys directly for both its count and its rows.
 * RewardedGuyViewHolder binds each row. Tapping the header back button finishes the activity.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.customerview.RedPackageProgressBarView;
import com.obrevel.model.DailySignRedPackageBean;
import app.util2.StringUtils;
import com.ff.common.activity.BaseActivity;

/**
 * 拆开的红包
 */
public class OpenedRedPackageActivity extends BaseActivity implements View.OnClickListener {

    DailySignRedPackageBean bean;

    RecyclerView recyclerView;

    TextView rewardView;

    /**
     * Only the bean is packed here; callers that want a caption or a progress bar must add the
     * "top" (String) and "finished" (int) extras themselves.
     */
    public static Intent newIntent(Context context, DailySignRedPackageBean bean) {
        Intent intent = new Intent(context, OpenedRedPackageActivity.class);
        intent.putExtra("bean", bean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opened_red_package);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        rewardView = (TextView) findViewById(R.id.tv_reward);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        // The bean extra is required, because its reward is read right away and its rewardedGuys
        // list is read by the adapter.
        bean = getIntent().getParcelableExtra("bean");
        rewardView.setText(bean.reward);

        String top = getIntent().getStringExtra("top");
        if (!StringUtils.isEmpty(top)) {
            ((TextView) findViewById(R.id.tv_top)).setText(top);
        }
        // -1 marks an absent extra; any value of 0 or more reveals the progress section, so 0
        // still shows it.
        int finished = getIntent().getIntExtra("finished", -1);
        if (finished >= 0) {
            //有进度，显示进度条
            findViewById(R.id.layout_red_package_progress_bar).setVisibility(View.VISIBLE);
            RedPackageProgressBarView redPackageProgressBar = (RedPackageProgressBarView) findViewById(R.id.red_package_progress_bar);
            redPackageProgressBar.setData(finished);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The row is inflated with no parent, so the inflater does not apply the root
                // layout params from the row layout.
                View view = View.inflate(OpenedRedPackageActivity.this,
                        R.layout.activity_opened_red_package_rvitem,
                        null);
                return new RewardedGuyViewHolder(view);
            }

            @Override
            public int getItemCount() {
                // The count is taken from the bean's list on every call, so that list must not be
                // null.
                int size = bean.rewardedGuys.size();
                return size;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((RewardedGuyViewHolder) holder).bind(OpenedRedPackageActivity.this.bean.rewardedGuys.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
        }
    }

    /**
     * Holds the name and reward text views of one row and copies a RewardedGuysBean's two fields
     * into them.
     */
    class RewardedGuyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView rewardView;

        public RewardedGuyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            rewardView = (TextView) itemView.findViewById(R.id.tv_reward);
        }

        public void bind(DailySignRedPackageBean.RewardedGuysBean rewardedGuysBean) {
            nameView.setText(rewardedGuysBean.name);
            rewardView.setText(rewardedGuysBean.reward);
        }
    }
}
