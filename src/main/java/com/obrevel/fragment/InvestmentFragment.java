/*
 * Fetches investment tasks from the server and shows them as rows of logo, name, title and reward.
 * It loads once when the view is created, and again only when the retry button is pressed. The
 * worker thread does the request and the JSON parsing. The main thread then either swaps the list
 * into the adapter or shows the error view, switching views through showLayout.
 */
package com.obrevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrevel.R;
import com.obrevel.activity.InvestmentDetailActivity;
import com.obrevel.application.MyApp;
import com.obrevel.model.InvestmentTaskBean;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * The investment task list of InvestmentTaskActivity. A tapped task opens InvestmentDetailActivity
 * with the task as its "bean" extra.
 */
public class InvestmentFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public View loadingView;
    public View errorView;
    public ListView listView;
    /**
     * The adapter is created with the fragment, so it exists before the list is attached and
     * before any data arrives. Its list stays null until the first successful load.
     */
    public TaskAdapter adapter = new TaskAdapter();

    public static InvestmentFragment newInstance() {
        return new InvestmentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.investment_fragment, container, false);
        loadingView = root.findViewById(R.id.loading_progressBar);
        errorView = root.findViewById(R.id.net_err_lay);
        root.findViewById(R.id.fail_btn).setOnClickListener(this);
        listView = (ListView) root.findViewById(R.id.success_lay);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        initFragment();
        return root;
    }

    @Override
    public void initFragment() {
        uninit = false;
        showLayout(loadingView);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // An empty form is posted. Success needs code "200" in the reply, with the tasks
                // as a JSON array under data.
                JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/task/investment",
                        new HashMap<String, String>());
                // The TypeToken keeps the element type, which a plain List class would lose to
                // erasure. A null reply or any other code yields null, which is handled as failure
                // below.
                final List<InvestmentTaskBean> tasks = result != null && "200".equals(result.optString("code"))
                        ? new Gson().<List<InvestmentTaskBean>>fromJson(result.optString("data"),
                        new TypeToken<List<InvestmentTaskBean>>() {
                        }.getType())
                        : null;
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tasks == null) {
                            showLayout(errorView);
                        } else {
                            // The list is replaced whole, and notifyDataSetChanged makes the
                            // ListView ask getCount and getView again.
                            adapter.tasks = tasks;
                            adapter.notifyDataSetChanged();
                            showLayout(listView);
                        }
                    }
                });
            }
        });
    }

    /** Shows one of the loading, error and list views and hides the others. */
    public void showLayout(View shown) {
        loadingView.setVisibility(shown == loadingView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(shown == errorView ? View.VISIBLE : View.GONE);
        listView.setVisibility(shown == listView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fail_btn) {
            initFragment();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), InvestmentDetailActivity.class);
        // The whole task goes along as the "bean" extra, so InvestmentTaskBean must be a type
        // putExtra accepts, such as Serializable or Parcelable.
        intent.putExtra("bean", adapter.getItem(position));
        startActivity(intent);
    }

    /** Rows of the task list: logo, name, title and reward. */
    public static class TaskAdapter extends BaseAdapter {
        public List<InvestmentTaskBean> tasks;

        @Override
        public int getCount() {
            // Before the first load the list is null, and the adapter reports no rows.
            return tasks == null ? 0 : tasks.size();
        }

        @Override
        public InvestmentTaskBean getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only new ones are inflated. Every field is set again
            // below, so no value from a row's previous task remains.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.investment_task_item_lay, null);
            }
            InvestmentTaskBean task = getItem(position);
            // The logo URL gets the loader's prefix and is loaded as a HEADPICSIZE square into the
            // row's icon.
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(task.app_logo),
                    (ImageView) convertView.findViewById(R.id.iv_icon), ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(task.name);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(task.title);
            ((TextView) convertView.findViewById(R.id.tv_reward)).setText(task.obrevel_rewards);
            return convertView;
        }
    }
}
