/*
 * Plays one remote tutorial video in a JZVideoPlayerStandard and starts it as soon as the activity
 * is created. Back presses go to the player first, and leaving the foreground releases every
 * player.
 */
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
        videoPlayer.setUp("http://apk.example/video/tutorial.mp4"
                , 0);
        videoPlayer.startVideo();
    }

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer.backPress() returns true, the back press is consumed and the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops playback whenever the activity leaves the foreground, and nothing
        // in this class restarts it on return.
        JZVideoPlayer.releaseAllVideos();
    }
}
