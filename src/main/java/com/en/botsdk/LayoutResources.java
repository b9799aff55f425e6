package com.en.botsdk;

/**
 * Layout resource ids of the audio player screen and of one identity attribute row.
 */
public final class LayoutResources {
    public final static int activityPlayAudio = R.layout.activity_play_audio;
    public final static int attributeItem = R.layout.item_attribute;
}
