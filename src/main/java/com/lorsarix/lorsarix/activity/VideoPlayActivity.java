/*
 * Plays a server video in landscape through the Player helper, which is given the SurfaceView and
 * the SeekBar. The intent supplies "url", a path appended to ServerAddress.urlSuffix when play
 * starts, and "url_picture", a poster shown until then. The play button starts loading unless
 * Player already reports playing, the pause button toggles pause and resume through statue, and
 * releasing the SeekBar seeks to the chosen position.
 */
package com.lorsarix.lorsarix.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.utils.Player;

public class VideoPlayActivity extends BaseActivity {

    private Player player;

    private SurfaceView surfaceView;
    private SeekBar skbProgress;

    private Button btnPlayUrl;
    private Button btnPause;

    private String url;
    private ImageView iv_video_picture;
    private String url_picture;

    private int statue = 0; //0:未点击 ，1:播放中，3:暂停

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayactivity);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1);
        btnPlayUrl = (Button) this.findViewById(R.id.btnPlayUrl);
        btnPlayUrl.setOnClickListener(new ClickEvent());
        btnPause = (Button) this.findViewById(R.id.btnPause);
        btnPause.setOnClickListener(new ClickEvent());

        iv_video_picture = (ImageView) this .findViewById(R.id.iv_video);
        skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        player = new Player(surfaceView, skbProgress);

        url = getIntent().getStringExtra("url");
        url_picture = getIntent().getStringExtra("url_picture");
        System.out.println("url_picture=="+url_picture);
        displayImageStyle(url_picture, iv_video_picture, 11);
        System.out.println(url);
    }

    @Override
    protected void initViews() {

    }

    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == btnPause) {
                // Only statue 3 counts as paused; from 0 or 1 a press pauses, so a press before
                // playback starts also calls pause.
                if (statue == 3) {
                    statue = 1;
                    player.play();
                } else {
                    statue = 3;
                    player.pause();
                }
            } else if (v == btnPlayUrl) {
                if (player.isPlayStatue()) {
                    showToastMsg("正在播放");
                } else {
                    statue = 1;
                    showToastMsg("正在加载。。请稍后");
                    // Hiding the poster uncovers the SurfaceView that the video is drawn into.
                    iv_video_picture.setVisibility(View.GONE);
                    player.playUrl((ServerAddress.urlSuffix)+url);
                }
            }
        }
    }

    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Maps the bar position to a media position: progress 50 on a bar of max 100 with
            // duration 200000 gives 50 * 200000 / 100 = 100000. The multiply happens in int before
            // the divide, and the value is only stored here for onStopTrackingTouch.
            this.progress = progress * player.mediaPlayer.getDuration()
                    / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking waits until the finger lifts, so dragging does not seek at every step.
            player.mediaPlayer.seekTo(progress);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Playback is stopped on Back only while Player reports playing; the key then gets its
        // default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && player.isPlayStatue()) {
            player.stop();
        }
        return super.onKeyDown(keyCode, event);
    }


}
