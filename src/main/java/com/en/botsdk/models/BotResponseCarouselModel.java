package com.en.botsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * A "CAROUSEL" bot message whose data holds the cards and their style.
 */
public class BotResponseCarouselModel {
    @SerializedName("data")
    private CarouselData carouselData;

    public CarouselData getCarouselData() {
        return carouselData;
    }

    public void setCarouselData(CarouselData carouselData) {
        this.carouselData = carouselData;
    }
}
