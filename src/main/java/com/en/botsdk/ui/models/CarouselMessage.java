/*
 * Only a setter exists; the list is stored by reference, so later changes to it show here.
 */
package com.en.botsdk.ui.models;

import com.en.botsdk.models.CarousalCardModel;

import java.util.List;

/**
 * The cards of a carousel message.
 */
public class CarouselMessage {
    private List<CarousalCardModel> carousels;

    public void setCarousels(List<CarousalCardModel> carousels) {
        this.carousels = carousels;
    }
}
