/*
 * Shows a list of addresses. onCreate wires the header's left button to close the screen and
 * attaches the adapter to the list. It then starts an AddressLoader with this activity as
 * listener, and the loader reports back through onAddressesLoaded.
 */
package com.obrevel.choose_address;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obrevel.R;
import com.obrevel.adapter.AddressAdapter;

import java.util.List;

public class ChooseAddressActivity extends Activity implements View.OnClickListener , AddressListListener{

	ListView listView;
	AddressAdapter adapter=new AddressAdapter();
	AddressLoader addressLoader;
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_address);
		
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		listView=(ListView)findViewById(R.id.lv);
		listView.setAdapter(adapter);
		
		addressLoader=new AddressLoader(this);
		addressLoader.loadAddresses();
	}
	
	@Override
	public void onAddressesLoaded(List addressBeans) {
		// Replaces the adapter's contents with the loaded list. The adapter is created with the
		// field, so this works whenever the callback arrives.
		adapter.setData(addressBeans);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
}
