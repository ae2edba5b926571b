/*
 * Entry screen with one text field and three buttons that each move to another screen. The first
 * button opens Useract with no extra, so Useract builds its own registration URL. The second
 * passes the typed text as the cz_url_intent extra, and Useract loads it directly. The third reads
 * the telephony device id, stores it through VelleToHelper.saveParams and starts that helper's
 * activity. onCreate must look up the views before bindListeners runs, because the listeners are
 * attached to those fields.
 */
package com.cz.htmlgame;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cz.h5test.R;

import app.util4.AppContextHolder;

import app.velleto.VelleToHelper;

public class Inact extends Activity {
    public long lastBackTime = 0;
    public Button jumpButton,jump1Button,jump2Button;
    public EditText inputText;

    @Override
    public void onBackPressed() {

        // Back exits only when pressed within 1000 ms of the previous press; e.g. presses at
        // t=5000 and t=5600 close the screen, while a lone press just shows a toast and records
        // its time.
        if (System.currentTimeMillis() - lastBackTime > 1000) {
            Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }

    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //application init
        AppContextHolder.init( getApplicationContext());

        inputText = (EditText)findViewById(R.id.et1);
        jumpButton = (Button)findViewById(R.id.jump);
        jump1Button = (Button)findViewById(R.id.jump1);
        jump2Button = (Button)findViewById(R.id.jump2);

        bindListeners();
    }


    /**
     * Returns the TelephonyManager device id, or an empty string when the call returns null or
     * throws (for instance a SecurityException without READ_PHONE_STATE), so callers never get
     * null.
     */
    public static String getTelephonyDeviceId(Context context) {
        String deviceID = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        /*
        READ_PHONE_STATE
         */
            deviceID = telephonyManager.getDeviceId();
            if (deviceID == null) {
                deviceID = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return deviceID;
    }


    public final void bindListeners() {
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Inact.this, Useract.class);
                startActivity(intent);
            }
        });


        jump1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The typed text is sent unchanged, with no validation, as the URL Useract will
                 // load.
                 String intput = "" + inputText.getText().toString();

                Intent intent = new Intent(Inact.this, Useract.class);
                intent.putExtra("cz_url_intent",intput);
                startActivity(intent);
            }
        });

        jump2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String deviceId = getTelephonyDeviceId(Inact.this);
                // The literal "5" is the same value Useract places in its mid field; the remaining
                // arguments are left empty or null.
                VelleToHelper.saveParams(Inact.this,"5",deviceId,"",
                        "",null);
                VelleToHelper.startCzActivity(Inact.this);
            }
        });
    }

}
