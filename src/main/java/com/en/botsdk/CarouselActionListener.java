package com.en.botsdk;

import com.en.botsdk.models.CarouselButton;

/**
 * 事件选中
 */
public interface CarouselActionListener {
    /**
     * Receives the action, location and title of the chosen carousel button.
     */
    void onActionSelected(String action, String location, String buttonTitle);
    void onButtonClicked(CarouselButton button);
}
