/*
 * Shows the log lines held in the shared list `AdManager.logLines` as one block of text. A text
 * box filters them live, and a title bar action clears them. The status bar is tinted with the
 * configured background color, or an orange default when none is stored.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.customview.TitleBar;

import app.ads.AdServerConfig;
import app.ads.SdkConstants;
import app.toast.DeviceIdUtils;

public class LogActivity extends Activity {

    private TitleBar titleBar;
    private TextView logView;
    EditText tagInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        SharedPreferences prefs = getSharedPreferences(SdkConstants.configPrefName, MODE_PRIVATE);
        String bgColor = prefs.getString(AdServerConfig.bgColorKey, "");
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#fc5d0e";
        }
        // Lollipop and later color the status bar directly. Older versions add a colored view of
        // status bar height to the decor view. A stored value that Color.parseColor rejects
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(bgColor));
        } else {
            ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
            View statueBarView = new View(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceIdUtils.getStatusBarHeight(this));
            statueBarView.setBackgroundColor(Color.parseColor(bgColor));
            contentView.addView(statueBarView, params);
        }
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleText("Log");
        logView = findViewById(R.id.tv_log);

        StringBuilder sb = new StringBuilder();
        // Lines are appended with no separator between them.
        for(String log:AdManager.logLines) {
            sb.append(log);
        }
        logView.setText(sb);
        titleBar.setLogListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the shared list itself, not just this view.
                AdManager.logLines.clear();
                logView.setText("");
            }
        });
        tagInput = findViewById(R.id.et_tag);
        tagInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                StringBuilder sb = new StringBuilder();
                for(String log:AdManager.logLines) {
                   // Matching is case-insensitive substring search: typing "Error" keeps a line
                   // containing "download error", and an empty box shows every line.
                   if(log.toLowerCase().contains(s.toString().toLowerCase())){
                       sb.append(log);
                   }
                }
                logView.setText(sb);
            }
        });
    }


}
