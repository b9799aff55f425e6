/*
 * Plays the video at the "url" intent extra in a VideoView with standard media controls, under a
 * toolbar whose up arrow closes the screen. A progress bar shows from the moment the source is set
 * until the prepared callback hides it and starts playback. The completion callback does nothing.
 */
package com.en.botsdk.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.en.botsdk.R;

public class PlayVideoActivity extends AppCompatActivity {
    private VideoView videoView = null;
    private ProgressBar progressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.play_video_layout);
        progressBar = (ProgressBar) findViewById(R.id.pbVideo);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.main_action_bar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        videoView = (VideoView) findViewById(R.id.videoView);

        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra("url");
        Log.d("TAG ", "videoUrl " + videoUrl);

        MediaController mc = new MediaController(this);

        // Uri.parse throws on a null url. The exception is caught and printed, the view gets no
        // source, and the progress bar keeps showing because prepared never fires.
        try {
            mc.setAnchorView(videoView);
            Uri video = Uri.parse(videoUrl);
            videoView.setMediaController(mc);
            videoView.setVideoURI(video);

        } catch (Exception e) {
            e.printStackTrace();
        }
        videoView.requestFocus();
        progressBar.setVisibility(View.VISIBLE);

        // To set listener and get call back when the video is ready to play.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                videoView.start();

            }
        });

        // To set listener and get call back when the video complete playing.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same path as the back button. Returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }
}
