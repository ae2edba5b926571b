/*
 * Shows ongoing tasks as list rows, and each task's view type picks the row's layout. getView
 * inflates a layout only when no recycled view is passed in, then hands the current task to a
 * ViewHolder that fills the row and also handles clicks on it. A click opens a details screen
 * chosen by the task's kind and sends a tracking event. Rows with a running countdown register
 * their CountDownTextView in the caller-supplied map under the task id. When a countdown ends, its
 * holder removes the task and the list refreshes.
 */
package dravoza;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.ScreenshotCPLTaskDetailsActivity;
import com.obrevel.activity.ScreenshotCPLTaskH5DetailsActivity;
import com.obrevel.activity.ScreenshotGameTaskDetailsActivity;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.ongoing_task.DravoZaBean;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.EventTracker;
import app.util2.StringUtils;
import common.CountDownCallback;

public class DravoZaAdapter extends BaseAdapter {
    public List<DravoZaBean> tasks;
    /**
     * The caller supplies this map and bind fills it, keyed by task_id. The adapter only adds
     * entries, so a task id that is already present is replaced by the newer view.
     */
    public Map<String,CountDownTextView> countDownViews;

    public DravoZaAdapter(Map<String,CountDownTextView> countDownViews){
        this.countDownViews = countDownViews;
    }

