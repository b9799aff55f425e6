/*
 * Player for one audio file whose address arrives as the "url" intent extra. onCreate shows a name
 * taken from the url, wires a seek bar whose range and progress are milliseconds of the
 * MediaPlayer, and a single button that toggles play and pause, with the icon id in its tag acting
 * as the state. The player is created on the first play tap and kept in mediaPlayer, which the
 * lifecycle methods pause, resume and release. A Handler loop reposts progressUpdater every 500 ms
 * to move the seek bar until onDestroy cancels it.
 */
package com.en.botsdk;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.en.botsdk.util.ViewExtensionsKt;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PlayAudioActivity extends AppCompatActivity {
    /**
     * Null until the first successful play tap and again after onDestroy; every use checks for
     * null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so progress updates run on the UI thread.
     */
    private Handler handler = new Handler();
    private HashMap _$_findViewCache;
    /**
     * One shared Runnable, so removeCallbacks in onDestroy cancels every pending post of it.
     */
    final private Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            updateProgress();
        }
    };

    /**
     * Restores player UI controls to their defaults: the icons and progress.
     * 初始化
     */
    private final void resetPlayerUi() {
        ((ImageButton) _$_findCachedViewById(R.id.btn_audio_action)).setImageResource(R.drawable.ic_play_audio);
        ((ImageButton) _$_findCachedViewById(R.id.btn_audio_action)).setTag(R.drawable.ic_play_audio);
        SeekBar sb = (SeekBar) _$_findCachedViewById(R.id.sb_audio_progress);
        sb.setProgress(0);
    }

    /**
     * 最新的进度，每 500ms 刷新一次
     */
    private final void updateProgress() {
        SeekBar sb = (SeekBar) _$_findCachedViewById(R.id.sb_audio_progress);
        MediaPlayer player = this.mediaPlayer;
        // The position is in milliseconds, matching the seek bar max set to the duration; with no
        // player the bar shows 0.
        int position = player != null ? player.getCurrentPosition() : 0;
        sb.setProgress(position);
        // Reposting itself keeps the loop running until onDestroy removes the runnable.
        this.handler.postDelayed(this.progressUpdater, 500L);
    }

    @SuppressLint({"SimpleDateFormat"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_play_audio);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // An empty title leaves the toolbar showing only the up arrow enabled above.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }
        // May be null or empty; both give the default name here and, on a play tap, the no-file
        // toast.
        final String audioUrl = this.getIntent().getStringExtra("url");
        TextView tvAudioName = (TextView) _$_findCachedViewById(R.id.tv_audio_name);
        // Splitting keeps empty parts, so a url with scheme, host and four path segments yields
        // the scheme with its colon, an empty string, the host, then the segments, putting the
        // fourth segment at index 6; fewer than seven parts fall back to the default name.
        List parts;
        String audioName;
        // The name is the seventh "/"-separated part of the url
        if (audioUrl == null || (parts = StringsKt.split(audioUrl, new String[]{"/"}, false, 0)) == null
                || parts.size() < 7 || (audioName = (String) parts.get(6)) == null) {
            audioName = this.getString(R.string.default_audio_name);
        }
        tvAudioName.setText(audioName);
        // Formatting elapsed milliseconds as a GMT time turns them into a duration, for example
        // 125000 ms prints 00:02:05; the local zone would shift the hours.
        final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        timeFormat.setTimeZone(timeZone);
        ((SeekBar) _$_findCachedViewById(R.id.sb_audio_progress)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint({"SetTextI18n"})
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; setProgress calls from updateProgress and
                // resetPlayerUi arrive with fromUser false and do not seek.
                if (fromUser) {
                    MediaPlayer player = mediaPlayer;
                    if (player != null) {
                        player.seekTo(progress);
                    }
                }
                MediaPlayer player = mediaPlayer;
                // Reaching the bar's max, which equals the duration, resets the button and bar;
                // the setProgress(0) inside resetPlayerUi calls this listener again with progress
                // 0.
                if (player != null && progress == player.getDuration()) {
                    resetPlayerUi();
                    TextView tvTime = (TextView) _$_findCachedViewById(R.id.tv_audio_time);
                    StringBuilder stringBuilder = (new StringBuilder()).append("00:00:00 / ");
                    SimpleDateFormat simpleDateFormat = timeFormat;
                    MediaPlayer durationPlayer = mediaPlayer;
                    Date durationDate;
                    if (durationPlayer != null) {
                        long duration = (long) durationPlayer.getDuration();
                        durationDate = new Date(duration);
                    } else {
                        durationDate = null;
                    }
                    tvTime.setText(stringBuilder.append(simpleDateFormat.format(durationDate)).toString());
                }
                // Shows position and duration, for example progress 65000 of 180000 gives 00:01:05
                // / 00:03:00.
                MediaPlayer currentPlayer = mediaPlayer;
                if (currentPlayer != null) {
                    int duration = currentPlayer.getDuration();
                    TextView tvTime = (TextView) PlayAudioActivity.this._$_findCachedViewById(R.id.tv_audio_time);
                    tvTime.setText(timeFormat.format(new Date((long) progress)) + " / " + timeFormat.format(new Date((long) duration)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ((ImageButton) _$_findCachedViewById(R.id.btn_audio_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImageButton ibAction = (ImageButton) PlayAudioActivity.this._$_findCachedViewById(R.id.btn_audio_action);
                // The tag holds the icon that is shown on the button
                Object tag = ibAction.getTag();
                if (tag == null) {
                    tag = R.drawable.ic_play_audio;
                }
                if (Intrinsics.areEqual(tag, R.drawable.ic_play_audio)) {
                    CharSequence path = audioUrl;
                    // A null or empty url skips playback and falls through to the toast below.
                    boolean hasFile = path != null && path.length() > 0;
                    if (hasFile) {
                        try {
                            // The player is built once; later play taps just call start() on the
                            // same one.
                            if (mediaPlayer == null) {
                                MediaPlayer player = new MediaPlayer();
                                try {
                                    player.setDataSource(audioUrl);
                                    // prepare() is synchronous, so the duration is known as soon
                                    // as it returns.
                                    player.prepare();
                                } catch (IOException | IllegalStateException e) {
                                    // A failed setup releases the half-built player and rethrows
                                    // to the outer catch, leaving mediaPlayer null so the next tap
                                    // tries again.
                                    player.release();
                                    throw e;
                                }
                                Log.e("Audio", "Performing prepare()");
                                ViewExtensionsKt.hideView((ProgressBar) PlayAudioActivity.this._$_findCachedViewById(R.id.pb_audio_progress));
                                // Finishing playback restores the play icon and tag, so the next
                                // tap takes the play branch and starts the same player again.
                                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public final void onCompletion(MediaPlayer it) {
                                        resetPlayerUi();
                                    }
                                });
                                SeekBar sbProgress = (SeekBar) PlayAudioActivity.this._$_findCachedViewById(R.id.sb_audio_progress);
                                // A max in milliseconds matches getCurrentPosition and seekTo, so
                                // every progress value is a playback position.
                                sbProgress.setMax(player.getDuration());
                                mediaPlayer = player;
                            }

                            MediaPlayer player = mediaPlayer;
                            if (player != null) {
                                player.start();
                            }

                            ImageButton button = (ImageButton) PlayAudioActivity.this._$_findCachedViewById(R.id.btn_audio_action);
                            int pauseIcon = R.drawable.ic_pause_audio;
                            button.setImageResource(pauseIcon);
                            button = (ImageButton) PlayAudioActivity.this._$_findCachedViewById(R.id.btn_audio_action);
                            // The tag now holds the pause icon id, which the next tap and onResume
                            // read as playing.
                            button.setTag(Integer.valueOf(pauseIcon));
                            return;
                        } catch (IOException ioe) {
                            Log.e("Audio", "prepare() IO error " + ioe);
                            ioe.printStackTrace();
                            return;
                        } catch (IllegalStateException ise) {
                            Log.e("Audio", "prepare() Illegal State error " + ise);
                            return;
                        }
                    }

                    Toast.makeText(PlayAudioActivity.this, PlayAudioActivity.this.getString(R.string.no_audio_file), 1).show();
                } else if (Intrinsics.areEqual(tag, R.drawable.ic_pause_audio)) {
                    MediaPlayer player = mediaPlayer;
                    if (player != null) {
                        // Pausing keeps the player and its position; the next play tap calls
                        // start() again.
                        player.pause();
                    }

                    ((ImageButton) PlayAudioActivity.this._$_findCachedViewById(R.id.btn_audio_action)).setImageResource(R.drawable.ic_play_audio);
                    ImageButton button = (ImageButton) PlayAudioActivity.this._$_findCachedViewById(R.id.btn_audio_action);
                    button.setTag(Integer.valueOf(R.drawable.ic_play_audio));
                }

            }
        });
        // The progress bar is hidden once the player reports it is prepared.
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer mp) {
                    if (mp != null && mp.equals(mediaPlayer)) {
                        Log.e("Audio", "Prepared");
                        mp.start();
                        ProgressBar pbAudioProgress = (ProgressBar) PlayAudioActivity.this._$_findCachedViewById(R.id.pb_audio_progress);
                        ViewExtensionsKt.hideView(pbAudioProgress);
                    }
                }
            });
        }
        updateProgress();
        MediaPlayer completionPlayer = this.mediaPlayer;
        if (completionPlayer != null) {
            completionPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer it) {
                    resetPlayerUi();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            // Stops and then releases the player; nulling the field afterwards makes every later
            // null check see no player.
            player.stop();
        }
        player = this.mediaPlayer;
        if (player != null) {
            player.release();
        }
        this.mediaPlayer = null;
        // Cancels pending progress posts so the runnable stops touching this activity's views.
        this.handler.removeCallbacks(this.progressUpdater);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The button tag is left as it is, so onResume can tell from the pause icon that playback
        // was running.
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaPlayer player = this.mediaPlayer;
        // Restarts only when the button shows the pause icon, meaning playback was active before
        // onPause.
        if (player != null && Intrinsics.areEqual(((ImageButton) _$_findCachedViewById(R.id.btn_audio_action)).getTag(), R.drawable.ic_pause_audio)) {
            player.start();
        }
        updateProgress();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Finds each view once and reuses it; an id not in the layout stores null, so it is searched
     * again on each call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
