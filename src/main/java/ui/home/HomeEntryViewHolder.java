/*
 * Builds one home-screen entry row from the regular-sized entry layout and binds a HomeEntryBean
 * to it: an HTML title and subtitle, an icon loaded by URL, and a tap that launches the entry's
 * screen. It matches the 60dp holder except for the layout it inflates and when the callback runs.
 */
package ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.model.HomeEntryBean;
import com.ff.imgloader.ImageLoader;

import analytics.ActionCallback;

public class HomeEntryViewHolder {
    public View itemView;
    public TextView titleView;
    public TextView subtitleView;
    public View iconView;

    public ActionCallback clickListener;

    public HomeEntryViewHolder(Context context, ActionCallback callback) {
        clickListener = callback;
        itemView = View.inflate(context, R.layout.home_activity_entry_item, null);
        titleView = itemView.findViewById(R.id.tv_title);
        subtitleView = itemView.findViewById(R.id.tv_subtitle);
        iconView = itemView.findViewById(R.id.iv);
    }

    public void bindEntry(final HomeEntryBean homeActivityBean) {
        try {
            titleView.setText(Html.fromHtml(homeActivityBean.title));
            subtitleView.setText(Html.fromHtml(homeActivityBean.subTitle));
        } catch (Exception e) {
        }
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(homeActivityBean.url), iconView,
                ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = homeActivityBean.getLaunchIntent(itemView.getContext());
                    // Entries flagged as CPL game tasks carry an extra "navigation" value of
                    // "cpl_list" in the launch intent, and other entries launch with the intent as
                    // returned.
                    if (homeActivityBean.isCplGameSpecifiedTask()) {
                        intent.putExtra("navigation", "cpl_list");
                    }
                    itemView.getContext().startActivity(intent);
                    // The callback runs only after startActivity returns, so an exception while
                    // building or starting the intent skips it.
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
