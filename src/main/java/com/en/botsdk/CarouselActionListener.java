package com.en.botsdk;

import com.en.botsdk.models.CarouselButton;

/**
 * 事件选中
 */
public interface CarouselActionListener {
    /**
     * Receives the title, type and payload of the chosen carousel button or option, in that order.
     */
    void onActionSelected(String title, String type, String payload);
    void onButtonClicked(CarouselButton button);
}
