/*
 * Shows three newcomer tasks from a NewpersonTaskBean passed as the parcelable extra "item". The
 * bean's total appears in two text views. For each task, the screen shows its money amount, and
 * the bean's boolean flag for that task decides which icon shows, whether the reward row stays,
 * and the title colour. Tapping any of the three task rows leads to the same showNoviceDialog.
 * That method either shows a toast or shows a custom dialog, depending on a stored preference
 * flag.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ff.common.activity.BaseActivity;
import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.model.NewpersonTaskBean;
import app.util2.ToastUtils;

public class NewpersonTaskActivity extends BaseActivity implements View.OnClickListener {

    TextView totalTv;
    TextView totalTv2;

    TextView taskTv1;
    TextView moneyTv1;
    TextView taskTv2;
    TextView moneyTv2;
    TextView taskTv3;
    TextView moneyTv3;

    ImageView doneIv1;
    ImageView undoneIv1;
    ImageView doneIv2;
    ImageView undoneIv2;
    ImageView doneIv3;
    ImageView undoneIv3;

    View rewardLay1;
    View rewardLay2;
    View rewardLay3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newperson_task);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.first_share).setOnClickListener(this);
        findViewById(R.id.first_invite).setOnClickListener(this);
        findViewById(R.id.first_download).setOnClickListener(this);


        // The bean is read before the views are bound, and the intent must carry it under "item".
        // It is read through getParcelable, so it travels as a Parcelable.
        NewpersonTaskBean task = (NewpersonTaskBean) getIntent().getExtras().getParcelable("item");
        totalTv = (TextView) findViewById(R.id.total_tv);
        totalTv2 = (TextView) findViewById(R.id.total_tv2);
        doneIv1 = (ImageView) findViewById(R.id.isdone_iv1);
        undoneIv1 = (ImageView) findViewById(R.id.undone_iv1);
        taskTv1 = (TextView) findViewById(R.id.task_item_tv1);
        moneyTv1 = (TextView) findViewById(R.id.task_item_money_tv1);

        doneIv2 = (ImageView) findViewById(R.id.isdone_iv2);
        undoneIv2 = (ImageView) findViewById(R.id.undone_iv2);
        taskTv2 = (TextView) findViewById(R.id.task_item_tv2);
        moneyTv2 = (TextView) findViewById(R.id.task_item_money_tv2);

        doneIv3 = (ImageView) findViewById(R.id.isdone_iv3);
        undoneIv3 = (ImageView) findViewById(R.id.undone_iv3);
        taskTv3 = (TextView) findViewById(R.id.task_item_tv3);
        moneyTv3 = (TextView) findViewById(R.id.task_item_money_tv3);


        // total is read as a field, while the per-task values come through getters.
        totalTv.setText(task.total);
        totalTv2.setText(task.total);


        rewardLay1 = findViewById(R.id.reward_money_lay1);
        rewardLay2 = findViewById(R.id.reward_money_lay2);
        rewardLay3 = findViewById(R.id.reward_money_lay3);

        moneyTv1.setText(task.getFirst_share_money());
        // A true flag hides only the done icon, so the undone icon, the reward row and the default
        // text colour stay. A false flag hides the undone icon and the reward row, shows the done
        // icon and sets the title to the dark colour.
        if (task.isFirst_share()) {
            doneIv1.setVisibility(View.GONE);
        } else {
            undoneIv1.setVisibility(View.GONE);
            rewardLay1.setVisibility(View.GONE);
            doneIv1.setVisibility(View.VISIBLE);
            taskTv1.setTextColor(Color.parseColor("#0c0c0c"));
        }

        // Same pattern as the first task, driven by the first_dget money and flag.
        moneyTv2.setText(task.getFirst_dget_money());
        if (task.isFirst_dget()) {
            doneIv2.setVisibility(View.GONE);
        } else {
            undoneIv2.setVisibility(View.GONE);
            rewardLay2.setVisibility(View.GONE);
            doneIv2.setVisibility(View.VISIBLE);
            taskTv2.setTextColor(Color.parseColor("#0c0c0c"));
        }

        // Same pattern again, driven by the first_vtask money and flag.
        moneyTv3.setText(task.getFirst_vtask_money());
        if (task.isFirst_vtask()) {
            doneIv3.setVisibility(View.GONE);
        } else {
            undoneIv3.setVisibility(View.GONE);
            rewardLay3.setVisibility(View.GONE);
            doneIv3.setVisibility(View.VISIBLE);
            taskTv3.setTextColor(Color.parseColor("#0c0c0c"));
        }
    }

    @Override
    public void onClick(View v) {
        // All three task rows do the same thing, so which row was tapped does not affect what
        // follows.
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.first_share:
                showNoviceDialog();
                break;
            case R.id.first_invite:
                showNoviceDialog();
                break;
            case R.id.first_download:
                showNoviceDialog();
                break;

        }
    }

    public void showNoviceDialog() {
        // The flag is read from the default SharedPreferences through the application context and
        // defaults to false. The dialog therefore shows on every tap until the flag is stored as
        // true; after that only the short toast appears.
        if (PreferenceManager.getDefaultSharedPreferences(MyApp.getContext()).getBoolean("noviceFromNerpersonActivityFinished", false)) {
            ToastUtils.showWithDuration("请在锁屏解锁页面完成此任务", Toast.LENGTH_SHORT);
        } else {
            View layout = View.inflate(this, R.layout.novice_dialog, null);
            // The dialog is created with no content; the inflated layout is attached only after
            // show().
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            // Both listeners receive the activity and the dialog, so each can act on the dialog it
            // belongs to.
            layout.findViewById(R.id.i_know_tv).setOnClickListener(new NoviceDialogKnowListener(this, dialog));
            layout.findViewById(R.id.exit).setOnClickListener(new NoviceDialogExitListener(this, dialog));
            // show() has to come before setContentView: AlertDialog installs its own layout when
            // first shown, and that would replace a custom view set earlier.
            dialog.show();
            dialog.setContentView(layout);
        }
    }


}
