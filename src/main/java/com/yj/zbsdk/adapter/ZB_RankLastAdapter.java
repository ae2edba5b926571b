/*
 * Binds RankData into zb_item_rank_last rows like the current board, and adds a claim button on
 * the user's own row. A claim posts the row's id, with the stored token, to the rank reward URL.
 * On a successful reply it posts the "RANK_LAST" event for the board's owner.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.yj.zbsdk.AppContext;
import com.yj.zbsdk.R;
import com.yj.zbsdk.core.http.Http;
import com.yj.zbsdk.core.http.callback.JsonCallback;
import com.yj.zbsdk.core.http.callback.JsonResponse;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.EventBus;
import com.yj.zbsdk.core.utils.NetVerifyUtils;
import com.yj.zbsdk.data.RankData;

import java.util.List;

/**
 * The rows of last week's rank board. On the user's own row the reward can be claimed (get_status 0
 * can be claimed, 1 claimed, 2 not ranked); a claim reloads the board through "RANK_LAST".
 */
public class ZB_RankLastAdapter extends BaseListAdapter<RankData> {

    private String myId;

    public ZB_RankLastAdapter(Context context, List<RankData> datas) {
        super(context, datas);
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_rank_last;
    }

    @Override
    protected void bind(Holder holder, final RankData item, int position) {
        // Matched by user_id against myId; a null on either side means the row is not the user's.
        boolean mine = item.user_id != null && item.user_id.equals(myId);
        ((TextView) holder.itemView.findViewById(R.id.item_rank_no)).setText(String.valueOf(item.rank));
        ((TextView) holder.itemView.findViewById(R.id.item_rank_user)).setText("ID: " + item.user_id);
        ((TextView) holder.itemView.findViewById(R.id.item_rank_tasks)).setText(item.task_count);
        ((TextView) holder.itemView.findViewById(R.id.item_rank_reward)).setText(item.reward);
        TextView claim = (TextView) holder.itemView.findViewById(R.id.btn_rank_get);
        holder.itemView.setBackgroundColor(mine ? Color.parseColor("#FFF3E0") : Color.TRANSPARENT);
        // Shown only on the user's own row and not for status 2. For example, the user's row with
        // get_status 1 shows a disabled claimed button.
        claim.setVisibility(mine && item.get_status != 2 ? View.VISIBLE : View.GONE);
        // Text and enabled state depend only on status 0, so any nonzero value reads as claimed
        // and cannot be tapped.
        claim.setText(item.get_status == 0 ? "领取" : "已领取");
        claim.setEnabled(item.get_status == 0);
        // The handler is set even when the button is hidden or disabled; neither state passes taps
        // to it.
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing changes locally here; the button keeps its text and state until the row
                // is bound again.
                Http.post(AppContext.rankRewardUrl())
                        .header("authorization", ConfigManager.getInstance().getToken())
                        .param("id", item.id)
                        .execute(new JsonCallback<String>(mContext, "领取中") {
                            @Override
                            public void onResponse(JsonResponse<String, String> response) {
                                // Only a reply that NetVerifyUtils accepts fires the event; on
                                // failure nothing is posted and the row stays claimable.
                                if (NetVerifyUtils.isSuccess(response)) EventBus.get().post("RANK_LAST", "");
                            }
                        });
            }
        });
    }
}
