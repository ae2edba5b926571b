/*
 * Shows one history period as a list row. The constructor saves the label texts from the inflated
 * layout. bind fills each text from the period, then restores those defaults and full opacity, so
 * a recycled row never keeps another period's state. States 2, 3 and 4 then replace the labels,
 * and state 4 also dims the row.
 */
package com.obrevel.gold_race;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;

public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView prizePoolText;
    public TextView reachCountText;
    public TextView statusText;
    public TextView stateText;
    public TextView depositStatusText;

    public TextView overTimeText;
    public TextView rewardText;
    public TextView depositText;
    public TextView periodText;
    public GoldRacePeriodBean period;
    public View rootLayout;
    /**
     * Texts as inflated, saved once so bind can reset labels on reused rows.
     */
    private CharSequence defaultStatusText;
    private CharSequence defaultStateText;
    private CharSequence defaultDepositStatusText;

    public ViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.layout_root);
        overTimeText = itemView.findViewById(R.id.tv_over_time);
        rewardText = itemView.findViewById(R.id.tv_reward);
        depositText = itemView.findViewById(R.id.tv_deposit);

        depositStatusText = itemView.findViewById(R.id.tv_deposit_status);
        statusText = itemView.findViewById(R.id.tv_status);
        periodText = itemView.findViewById(R.id.tv1);
        reachCountText = itemView.findViewById(R.id.tv2);
        prizePoolText = itemView.findViewById(R.id.tv3);
        stateText = itemView.findViewById(R.id.tv_state);
        defaultStatusText = statusText.getText();
        defaultStateText = stateText.getText();
        defaultDepositStatusText = depositStatusText.getText();
    }
    public void bind(GoldRacePeriodBean period) {
        this.period = period;
        overTimeText.setText(period.overTime+"瓜分");
        rewardText.setText(period.rewardGold);
        // Concatenating with an empty string matters: setText(int) would treat the deposit as a
        // string resource ID.
        depositText.setText(period.deposit+"");
        // Example: period_id "12" and targetGold 500 give "12期 500挑战赛".
        periodText.setText(period.period_id+"期 "+period.targetGold + "挑战赛");
        reachCountText.setText("达标人数:"+period.complete_amount);
        prizePoolText.setText("金币总奖池:"+period.race_amount);

        // Reset before the state checks; without it, a row reused from a failed period would stay
        // at half opacity and keep its labels.
        rootLayout.setAlpha(1.0f);
        statusText.setText(defaultStatusText);
        stateText.setText(defaultStateText);
        depositStatusText.setText(defaultDepositStatusText);
        // Only the pending, received and failed states change the labels; normal, ongoing and
        // not-started periods keep the layout's default texts.
        if(period.isPendingRewardState()){
            statusText.setText("预瓜分金币");
            stateText.setText("待瓜分");
            depositStatusText.setText("已退押金");
        }else if(period.isReceivedRewardState()){
            statusText.setText("已瓜分金币");
            stateText.setText("已瓜分");
            depositStatusText.setText("已退押金");

        }else if(period.isFailState()){
            statusText.setText("达标瓜分金币");
            stateText.setText("未达标");
            depositStatusText.setText("押金");
            rootLayout.setAlpha(0.5f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_root:

                break;
        }
    }
}
