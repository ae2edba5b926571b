/*
 * Feedback form that acts as the view half of a presenter pair. It hands user actions to
 * FeedbackPresenter, and the presenter calls back through the FeedbackView methods to switch
 * layouts, show dialogs and report results. Loading starts in onCreate and can be retried from the
 * error layout. The chosen category is carried as the tag of its text view, and submitting passes
 * category, content and email to the presenter.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevel.R;
import com.obrevel.model.FeedbackBean;
import com.ff.common.activity.BaseActivity;

import java.util.List;

import app.presenter.FeedbackPresenter;

import app.callback.FeedbackView;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends BaseActivity implements FeedbackView, View
        .OnClickListener {

    public View loading_progressBar;
    public View net_err_lay;
    public View success_lay;
    public View fail_btn;
    public TextView question_cata_tv;
    public EditText content_et;
    public EditText email_et;
    /**
     * Created in onCreate with this activity as its view. loadData runs straight after, and again
     * each time the retry button is tapped.
     */
    public FeedbackPresenter presenter;

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = findViewById(R.id.success_lay);
        fail_btn = findViewById(R.id.fail_btn);

        fail_btn.setOnClickListener(this);
        question_cata_tv = (TextView) findViewById(R.id.question_cata_tv);
        content_et = (EditText) findViewById(R.id.content_et);
        email_et = (EditText) findViewById(R.id.email_et);

        question_cata_tv.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        presenter = new FeedbackPresenter(this);
        presenter.loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fail_btn:
                presenter.loadData();
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.question_cata_tv:
                presenter.showCataDialog();
                break;
            case R.id.submit_btn:
                // The category is null if the user never picked one, and the presenter receives it
                // that way.
                presenter.submitFeedback(getQuestionCata(), getContent(), getEmail());
                break;
        }
    }

    @Override
    public void submitSuccess() {
        showToast("提交成功");
       finish();
    }

    @Override
    public void showSuccessLayout() {
        // Each of the three layout methods makes exactly one of the progress bar, error layout and
        // form visible, so the presenter can move between loading, error and loaded states in any
        // order.
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    public ProgressDialog pd;

    @Override
    public void showWaitingDialog() {
        // The dialog is built once and reused. The user cannot cancel it, so it stays up until
        // dismissWaitingDialog runs.
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setCancelable(false);
        }
        pd.show();
    }

    @Override
    public void dismissWaitingDialog() {
        // Does nothing if the dialog was never created or is already hidden, so a dismiss may
        // follow a show that never happened.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void showCataDialog(final List<FeedbackBean> list) {
        // Items keep the list order, so the index passed to the click handler maps straight back
        // to the bean at the same position in list.
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).cata_name;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setQuestionCata(list.get(which));
            }
        });

        builder.create().show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the bean stored by setQuestionCata, or null until a category has been picked.
     */
    public FeedbackBean getQuestionCata() {
        return (FeedbackBean) question_cata_tv.getTag();
    }

    public void setQuestionCata(FeedbackBean bean) {
        // Stores the whole bean on the view so getQuestionCata can return it later, while the view
        // shows only its name.
        question_cata_tv.setTag(bean);
        question_cata_tv.setText(bean.cata_name);
    }

    public String getContent() {
        return content_et.getText().toString();
    }

    public String getEmail() {
        return email_et.getText().toString();
    }
}
