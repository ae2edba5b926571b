/*
 * Shows an app's name and HTML-formatted introduction, both read from the "name" and "intro"
 * extras of the launching Intent, and closes when the close button is tapped.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import app.util2.StringUtils;

//更多应用详情
public class MoreApplicationDetailsActivity extends Activity implements View.OnClickListener {


    TextView nameView;
    TextView introView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_application_details);
        nameView = (TextView) findViewById(R.id.tv_name);
        introView = (TextView) findViewById(R.id.tv_intro);
        findViewById(R.id.btn_close).setOnClickListener(this);
        String name = getIntent().getStringExtra("name");
        String intro = getIntent().getStringExtra("intro");
        nameView.setText(name);
        // An empty or missing intro is not parsed as HTML, so the text view keeps whatever the
        // layout gives it.
        if (!StringUtils.isEmpty(intro)) {
            introView.setText(Html.fromHtml(intro));
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
