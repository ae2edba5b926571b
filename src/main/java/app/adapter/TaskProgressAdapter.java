/*
 * Feeds a list with the timeline steps of one task, one row per step. setTask stores the task and
 * its timeLine list and asks the list to redraw, and getCount reports zero until that list exists.
 * getView inflates or reuses a row, and the inner ViewHolder, cached in the row's tag, fills it
 * from the step and reads the adapter's task to decide whether step numbers show.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.home.HomeTaskBean;
import com.obrevel.home.HomeTaskTimeLineItemBean;

import java.util.List;

public class TaskProgressAdapter extends BaseAdapter {

    public HomeTaskBean task;
    public List<HomeTaskTimeLineItemBean> timeLineItems;

    @Override
    public HomeTaskTimeLineItemBean getItem(int position) {
        return timeLineItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setTask(HomeTaskBean task) {
        this.task = task;
        // The list is held by reference, not copied, so later changes to task.timeLine appear only
        // after another notifyDataSetChanged.
        this.timeLineItems = task.timeLine;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return timeLineItems == null ? 0 : timeLineItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row layout params suited to the
            // parent without adding it, since the list adds the returned row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_progress_v4_item, parent, false);
            holder = new ViewHolder();
            holder.findViews(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HomeTaskTimeLineItemBean item = getItem(position);
        holder.bind(item, position);

        return convertView;
    }

    /**
     * Non-static so bind can read the adapter's task field; findViews also stores the holder in
     * the row's tag, which getView reads back when a row is reused.
     */
    public class ViewHolder {
        public TextView serialNumberView;
        public TextView titleView;
        public TextView rewardView;
        public TextView rewardOriginView;
        public View rewardOriginLayout;

        public HomeTaskTimeLineItemBean item;

        public void findViews(View container) {
            serialNumberView = container.findViewById(R.id.tv_serial_number);
            titleView = container.findViewById(R.id.tv_title);
            rewardView = container.findViewById(R.id.tv_reward);
            rewardOriginView = container.findViewById(R.id.tv_reward_origin);
            rewardOriginLayout = container.findViewById(R.id.layout_reward_origin);
            container.setTag(this);
        }
        public void bind(HomeTaskTimeLineItemBean item, int position) {
            this.item = item;
            titleView.setText(item.title);
            rewardView.setText(this.item.reward);
            // Only the first step is highlighted: position 0 gets the yellow drawable and #F5A623
            // text, and every later row gets the gray drawable and #888888. Both branches set all
            // three, so a reused row never keeps the other look.
            if (position == 0) {
                serialNumberView.setBackgroundResource(R.drawable.public_tome_yellow);
                titleView.setTextColor(Color.parseColor("#F5A623"));
                rewardView.setTextColor(Color.parseColor("#F5A623"));
            } else {
                serialNumberView.setBackgroundResource(R.drawable.public_tome_gray);
                titleView.setTextColor(Color.parseColor("#888888"));
                rewardView.setTextColor(Color.parseColor("#888888"));
            }
            if (task.isCPLTask()) {
                serialNumberView.setVisibility(View.VISIBLE);
                // Numbers start at 1, so position 2 shows "3". Adding "" turns the int into a
                // String, because an int passed to setText would be taken as a resource id.
                serialNumberView.setText(position + 1 + "");
            } else {
                serialNumberView.setVisibility(View.GONE);
            }

            // Each branch sets the visibility, so a recycled row that showed an original reward
            // hides it again when the new step has none.
            if (item.haveOriginalReward()) {
                rewardOriginLayout.setVisibility(View.VISIBLE);
                rewardOriginView.setText(item.rewardOrigin);
            } else {
                rewardOriginLayout.setVisibility(View.GONE);
            }
        }

    }

}
