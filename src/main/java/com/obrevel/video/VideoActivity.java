package com.obrevel.video;

import android.app.Activity;
import android.os.Bundle;

import com.obrevel.R;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

public class VideoActivity extends Activity {

    public JZVideoPlayerStandard videoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoView);
        videoPlayer.K("http://apk.example/video/tutorial.mp4"
                , 0);
        videoPlayer.S();
    }

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer.b() returns true, the back press is consumed and the activity stays
        // open.
        if (JZVideoPlayer.b()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, not only when the activity finishes.
        JZVideoPlayer.F();
    }
}
