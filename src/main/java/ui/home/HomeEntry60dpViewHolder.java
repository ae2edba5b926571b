/*
 * Builds one home-screen entry row from a layout and fills its title, subtitle and icon from a
 * HomeEntryBean. A tap runs the optional callback and then launches the entry's own screen. The
 * constructor inflates the layout and looks up the views once, and bindEntry can be called again
 * to rebind them to another bean.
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

public class HomeEntry60dpViewHolder {
    public View itemView;
    public TextView titleView;
    public TextView subtitleView;
    public View iconView;

    public ActionCallback clickListener;

    public HomeEntry60dpViewHolder(Context context, ActionCallback callback) {
        clickListener = callback;
        itemView = View.inflate(context, R.layout.home_activity_entry_item60dp, null);
        titleView = itemView.findViewById(R.id.tv_title);
        subtitleView = itemView.findViewById(R.id.tv_subtitle);
        iconView = itemView.findViewById(R.id.iv);
    }

    public void bindEntry(final HomeEntryBean homeActivityBean) {
        try {
            // Title and subtitle are parsed as HTML, so markup in the bean's text is rendered as
            // styled text rather than shown literally.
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
                    // The callback fires before the launch intent is built, so it runs even when
                    // building or starting that intent fails.
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                    Intent intent = homeActivityBean.getLaunchIntent(itemView.getContext());
                    if (homeActivityBean.isCplGameSpecifiedTask()) {
                        intent.putExtra("navigation", "cpl_list");
                    }
                    itemView.getContext().startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }
}
