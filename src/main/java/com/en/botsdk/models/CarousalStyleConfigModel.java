package com.en.botsdk.models;

/**
 * How a carousel is drawn: layout "continuous_scroll" or "show_one", card width in dp, card type
 * ("seamless" hides the borders) and text alignment ("center" or "left").
 */
public class CarousalStyleConfigModel {
    private String layout;
    private int width;
    private String type;
    private String alignment;

    public String getLayout() {
        return layout;
    }

    public int getWidth() {
        return width;
    }

    public String getType() {
        return type;
    }

    public String getAlignment() {
        return alignment;
    }
}
