package com.en.botsdk.models;

/**
 * A button of a carousel card. type is "postback" (payload goes back to the bot), "web_url" (url is
 * opened) or "phone_number" (payload is dialled).
 */
public class CarouselButton {
    private String type;
    private String title;
    private String payload;
    private String url;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPayload() {
        return payload;
    }

    public String getUrl() {
        return url;
    }
}
