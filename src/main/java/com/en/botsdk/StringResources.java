package com.en.botsdk;

/**
 * String resource ids of the audio player.
 */
public final class StringResources {
    public final static int defaultAudioName = R.string.default_audio_name;
    public final static int noAudioFile = R.string.no_audio_file;
}
