/*
 * Shows a screen with a back button that finishes the activity and a button that opens a URL
 * handed in by the launching Intent, through an ACTION_VIEW intent. The URL travels under the
 * "official_service_url" extra, which getLaunchIntent writes and onClick reads back. If the
 * activity is started without that factory, the extra is null and the open attempt ends in the
 * catch block.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

public class InviteMaster2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * 获取启动本类的Intent.
     */
    public static Intent getLaunchIntent(Context context,String officialServiceUrl){
        Intent intent = new Intent(context,InviteMaster2Activity.class);
        intent.putExtra("official_service_url",officialServiceUrl);
        return intent;
    }


    private String getOfficialServiceUrl(){
        return getIntent().getStringExtra("official_service_url");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn:
                // A null URL, which Uri.parse rejects, or having no activity that can view the
                // link both end here. The failure is only logged, and the screen stays as it was.
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getOfficialServiceUrl()));
                    startActivity(intent);
                } catch (Exception e){
                    Log.e("InviteMaster2Activity", "open official service url failed", e);
                }
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_master2);
        // onClick dispatches by view id, so both buttons share this one listener.
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);
    }
}