    public void putCountDownView(String id, CountDownTextView countDownView){
        countDownViews.put(id,countDownView);
    }
    @Override
    public DravoZaBean getItem(int position) {
        // There is no bounds check here; the list view asks only for positions below getCount.
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void removeTask(DravoZaBean task){
        tasks.remove(task);
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference, so removeTask and any later changes made by the caller act on
     * the same list. A null list gives zero rows.
     */
    public void setTasks(List tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public int getViewTypeCount() {
        // This must be greater than every value getItemViewType returns, because the list view
        // uses the type as an index into its recycle pools. bind handles types 0 to 4 explicitly
        // and treats anything else as a category header.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        DravoZaBean task = getItem(position);
        // The list view passes back a recycled view only for a position of the same type. That is
        // why getView can reuse the tagged holder without checking which layout the view came
        // from.
        return task.getItemViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DravoZaBean task = getItem(position);
        ViewHolder holder;

        // Only a new view is inflated and given a holder. bindViews stores the holder as the
        // view's tag, and the else branch reads it back from there.
        if (convertView == null) {
            int itemType = getItemViewType(position);
            switch(itemType){
                case 0:
                    convertView = View.inflate(parent.getContext(), R.layout.ongoing_task_list_item_lay, null);
                    break;
                case 1:
                    convertView = View.inflate(parent.getContext(), R.layout.ongoing_task_list_item_reupload_lay, null);
                    break;
                case 2:
                    convertView = View.inflate(parent.getContext(), R.layout.ongoing_task_list_item_sign_lay, null);
                    break;
                case 3:
                    convertView = View.inflate(parent.getContext(), R.layout.ongoing_task_list_item_checking_lay, null);
                    break;
                case 4:
                    convertView = View.inflate(parent.getContext(), R.layout.ongoing_task_list_item_recommend_lay, null);
                    break;
                default:
                    // category header row
                    convertView = View.inflate(parent.getContext(), R.layout.screenshot_game_task_list_category_item_lay, null);
            }

            holder = new ViewHolder();
            holder.bindViews(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, so any view bind leaves unset for a type
        // keeps the value from the task the row showed before.
        holder.bind(task,position);
        return convertView;
    }

    /**
     * There is one holder per row view. It keeps the task bound last, so click and countdown
     * callbacks act on the task the row shows now.
     */
    public class ViewHolder implements View.OnClickListener, CountDownCallback {
        public ImageView icon;
        public TextView category;
        public TextView title;
        public TextView subtitle;
        public TextView rewardButton;
        public View cashBackSymbol;
        public CountDownTextView countDownText;
        public TextView remainQuota;
        public TextView checkTime;
        public TextView failReason;
        public View dividerTop;


        public DravoZaBean task;

        /**
         * Fields whose ids are missing from the inflated layout stay null, and bind touches only
         * the fields each type uses.
         */
        public void bindViews(View convertView){
            icon = convertView.findViewById(R.id.iv_icon);
            category = convertView.findViewById(R.id.tv_category);
            title = convertView.findViewById(R.id.tv_title);
            subtitle = convertView.findViewById(R.id.tv_subtitle);
            cashBackSymbol = convertView.findViewById(R.id.symbol_immediately_cash_back);

            rewardButton = convertView.findViewById(R.id.btn);
            countDownText = convertView.findViewById(R.id.tv_countdown);
            // On a layout without a countdown view, findViewById returns null, and the exception
            // from setTag is caught so the remaining lookups still run.
            try{
                countDownText.setTag(this);
            }catch (Exception e){
                e.printStackTrace();
            }
            remainQuota = convertView.findViewById(R.id.tv_remain_quota);
            checkTime = convertView.findViewById(R.id.tv_checking_time);
            failReason = convertView.findViewById(R.id.tv_failed_reason);
            dividerTop = convertView.findViewById(R.id.dividerTop);

            convertView.setTag(this);
            convertView.setOnClickListener(this);
        }

        public void bind(DravoZaBean task,int position){
            this.task = task;
            // Category rows have no title, subtitle or icon, so those views are left untouched for
            // them.
            if(!task.isCategoryType()) {

                title.setText(task.title);
                subtitle.setText(task.subtitle);
                ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(task.icon), icon, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
            }

            int curType = task.getItemViewType();
            switch(curType){
                case 0:
                    // stop() runs before setText so that a countdown started while this recycled
                    // row showed another task can no longer overwrite the text through onTick. The
                    // cash-back symbol is set in both branches because the view may be reused
                    // across task kinds.
                    if(task.isOngoingCPL()){
                        countDownText.stop();
                        cashBackSymbol.setVisibility(View.VISIBLE);
                        countDownText.setText(task.remainDay);
                    }else {
                        cashBackSymbol.setVisibility(View.GONE);
                        // This holder is passed as the callback, so each tick arrives in onTick
                        // and the end arrives in onFinish, which removes the task.
                        countDownText.start2(task.remainTime, 1000L, this);
                        putCountDownView(task.task_id,countDownText);
                    }

                    break;
                case 1:
                    failReason.setText(task.failReason);
                    rewardButton.setText(task.rewardGained);
                    countDownText.start2(task.remainTime, 1000L, this);
                    putCountDownView(task.task_id,countDownText);
                    break;
                case 2:
                    remainQuota.setText(task.remainQuota);
                    rewardButton.setText(task.reward);
                    break;
                case 3:
                    checkTime.setText(task.checkTime);
                    rewardButton.setText(task.rewardGained);
                    break;
                case 4:
                    rewardButton.setText(task.reward);
                    break;
                default:
                    // Exceptions here are swallowed, so a header layout that lacks the category or
                    // divider view still binds without stopping the list.
                    try {
                        category.setText(task.category);
                        // no top divider on the first row
                        if (position == 0) {
                            dividerTop.setVisibility(View.GONE);
                        } else {
                            dividerTop.setVisibility(View.VISIBLE);
                        }
                    }catch(Exception e){
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Header rows ignore clicks.
            if(task.isCategoryType()) {
                return;
            }
            Intent intent = null;
            Context context = v.getContext();
            HashMap<String,String> paramsMap = new HashMap<>();
            // The branches are tried in order and the first matching kind wins. A task that
            // matches none of them reaches the final return, which launches nothing and sends no
            // event.
            if(task.isOngoingQuestion() || task.isSignQuestion()){
                intent = TaskManageActivity.getLaunchIntent(context,task.task_id);
                paramsMap.put("type", "答题");
            }else if(task.isOngoingScreenshot() || task.isReuploadScreenshot() || task.isCheckingScreenshot() || task.isSignScreenshot()){
                intent = new Intent(v.getContext(), ScreenshotTaskDetailsActivity.class);
                if(task.isReuploadScreenshot()){
                    intent.putExtra("reUpload","1");
                }
                paramsMap.put("type", "截图");
            }else if(task.isOngoingScreenshotGame() || task.isReuploadScreenshotGame() || task.isCheckingScreenshotGame()){
                intent = new Intent(v.getContext(), ScreenshotGameTaskDetailsActivity.class);
                paramsMap.put("type", "游戏截图");
            }
            else if(task.isOngoingCPL() || task.isRecommendCpl()){
                // With no adlink, the native CPL details screen opens; for example, an empty
                // adlink leads to ScreenshotCPLTaskDetailsActivity. Otherwise the H5 screen opens
                // and receives the link as "url", along with the id and feedback_state.
                if(TextUtils.isEmpty(task.adlink)){
                    intent = new Intent(v.getContext(), ScreenshotCPLTaskDetailsActivity.class);
                }else{
                    intent = new Intent(v.getContext(), ScreenshotCPLTaskH5DetailsActivity.class);
                    intent.putExtra("url",task.adlink);
                    intent.putExtra("id", task.task_id);
                    intent.putExtra("feedback_state",task.feedback_state);
                }
                if(task.isOngoingCPL()){
                    paramsMap.put("type", "进行中CPL");
                }else{
                    paramsMap.put("type", "推荐CPL");
                }
            }else{
                return;
            }
            // Every branch that reaches this line has set intent, so the task id is added for
            // every screen.
            intent.putExtra("id",task.task_id);
            v.getContext().startActivity(intent);
            //统计埋点
            EventTracker.trackEventWithParams("ongoing_activity", paramsMap);
        }

        @Override
        public void onFinish() {
            // The task is removed from the backing list by equality and the list refreshes, so the
            // row disappears when its time runs out.
            removeTask(task);
        }

        @Override
        public void onTick(int secondsLeft) {
            // On each tick, secondsLeft is formatted by StringUtils.formatDuration and shown after
            // a fixed prefix.
            String remainTimeText = "剩余"+StringUtils.formatDuration(secondsLeft);
            countDownText.setText(remainTimeText);
        }
    }
}
