/*
 * Shows appeal chat entries from HistoryDTO items: head picture, name, content, time, and up to
 * three pictures per entry. Picture addresses come not from the entries but from a separate flat
 * list, urls, which holds every entry's pictures in order. bind finds an entry's slice of urls by
 * summing the picture counts of the entries before it. The setList that takes a scroll view
 * replaces both lists and then scrolls to the bottom.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.Config;
import com.yj.zbsdk.core.image.loader.ImageLoader;
import com.yj.zbsdk.data.zb_apply.HistoryDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of an appeal's chat, with up to three pictures each; a tapped picture opens full
 * size.
 */
public class ZB_AppealChatAdapter extends BaseListAdapter<HistoryDTO> {

    /**
     * Must stay in step with mDatas: its order has to match the entries' img lists laid end to
     * end.
     */
    private final List<String> urls = new ArrayList<>();

    /** urls: the full addresses of all the entries' pictures, in order. */
    public ZB_AppealChatAdapter(Context context, List<HistoryDTO> datas, List<String> urls) {
        super(context, datas);
        this.urls.addAll(urls);
    }

    /** Replaces the entries and scrolls the page to the newest. */
    public void setList(List<HistoryDTO> history, List<String> urls, final NestedScrollView scroll) {
        this.urls.clear();
        this.urls.addAll(urls);
        // The base setList notifies the view of the change, so urls is replaced first and
        // rebinding rows read the new addresses.
        setList(history);
        // Posted to the view's queue rather than run at once, so the scroll happens after the
        // changed rows have had a chance to lay out.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_appeal_chat;
    }

    @Override
    protected void bind(Holder holder, HistoryDTO item, int position) {
        ImageLoader.getInstance().load(item.head_img, (ImageView) holder.itemView.findViewById(R.id.item_chat_head));
        ((TextView) holder.itemView.findViewById(R.id.item_chat_name)).setText(item.name);
        ((TextView) holder.itemView.findViewById(R.id.item_chat_content)).setText(item.content);
        ((TextView) holder.itemView.findViewById(R.id.item_chat_time)).setText(item.created_at);
        // Offset of this entry's first picture in urls. For example, if earlier entries hold 2 and
        // 1 pictures, first is 3 and this entry reads urls 3, 4 and 5.
        int first = 0;
        for (int i = 0; i < position; i++) first += mDatas.get(i).img.size();
        ImageView[] pictures = {
                (ImageView) holder.itemView.findViewById(R.id.item_chat_img1),
                (ImageView) holder.itemView.findViewById(R.id.item_chat_img2),
                (ImageView) holder.itemView.findViewById(R.id.item_chat_img3)};
        for (int i = 0; i < pictures.length; i++) {
            // A slot shows only if the entry has that many pictures and urls reaches that far.
            // Otherwise it is hidden, which also keeps a recycled view from showing its old
            // picture.
            if (i < item.img.size() && first + i < urls.size()) {
                final String url = urls.get(first + i);
                pictures[i].setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(url, pictures[i]);
                pictures[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
            } else {
                pictures[i].setVisibility(View.GONE);
            }
        }
    }
}
