/*
 * Searches locally through the task list passed in the intent, with no network call. A search
 * turns the keyword into results through filterTasks and shows either the result list or an empty
 * message. Recommended tasks appear in a four-column grid, and tapping one opens its detail screen
 * by task_id. Recent keywords are read from default SharedPreferences in onCreate, moved to the
 * front on each search, and written back in finish.
 */
package com.obrevel.cpl_search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.activity.ScreenshotCPLTaskDetailsActivity;
import com.obrevel.cpl.CplTaskBean;
import com.obrevel.cpl.CplTaskListAdapter;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util2.DisplayUtils;
import app.util2.ToastUtils;
import app.util2.StringUtils;

public class SearchCPLActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Returns without opening the screen when taskList is null or empty; recommendList may still
     * be null and is passed as is.
     */
    public static void start(Context ctx, ArrayList<CplTaskBean> taskList, ArrayList<CplTaskBean> recommendList) {
        if (taskList == null || taskList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(ctx, SearchCPLActivity.class);
        intent.putExtra("task_list", taskList);
        intent.putExtra("recommend_list", recommendList);
        ctx.startActivity(intent);
    }

    public EditText keywordEdit;
    public View clearButton;
    public View searchButton;
    public ListView resultList;
    public RecyclerView recommendRecycler;
    public View emptyView;
    public TextView emptyTitle;
    public ViewGroup historyContainer;

    public ArrayList<CplTaskBean> taskList;
    public ArrayList<CplTaskBean> recommendList;
    /**
     * Reused across searches; filterTasks clears it first, so it is never null.
     */
    public ArrayList<CplTaskBean> searchResults = new ArrayList<>();
    /**
     * Most recent keyword first. It can grow past five in memory, but only the first five are
     * shown and saved.
     */
    public List<String> historyKeywords = new ArrayList<>();
    public CplTaskListAdapter resultAdapter = new CplTaskListAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_c_p_l);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        final EditText et = (EditText) findViewById(R.id.et);
        keywordEdit = et;
        clearButton = findViewById(R.id.btn_clear);
        searchButton = findViewById(R.id.btn_search);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.lv_result);
        recommendRecycler = (RecyclerView) findViewById(R.id.rv_recommend);
        emptyView = findViewById(R.id.empty_view);
        emptyTitle = (TextView) findViewById(R.id.tv_empty_title);
        historyContainer = (ViewGroup) findViewById(R.id.container_key_history);

        taskList = (ArrayList<CplTaskBean>) getIntent().getSerializableExtra("task_list");
        // Either extra can be null; the recommend grid's item count treats null as zero.
        recommendList = (ArrayList<CplTaskBean>) getIntent().getSerializableExtra("recommend_list");

        resultList.setAdapter(resultAdapter);


        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds text.
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        recommendRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        recommendRecycler.setAdapter(new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                return recommendList == null ? 0 : recommendList.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
                // the item is inflated without a parent.
                return new RecyclerView.ViewHolder(View.inflate(SearchCPLActivity.this, R.layout.recommend_cpl_task_search_activity_item, null)) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final CplTaskBean task = recommendList.get(position);
                View iconView = holder.itemView.findViewById(R.id.iv_icon);
                TextView title = (TextView) holder.itemView.findViewById(R.id.tv_title);
                TextView reward = (TextView) holder.itemView.findViewById(R.id.tv_reward);
                ImageLoader.getInstance().loadIcon(task.app_logo, iconView);
                title.setText(task.name);
                reward.setText(task.reward);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), ScreenshotCPLTaskDetailsActivity.class);
                        intent.putExtra("id", task.task_id);
                        v.getContext().startActivity(intent);
                    }
                });
            }
        });

        // The stored history is a comma-joined string, split back here; finish skips words
        // containing commas, so each word survives the round trip. An empty value leaves the list
        // empty.
        String keyHistory = PreferenceManager.getDefaultSharedPreferences(this).getString("cpl_search_key_history", "");
        if (!StringUtils.isEmpty(keyHistory)) {
            String[] words = keyHistory.split(",");
            historyKeywords = new ArrayList<>(Arrays.asList(words));
        }
        renderHistory();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_clear) {
            // Returns to the history view and hides both the results and the empty message.
            keywordEdit.setText(null);
            historyContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
        } else if (id == R.id.btn_finish) {
            finish();
        } else if (id == R.id.btn_search) {
            String key = keywordEdit.getText().toString();
            if (StringUtils.isEmpty(key)) {
                ToastUtils.showLong("请输入搜索关键词");
                return;
            }

            historyContainer.setVisibility(View.GONE);
            // Removing before inserting at 0 moves a repeated keyword to the front instead of
            // duplicating it: with history [a, b], searching b gives [b, a].
            historyKeywords.remove(key);
            historyKeywords.add(0, key);
            renderHistory();
            filterTasks(key);

            if (searchResults == null || searchResults.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                emptyTitle.setText("未找到“" + key + "”相关的高额任务哦");
            } else {
                emptyView.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                resultAdapter.setTasks(searchResults);
            }
        }
    }

    // exact name matches first, then partial matches
    public void filterTasks(String key) {
        // Two passes give the ordering. For key "abc" with tasks "abcd" and "abc", the first pass
        // adds "abc" and the second adds "abcd", while the repeat of "abc" is rejected by
        // addResultIfAbsent. Category rows are skipped in both passes.
        searchResults.clear();
        for (CplTaskBean task : taskList) {
            if (task.isCategoryType()) {
                continue;
            }
            if (key != null && key.equals(task.name)) {
                addResultIfAbsent(task);
            }
        }

        for (CplTaskBean task : taskList) {
            if (task.isCategoryType()) {
                continue;
            }
            if (task.name.contains(key)) {
                addResultIfAbsent(task);
            }
        }
    }

    /**
     * Linear scan that treats tasks with the same non-null task_id as duplicates, skipping
     * category rows already in the results.
     */
    public void addResultIfAbsent(CplTaskBean task) {
        boolean found = false;
        for(CplTaskBean t : searchResults){
            if(t.isCategoryType()){
                continue;
            }
            if(t.task_id != null && t.task_id.equals(task.task_id)){
                found = true;
                break;
            }
        }
        if (!found) {
            searchResults.add(task);
        }
    }

    /**
     * Shows at most the first five keywords, because the sixth increment breaks the loop. Tapping
     * a chip puts its keyword in the field and reruns the search through the search button.
     */
    public void renderHistory() {
        historyContainer.removeAllViews();
        int i = 0;
        for (final String keyword : historyKeywords) {
            if (++i > 5) {
                break;
            }
            TextView view = new TextView(this);
            view.setPadding(DisplayUtils.getInstance().dpToPx(13), DisplayUtils.getInstance().dpToPx(4), DisplayUtils.getInstance().dpToPx(13), DisplayUtils.getInstance().dpToPx(4));
            view.setTextColor(Color.parseColor("#555555"));
            view.setBackgroundResource(R.drawable.round_f6f6f6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = params.rightMargin = DisplayUtils.getInstance().dpToPx(4);
            params.topMargin = params.bottomMargin = DisplayUtils.getInstance().dpToPx(15);
            view.setLayoutParams(params);
            view.setText(keyword);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keywordEdit.setText(keyword);
                    searchButton.performClick();
                }
            });
            historyContainer.addView(view);
        }
    }

    /**
     * Saves the history as part of closing. It joins the first five entries and drops any that
     * contain a comma, though those still count toward the five; then it trims the trailing comma,
     * so [b, a] is stored as "b,a". If nothing is joined, no write happens and the earlier stored
     * value remains.
     */
    @Override
    public void finish() {
        super.finish();
        String historyWords = "";
        for (int i = 0; i < historyKeywords.size() && i < 5; i++) {
            String word = historyKeywords.get(i);
            if (word.contains(",")) {
                continue;
            }

            historyWords += word + ",";
        }

        if (!StringUtils.isEmpty(historyWords)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("cpl_search_key_history", historyWords.substring(0, historyWords.length() - 1)).apply();
        }
    }
}
