package com.en.botsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cards of a carousel and its style; the style is null for carousels of the older format.
 */
public class CarouselData {
    @SerializedName("carousels")
    private List<CarousalCardModel> carousalCardModel;
    @SerializedName("style_config")
    private CarousalStyleConfigModel carousalStyleConfigModel;

    public List<CarousalCardModel> getCarousalCardModel() {
        return carousalCardModel;
    }

    public CarousalStyleConfigModel getCarousalStyleConfigModel() {
        return carousalStyleConfigModel;
    }

    public void setCarouselCards(List<CarousalCardModel> cards) {
        this.carousalCardModel = cards;
    }

    public void setCarouselStyleConfig(CarousalStyleConfigModel styleConfig) {
        this.carousalStyleConfigModel = styleConfig;
    }
}
