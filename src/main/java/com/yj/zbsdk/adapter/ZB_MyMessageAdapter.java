/*
 * Lists mixed message items in one zb_item_my_message layout, holding them as Object and telling
 * them apart with instanceof at bind time. Both known types fill the same head, name, content,
 * time and unread views. A row tap is forwarded to the listener set by setListener, with the item
 * and its bind-time position.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.image.loader.ImageLoader;
import com.yj.zbsdk.data.zb_my_message.Zb_MyAdminMessageData;
import com.yj.zbsdk.data.zb_my_message.Zb_MyMessageRoomData;

import java.util.List;

/**
 * The message list: the service account's message (Zb_MyAdminMessageData) and the chat rooms
 * (Zb_MyMessageRoomData), with their unread counts. A tap goes to the listener.
 */
public class ZB_MyMessageAdapter extends BaseListAdapter<Object> {

    public interface OnItemClickListener {
        void onItemClick(Object item, int position);
    }

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener listener;

    public ZB_MyMessageAdapter(Context context, List<Object> datas) {
        super(context, datas);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_my_message;
    }

    @Override
    protected void bind(Holder holder, final Object item, final int position) {
        ImageView head = (ImageView) holder.itemView.findViewById(R.id.item_message_head);
        TextView name = (TextView) holder.itemView.findViewById(R.id.item_message_name);
        TextView content = (TextView) holder.itemView.findViewById(R.id.item_message_content);
        TextView time = (TextView) holder.itemView.findViewById(R.id.item_message_time);
        TextView unread = (TextView) holder.itemView.findViewById(R.id.item_message_unread);
        // Stays 0 for an item of neither known type, which hides the unread badge.
        int count = 0;
        if (item instanceof Zb_MyAdminMessageData) {
            Zb_MyAdminMessageData admin = (Zb_MyAdminMessageData) item;
            ImageLoader.getInstance().load(admin.head_img, head);
            name.setText(admin.name);
            content.setText(admin.content);
            time.setText(admin.time);
            count = admin.unread;
        } else if (item instanceof Zb_MyMessageRoomData) {
            Zb_MyMessageRoomData room = (Zb_MyMessageRoomData) item;
            ImageLoader.getInstance().load(room.head_img, head);
            name.setText(room.name);
            content.setText(room.content);
            time.setText(room.time);
            count = room.unread;
        }
        // The badge shows only for a positive count; its text is still set when hidden, for
        // example to 0 for a read room.
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(count));
        // Replaced on each bind, so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when the row was last bound, not looked up at tap
                // time.
                if (listener != null) listener.onItemClick(item, position);
            }
        });
    }
}
