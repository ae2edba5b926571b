/*
 * Builds and shows a reward dialog. The amount goes into a text view and the stages into a
 * ListView through StageAdapter, and a confirm button dismisses the dialog.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.common.model.Stage;

import app.adapter.StageAdapter;

import java.util.List;

public class RewardsDialog {

    public static AlertDialog showRewardsDialog(Context context, String reward_money, List<Stage> stageList){

        // A null list returns null without showing anything, so callers must check the result. An
        // empty list still shows the dialog.
        if(stageList == null){
            return null;
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        View inflate = View.inflate(context, R.layout.dialog_rewards, null);
        TextView reward_money_tv = (TextView)inflate.findViewById(R.id.reward_money_tv);
        reward_money_tv.setText(reward_money);
        ListView lv = (ListView)inflate.findViewById(R.id.lv);
        lv.setAdapter(new StageAdapter(stageList));
        inflate.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Errors from dismissing are ignored.
                    dialog.dismiss();
                }catch (Exception e){

                }
            }
        });
        dialog.setContentView(inflate);
        return  dialog;
    }
}
