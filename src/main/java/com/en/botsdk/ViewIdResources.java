package com.en.botsdk;

/**
 * View ids of the audio player screen and of the identity attribute row.
 */
public final class ViewIdResources {
    public final static int toolbar = R.id.toolbar;
    public final static int tvAudioName = R.id.tv_audio_name;
    public final static int tvAudioTime = R.id.tv_audio_time;
    public final static int btnAudioAction = R.id.btn_audio_action;
    public final static int sbAudioProgress = R.id.sb_audio_progress;
    public final static int pbAudioProgress = R.id.pb_audio_progress;
    /**
     * The EditText of an attribute row.
     */
    public final static int tilAttributeField = R.id.til_attribute_field;
}
