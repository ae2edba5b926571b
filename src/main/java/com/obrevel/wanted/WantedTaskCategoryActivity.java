/*
 * Screen for choosing a task category. The presenter loads the categories and switches between
 * loading, error and success layouts, and setData hands the loaded categories to the list view. On
 * confirm, the first selected category is wrapped in a new WantedTaskBean, the issue screen opens
 * with it, and this screen finishes. A back press first closes the partly transparent overlay if
 * it is showing.
 */
package com.obrevel.wanted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrevel.R;
import com.obrevel.customerview.PartTransparentLayout;
import com.ff.common.activity.BaseActivity;

import java.util.List;

import app.util2.StringUtils;
import app.util2.ToastUtils;

public class WantedTaskCategoryActivity extends BaseActivity implements View.OnClickListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, WantedTaskCategoryActivity.class);
    }

    public static void launch(Context context) {
        context.startActivity(createIntent(context));
    }

    public View loadingView;

    public View netErrorLayout;

    public View successLayout;

    public PartTransparentLayout partTransparentLayout;

    public View failButton;

    public View bottomLayout;

    public WantedCategoryListView categoryListView;

    public WantedCategoryPresenter presenter;

    /**
     * True only until the first onResume; later resumes pass false to presenter.load.
     */
    public boolean firstResume = true;

    @Override
    public void onBackPressed() {
        // A visible overlay takes the back press and is hidden instead of closing the screen.
        if (partTransparentLayout.getVisibility() == View.VISIBLE) {
            partTransparentLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fail_btn:
                // The retry button always passes true, the same flag a first load gets.
                presenter.load(true);
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.btn_to_task_detail:
                // Only the first selected category is used, even if several are selected.
                List<WantedTaskCategoryBean> list = categoryListView.getSelected();
                if (list != null && !list.isEmpty()) {
                    WantedTaskIssueActivity.start(this, new WantedTaskBean(list.get(0)));
                    finish();
                } else {
                    // Nothing is selected, so a prompt asks the user to choose a type and the
                    // screen stays open.
                    ToastUtils.showLong("请选择发布类型");
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanted_task_category);
        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarLightMode(this, false);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        partTransparentLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);
        bottomLayout = findViewById(R.id.bottom_lay);
        categoryListView = (WantedCategoryListView) findViewById(R.id.category_list_view);
        // The presenter is created after every view is bound, because its load calls the
        // show*Layout methods that use them.
        presenter = new WantedCategoryPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.load(firstResume);
        firstResume = false;
    }

    public void setData(List<List<WantedTaskCategoryBean>> categories) {
        categoryListView.setCategories(this, categories);
    }

    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        // The bottom layout is hidden only while loading and shown on success; the error layout
        // leaves it as it was.
        bottomLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }
}
