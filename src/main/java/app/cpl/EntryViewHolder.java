/*
 * Inflates one entry item view and binds a HomeEntryBean to it: the entry's url is loaded as the
 * icon image, and a click launches the intent that the entry builds for the item's context.
 */
package app.cpl;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrevel.R;
import com.obrevel.model.HomeEntryBean;
import com.ff.imgloader.ImageLoader;

public class EntryViewHolder {


    public View itemView;
    public View iconView;


    public EntryViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false, so the caller adds itemView to the parent; the parent still
        // supplies its layout params.
        itemView = LayoutInflater.from(context).inflate(R.layout.cpl_activity_entry_item, parent, false);
        iconView = itemView.findViewById(R.id.iv);
    }

    public void bind(final HomeEntryBean entry) {

        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry.url), iconView, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
        // Each bind replaces the click listener, so a reused holder launches only the entry it was
        // last bound to.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Failures while building or starting the intent are caught, so clicking an entry
                // that cannot launch does nothing.
                try {
                    Intent intent = entry.getLaunchIntent(itemView.getContext());
                    itemView.getContext().startActivity(intent);

                } catch (Exception ex) {
                    // entry could not be launched
                }
            }
        });
    }


}
