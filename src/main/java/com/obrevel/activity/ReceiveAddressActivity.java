/*
 * Lists the user's receive addresses. onCreate sets up the adapter, in choose mode when the
 * "ISCHOOSEMODE" extra is true, and creates a ReceiveAddressPresenter that loads the addresses.
 * Through ReceiveAddressView, the presenter switches between the empty layout and the list layout.
 * Both add buttons start AddReceiveAddressActivity for a result. When any child screen finishes
 * with 111, the view is chosen again from the size of the cached address list in UserInfo.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ff.common.activity.BaseActivity;
import com.obrevel.R;
import com.obrevel.adapter.ReceiveAddressAdapter;
import com.obrevel.presenter.ReceiveAddressPresenter;
import com.obrevel.view.ReceiveAddressView;
import com.ff.common.model.UserInfo;

public class ReceiveAddressActivity extends BaseActivity implements View.OnClickListener, ReceiveAddressView {


    ReceiveAddressPresenter addressPresenter;
    ListView addressList;
    View emptyView;
    View contentView;

    ReceiveAddressAdapter addressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_address);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        addressList = (ListView) findViewById(R.id.lv);
        // The extra defaults to false, so the screen opens in plain list mode when no caller sets
        // it.
        addressAdapter = new ReceiveAddressAdapter(this, getIntent().getBooleanExtra("ISCHOOSEMODE", false));
        addressList.setAdapter(addressAdapter);
        emptyView = findViewById(R.id.null_address_lay);
        contentView = findViewById(R.id.not_null_lay);

        // Both add buttons lead to the same add screen.
        findViewById(R.id.add_address_btn).setOnClickListener(this);
        findViewById(R.id.add_address_btn2).setOnClickListener(this);


        addressPresenter = new ReceiveAddressPresenter(this);
        addressPresenter.loadAddresses();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.add_address_btn:
                startActivityForResult(new Intent(ReceiveAddressActivity.this, AddReceiveAddressActivity.class), 1);
                break;
            case R.id.add_address_btn2:
                startActivityForResult(new Intent(ReceiveAddressActivity.this, AddReceiveAddressActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 111 is handled, and the request code is ignored, so a modify or delete
        // returning 111 from the detail screen also triggers this.
        switch (resultCode) {
            case 111:
                // The choice reads UserInfo's cached list instead of asking the presenter again.
                // An empty list gives showEmpty; one or more entries give showList.
                if (UserInfo
                        .getUserInfo().getReceiveAddress()
                        .size() == 0) {
                    showEmpty();
                } else {
                    showList();
                }
                break;
        }
    }

    @Override
    public void showEmpty() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showList() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The adapter is refreshed only on the list path; showEmpty leaves it as it was.
        addressAdapter.refresh();
    }
}
