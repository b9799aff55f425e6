package com.en.botsdk;

/**
 * Layout resource ids of the chat screen, its message rows and the carousel card.
 */
public final class CarouselLayouts {
    public final static int fragment_chat = R.layout.fragment_chat;
    public final static int item_sent_text_message = R.layout.item_sent_text_message;
    public final static int item_received_text_message = R.layout.item_received_text_message;
    public final static int item_image_message = R.layout.item_image_message;
    public final static int item_video_message = R.layout.item_video_message;
    public final static int item_audio_message = R.layout.item_audio_message;
    public final static int item_options_message = R.layout.item_options_message;
    public final static int item_carousel_message = R.layout.item_carousel_message;
    public final static int item_web_view_message = R.layout.item_web_view_message;
    public final static int item_typing_indicator = R.layout.item_typing_indicator;
    public final static int carouselItem = R.layout.item_carousel_card;
}
