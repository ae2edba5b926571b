/*
 * Adapts a list of message beans to reusable list rows. A ViewHolder is stored in each row's tag
 * and binds title, subtitle, time, icon and unread badge. A row click launches the message's
 * entry, then marks the message read in memory and on the server. The holder keeps the same bean
 * object that sits in items, so the read flag set on click stays in the adapter's data.
 */
package app.msg.ui;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.msg_center.MsgFullBean;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;
import java.util.List;

import analytics.ApiClient;
import analytics.CommonParams;
import app.AppEnvironmentHolder;

public class MsgCenterAdapter extends BaseAdapter {
    public List<MsgFullBean> items;

    @Override
    public int getCount() {
        // A null list shows as zero rows, so getItem is not reached before setData supplies a
        // list.
        return items == null ? 0 : items.size();
    }

    @Override
    public MsgFullBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row gets its holder from bindViews, which stores it as the tag. The else branch
        // depends on that tag being set.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater
                    .from(parent.getContext());
            convertView = inflater.inflate(
                    R.layout.msg_center_category_list_item_lay,
                    parent, false);

           holder = new ViewHolder();
           holder.bindViews(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MsgFullBean t = getItem(position);
        // Binding runs on every call because a reused row still shows the fields of its previous
        // item.
        holder.bind(t);

        return convertView;
    }

	public void setData(List<MsgFullBean> data) {
		items = data;
		// Triggers a redraw of all visible rows with the new list. The list itself is kept, not
		// copied.
		notifyDataSetChanged();
	}

	public static class ViewHolder implements View.OnClickListener {
		public TextView titleView;
		public TextView subtitleView;
		public TextView timeView;
		public ImageView icon;
		public TextView unreadBadge;

		public MsgFullBean message;

		public void bindViews(View v) {
			subtitleView = v.findViewById(R.id.tv_subtitle);
			timeView = v.findViewById(R.id.tv_time);
			titleView = v.findViewById(R.id.tv_title);
			unreadBadge = v.findViewById(R.id.tv_msg_number);
			icon = v.findViewById(R.id.iv_icon);

			// The whole row is the click target, and the holder is its listener.
			v.setTag(this);
			v.setOnClickListener(this);
		}

		public void bind(MsgFullBean b) {
			message = b;

			// Titles and subtitles are parsed as HTML, so markup in them is rendered rather than
			// shown as text.
			titleView.setText(Html.fromHtml(b.title));
			subtitleView.setText(Html.fromHtml(b.subtitle));

			timeView.setText(b.time);

			ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(b.icon), icon, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);

			// Hiding with INVISIBLE keeps the badge's space, so row layout does not shift when a
			// message is read.
			if (b.read == true)
				unreadBadge.setVisibility(View.INVISIBLE);
			else
				unreadBadge.setVisibility(View.VISIBLE);
		}

		@Override
		public void onClick(View view) {
			HomeEntryBean entry = message.entryBean;
			// Without an entry, a click does nothing, and the message also stays unread.
			if (entry != null) {
				entry.launch(view.getContext());

				if (message.read == true) return;

				// The local flag is set before the request, so the rebinding below hides the badge
				// at once without waiting for the server.
				message.read = true;
				markAsRead(message.id);
				bind(message);
			}
		}
	}

	/**
	 * Posts the read mark on the environment's executor, off the calling thread. The response is
	 * read as Object and discarded, and this method does not report failures.
	 */
	public static void markAsRead(final String id) {
		AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> data = new HashMap<>();
				CommonParams param = new CommonParams();
				param.put("id", id);
				data.put("param", param.toString());

				ApiClient.post("/app/user/msgRead", data, Object.class);
			}
		});
	}
}
