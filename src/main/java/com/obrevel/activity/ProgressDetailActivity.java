/*
 * Shows a trial task's reward progress: the task name, a total-reward line and a TimelineAdapter
 * list fed with the day count and the Stage list from the Intent. newIntent writes the extras
 * under the same keys that onCreate reads. The close button finishes the screen.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.adapter.TimelineAdapter;
import com.ff.common.model.Stage;

import java.util.ArrayList;
import java.util.List;

/**
 * 试玩任务奖励进度详情
 */
public class ProgressDetailActivity extends Activity implements View.OnClickListener {

    TextView nameView;
    TextView rewardView;
    ListView listView;

    TimelineAdapter adapter = new TimelineAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_detail);
        nameView = (TextView) findViewById(R.id.tv_name);
        rewardView = (TextView) findViewById(R.id.tv_reward);
        listView = (ListView) findViewById(R.id.lv);
        listView.setAdapter(adapter);

        findViewById(R.id.btn_close).setOnClickListener(this);
        String name = getIntent().getStringExtra("name");
        String totalReward= getIntent().getStringExtra("total_reward");
        // A missing day extra falls back to 0 before it is passed to the adapter.
        int day = getIntent().getIntExtra("day", 0);
        ArrayList<Stage> timeline = getIntent().getParcelableArrayListExtra("timeline");
        nameView.setText(name);
        // For a total_reward of "3.5" this reads 试玩任务总奖励3.5元.
        rewardView.setText("试玩任务总奖励"+totalReward+"元");
        adapter.setData(day, timeline);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    public static Intent newIntent(Context context, String name, String totalReward, List<Stage> timeline,
                                   int day) {
        Intent intent = new Intent(context, ProgressDetailActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("total_reward", totalReward);
        intent.putExtra("day", day);
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("timeline", (ArrayList<? extends Parcelable>) timeline);
        return intent;
    }
}
