/*
 * Rank screen for one CPL task, implementing CplRankView for a RankListPresenter. onCreate finds
 * the three state layouts and the user's own row, attaches the adapter and asks the presenter to
 * load the rank for the "id" extra. The presenter then calls back through the show methods and
 * through setMyRank and setListData. bindRow fills the user's own row and every list row alike, so
 * both layouts must share the same child ids.
 */
package com.obrevel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.model.RankCPLBean;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import app.callback.CplRankView;
import app.presenter.RankListPresenter;

/**
 * Rank of a CPL task's players: the user's own entry above the list. The task id comes in the
 * "id" extra.
 */
public class RankCPLActivity extends BaseActivity implements CplRankView, View.OnClickListener {

    /**
     * Exactly one of these three is visible after any of the show methods runs.
     */
    public View loadingLayout, netErrLayout, successLayout;
    public View myRankView;
    /**
     * Created when the field is initialised, so it already exists when onCreate sets it on the
     * ListView and before any data arrives.
     */
    public RankCPLAdapter adapter = new RankCPLAdapter();
    public RankListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_cpl);
        loadingLayout = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        myRankView = findViewById(R.id.layout_my_rank);
        findViewById(R.id.fail_btn).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        // Created only after the views are found, because its callbacks set their visibility and
        // content.
        presenter = new RankListPresenter(this);
        // A missing "id" extra reaches the presenter as null.
        presenter.loadRank(getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                // The retry button repeats the first load with the same id.
                presenter.loadRank(getIntent().getStringExtra("id"));
                break;
        }
    }

    @Override
    public void setMyRank(RankCPLBean data) {
        bindRow(myRankView, data);
    }

    @Override
    public void setListData(List<RankCPLBean> data) {
        // The list is kept by reference, not copied; null shows as an empty list through getCount.
        adapter.items = data;
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills a rank row, the user's own or a list row, from one bean.
     */
    public static void bindRow(View row, RankCPLBean bean) {
        // bean.icon is loaded as given, with no URL prefix, at preview size.
        ImageLoader.getInstance().loadIcon(bean.icon, (ImageView) row.findViewById(R.id.iv_icon), ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
        ((TextView) row.findViewById(R.id.tv_serial_number)).setText(bean.serial_number);
        ((TextView) row.findViewById(R.id.tv_title)).setText(bean.title);
        ((TextView) row.findViewById(R.id.tv_sub_title)).setText(bean.sub_title);
        ((TextView) row.findViewById(R.id.tv_reward)).setText(bean.reward);
    }

    public static class RankCPLAdapter extends BaseAdapter {

        public List<RankCPLBean> items;

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RankCPLBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated against the parent for its layout params but not attached; recycled
                // rows are reused as they are and fully rebound below.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_cpl_list_item_lay, parent, false);
            }
            // Without a view holder, bindRow looks up each child view again on every bind.
            bindRow(convertView, getItem(position));
            return convertView;
        }
    }

    @Override
    public void showLoadingLayout() {
        // Loading state: hides the error and content layouts.
        loadingLayout.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        // Content state: hides the spinner and error layouts.
        loadingLayout.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorLayout() {
        // Error state: shows the layout that holds fail_btn, whose click reloads the rank.
        loadingLayout.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }
}
