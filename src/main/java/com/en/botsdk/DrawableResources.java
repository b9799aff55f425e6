package com.en.botsdk;

/**
 * Drawable resource ids of the audio player: the play and pause icons of its action button.
 */
public final class DrawableResources {
    public final static int playIcon = R.drawable.ic_play_audio;
    public final static int pauseIcon = R.drawable.ic_pause_audio;
}
