/*
 * An activity that plays one video through ForceVideoView on ijkplayer. onCreate loads the native
 * libraries before inflating the layout, then init applies the height, the options and the path,
 * and onResume starts playback each time the activity comes to the foreground.
 */
package com.tv.education.mobile.ijkplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.drarilin.player.AVOptions;
import com.drarilin.player.widget.ForceVideoView;
import com.tv.education.mobile.R;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayIjk extends AppCompatActivity {
    ForceVideoView mPlayer;

    private void initPlayer() {
        // Loads the native player libraries with the default loader, which is needed before any
        // IjkMediaPlayer is created.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlayer();
        setContentView(R.layout.activity_video_play_ijk);
        mPlayer= (ForceVideoView) findViewById(R.id.video_view);
        init();
    }

    public void init()
    {
        mPlayer.setHeightMeasureSpec(260);

        AVOptions ops = new AVOptions();
        ops.setLong("realtime",1);
        ops.setLong("realtime_max_delay",5);
        ops.setLong("mediacodec", 0);

        mPlayer.setAVOptions(ops);
        mPlayer.setVideoPath("http://video.example/media/sample.mp4?md5=MD5_PLACEHOLDER&time=58491869");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so the view already has its path when start is called.
        mPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
