/*
 * Shows the records of one type in a list that is fetched again on every resume and on the retry
 * button. The type travels in the fragment arguments and is read back in onCreateView.
 * initFragment shows the loading view, then calls the shared ExchangeLoader on the app's executor.
 * Back on the main thread, it copies the loader's exchanges and idCard into the adapter and shows
 * either the list or the error view.
 */
package com.obrevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrevel.R;
import com.obrevel.activity.ExchangeDetailsActivity;
import com.obrevel.application.MyApp;

import app.adapter.WithdrawRecordAdapter;
import app.pager.ExchangeLoader;

/**
 * One tab of ExchangeActivity: the user's exchange records of one type ("1" exchanges, "2"
 * points). A tapped record opens its details.
 */
public class ExchangeListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public String type;
    public ExchangeLoader loader = new ExchangeLoader();
    public View loadingView;
    public View errorView;
    public ListView listView;
    public WithdrawRecordAdapter adapter;

    public static ExchangeListFragment newInstance(String type) {
        ExchangeListFragment fragment = new ExchangeListFragment();
        Bundle args = new Bundle();
        // Keeping the type in the arguments rather than only in a field lets it survive when the
        // system recreates the fragment.
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getString("type");
        View root = inflater.inflate(R.layout.exchange_list_fragment, container, false);
        loadingView = root.findViewById(R.id.loading_progressBar);
        errorView = root.findViewById(R.id.net_err_lay);
        root.findViewById(R.id.fail_btn).setOnClickListener(this);
        listView = (ListView) root.findViewById(R.id.success_lay);
        adapter = new WithdrawRecordAdapter(getActivity());
        listView.setAdapter(adapter);
        // When the adapter has no records, the ListView shows empty_view in place of the list.
        listView.setEmptyView(root.findViewById(R.id.empty_view));
        listView.setOnItemClickListener(this);
        return root;
    }

    /**
     * The records load each time the page comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        initFragment();
    }

    @Override
    public void initFragment() {
        uninit = false;
        showLayout(loadingView);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The load runs off the main thread, and views are changed only in the runnable
                // posted back below.
                final Bundle result = loader.loadExchanges(type);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On success the records and idCard are read from the loader's fields, not
                        // from the result bundle, which only carries the success flag used here.
                        if (result.getBoolean("ISSUCCESS")) {
                            adapter.setRecords(loader.exchanges);
                            adapter.setIdCard(loader.idCard);
                            showLayout(listView);
                        } else {
                            showLayout(errorView);
                        }
                    }
                });
            }
        });
    }

    /** Shows one of the loading, error and list views and hides the others. */
    public void showLayout(View shown) {
        // Views are compared by reference, so the argument must be one of the three field views;
        // any other view hides all three.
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
        Intent intent = new Intent(getActivity(), ExchangeDetailsActivity.class);
        // The details screen gets only the record's id, as the "id" extra.
        intent.putExtra("id", adapter.getItem(position).id);
        startActivity(intent);
    }
}
