/*
 * Binds one comment per row from a DiscussDTO and its user: the avatar, the name, a line of five
 * star characters, the text and the creation time.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.image.loader.ImageLoader;
import com.yj.zbsdk.data.zb_taskdetails.DiscussDTO;

import java.util.List;

/**
 * The comments on a task: author, stars (of five) and text.
 */
public class ZB_TaskDetailsCommentAdapter extends BaseListAdapter<DiscussDTO> {

    public ZB_TaskDetailsCommentAdapter(Context context, List<DiscussDTO> datas) {
        super(context, datas);
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_task_comment;
    }

    @Override
    protected void bind(Holder holder, DiscussDTO item, int position) {
        ImageLoader.getInstance().load(item.user.head_img, (ImageView) holder.itemView.findViewById(R.id.item_comment_head));
        ((TextView) holder.itemView.findViewById(R.id.item_comment_name)).setText(item.user.name);
        StringBuilder stars = new StringBuilder();
        // Filled stars fill the first positions, up to the star value, and hollow stars fill the
        // rest: star 3 gives ★★★☆☆. A value of 0 or below gives five hollow stars, and 5 or more
        // gives five filled.
        for (int i = 0; i < 5; i++) stars.append(i < item.star ? '★' : '☆');
        ((TextView) holder.itemView.findViewById(R.id.item_comment_star)).setText(stars);
        ((TextView) holder.itemView.findViewById(R.id.item_comment_content)).setText(item.content);
        ((TextView) holder.itemView.findViewById(R.id.item_comment_time)).setText(item.created_at);
    }
}
