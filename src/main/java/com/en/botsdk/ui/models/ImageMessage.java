package com.en.botsdk.ui.models;

/**
 * The media of an image, video or audio message: the URL it is loaded or played from.
 */
public class ImageMessage {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
