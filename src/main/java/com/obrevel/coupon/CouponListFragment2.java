/*
 * Shows a coupon list passed to newInstance in a ListView with an empty view, using the
 * coupon_fragment2 layout; CouponActivity uses it for the unavailable list. The list goes into the
 * arguments bundle, is read back in onCreate and is given to its own CouponListAdapter in
 * initView.
 */
package com.obrevel.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obrevel.R;
import com.obrevel.fragment.BaseFragment;

import java.util.ArrayList;

public class CouponListFragment2 extends BaseFragment {

    public View rootView;
    public ListView listView;

    public ArrayList<CouponBean> coupons;
    public CouponListAdapter adapter = new CouponListAdapter();

    /**
     * Keeping the list in arguments lets the framework restore it when it recreates the fragment
     * after a configuration change.
     */
    public static CouponListFragment2 newInstance(ArrayList<CouponBean> coupons) {
        CouponListFragment2 fragment = new CouponListFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", coupons);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If there are no arguments the exception is ignored and coupons stays null. The
            // adapter then counts zero rows, and the empty view is shown.
            coupons = getArguments().getParcelableArrayList("list");
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void initFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.coupon_fragment2, container, false);
        initView();
        return rootView;
    }

    public void initView() {
        listView = (ListView) rootView.findViewById(R.id.lv);
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        // onCreate has already run by the time the view is built, so coupons is set here.
        adapter.setBeans(coupons);
        listView.setAdapter(adapter);
    }
}
