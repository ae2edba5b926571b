/*
 * A dialog hosted by MainTabActivity that shows one HomeEntryBean at a time from a list and lets
 * the user cycle through them, open the shown one, or cancel. The constructor inflates the layout,
 * routes all three buttons to this class's onClick, and simulates a tap on the change button to
 * bind the first entry. show() installs the layout. currentIndex and currentEntry are the shared
 * state: change advances and rebinds, confirm launches currentEntry, and cancelling finishes the
 * host activity.
 */
package com.obrevel.customerview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevel.R;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.model.HomeEntryBean;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;
import java.util.List;

import app.util2.StringUtils;

import analytics.EventTracker;

public class TaskDialog extends AlertDialog implements View.OnClickListener {

    public TextView titleView;
    public TextView rewardTotalView;
    public TextView rewardView;
    public TextView subTitleView;
    public TextView extraRewardView;
    public TextView extraSymbolView;
    public ImageView iconView;
    public TextView cancelView;
    public View changeView;
    public TextView confirmView;

    /**
     * Index of the next entry to show, not the one shown, so after binding entry 0 it holds 1.
     */
    public int currentIndex;
    public List<HomeEntryBean> entries;
    public View contentView;
    public HomeEntryBean currentEntry;
    public MainTabActivity activity;


    public TaskDialog(MainTabActivity context, List<HomeEntryBean> entries) {
        super(context);
        activity = context;
        this.entries = entries;
        contentView = View.inflate(context, R.layout.dialog_task_dialog, null);
        titleView = contentView.findViewById(R.id.tv_title);
        rewardTotalView = contentView.findViewById(R.id.tv_reward_total);
        rewardView = contentView.findViewById(R.id.tv_reward);
        extraRewardView = contentView.findViewById(R.id.tv_extra_reward);
        subTitleView = contentView.findViewById(R.id.tv_sub_title);
        extraSymbolView = contentView.findViewById(R.id.symbol_extra_reward);
        iconView = contentView.findViewById(R.id.iv);
        cancelView = contentView.findViewById(R.id.btn_cancel);

        cancelView.setOnClickListener(this);

        changeView = contentView.findViewById(R.id.btn_change);
        changeView.setOnClickListener(this);
        // Must follow setOnClickListener so the simulated tap reaches onClick. It binds entries[0]
        // and sets currentIndex to 1, so entries must be non-empty.
        changeView.performClick();

        confirmView = contentView.findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(this);

        // Cancelling, through the cancel button or a back press, closes the host activity along
        // with the dialog.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
    }

    public final void bindEntry(HomeEntryBean entry) {
        currentEntry = entry;
        titleView.setText(entry.title);
        subTitleView.setText(entry.subTitle);
        rewardTotalView.setText(entry.rewardTotal);
        rewardView.setText(entry.reward);
        // With no extra reward, the label is made INVISIBLE and keeps its space, while the amount
        // is GONE. Type "1" gets the red surprise style and any other type gets the yellow
        // newcomer style.
        if (StringUtils.isEmpty(entry.rewardExtra)) {
            extraSymbolView.setVisibility(View.INVISIBLE);
            extraRewardView.setVisibility(View.GONE);
        } else {
            if ("1".equals(entry.rewardExtraType)) {
                extraSymbolView.setText("惊喜加成");
                extraSymbolView.setTextColor(Color.parseColor("#fc6e51"));
                extraSymbolView.setBackgroundResource(R.drawable.public_label_red);
            } else {
                extraSymbolView.setText("新手加成");
                extraSymbolView.setTextColor(Color.parseColor("#f9a61a"));
                extraSymbolView.setBackgroundResource(R.drawable.public_label_yellow);
            }
            extraRewardView.setText(entry.rewardExtra);
            extraRewardView.setVisibility(View.VISIBLE);
            extraSymbolView.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry.url), iconView, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                cancel();
                break;
            case R.id.btn_change:
                HomeEntryBean entry;
                // The list wraps around. With 3 entries, taps show 1, then 2, and the next tap
                // finds index 3 out of range, shows entry 0 and leaves the index at 1.
                if (currentIndex < entries.size()) {
                    entry = entries.get(currentIndex);
                } else {
                    entry = entries.get(currentIndex = 0);
                }
                currentIndex++;
                bindEntry(entry);
                break;
            case R.id.btn_confirm:
                // Dismissal and tracking happen only after startActivity succeeds; any exception
                // while building or starting the intent shows a failure toast and leaves the
                // dialog open.
                try {
                    Intent intent = currentEntry.getLaunchIntent(v.getContext());
                    v.getContext().startActivity(intent);
                    dismiss();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", currentEntry.type);
                    EventTracker.trackEventWithParams("dialog_task_question_type_confirm", map);
                } catch (Exception ex) {
                    Toast.makeText(activity, "打开失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void show() {
        // The layout is set after super.show() so it replaces the one AlertDialog installs when
        // first shown.
        super.show();
        setContentView(contentView);
    }
}
