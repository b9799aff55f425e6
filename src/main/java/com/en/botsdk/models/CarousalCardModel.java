/*
 * Holds one card as parsed by Gson: the annotated fields take snake_case JSON keys, and the others
 * take their own names as keys. Only getters exist, so this class offers no way to change a card
 * after parsing.
 */
package com.en.botsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One card of a carousel.
 */
public class CarousalCardModel {
    private String title;
    private String subtitle;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("default_action")
    private String defaultAction;
    /**
     * The two gradient colours are kept as raw strings; nothing here checks or parses them.
     */
    @SerializedName("gradient_top_color")
    private String gradientTopColor;
    @SerializedName("gradient_bottom_color")
    private String gradientBottomColor;
    private List<CarouselButton> buttons;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDefaultAction() {
        return defaultAction;
    }

    public String getGradientTopColor() {
        return gradientTopColor;
    }

    public String getGradientBottomColor() {
        return gradientBottomColor;
    }

    public List<CarouselButton> getButtons() {
        return buttons;
    }
}
