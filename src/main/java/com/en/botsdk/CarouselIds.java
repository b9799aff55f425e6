package com.en.botsdk;

/**
 * View ids of the chat screen, its message rows and the carousel card.
 */
public final class CarouselIds {
    public final static int header_title_layout = R.id.header_title_layout;
    public final static int iv_back = R.id.iv_back;
    public final static int sent_text_message_body = R.id.sent_text_message_body;
    public final static int sent_text_message_time = R.id.sent_text_message_time;
    public final static int text_message_body = R.id.text_message_body;
    public final static int text_message_name = R.id.text_message_name;
    public final static int text_message_time = R.id.text_message_time;
    public final static int iv_profile_image_message = R.id.iv_profile_image_message;
    public final static int bot_rsp_image_sender_name = R.id.bot_rsp_image_sender_name;
    public final static int bot_rsp_image_profile = R.id.bot_rsp_image_profile;
    public final static int bot_rsp_image_view = R.id.bot_rsp_image_view;
    public final static int bot_rsp_image_msg_time = R.id.bot_rsp_image_msg_time;
    public final static int bot_rsp_options_message = R.id.bot_rsp_options_message;
    public final static int bot_rsp_options_message_profile = R.id.bot_rsp_options_message_profile;
    public final static int bot_rsp_options_layout = R.id.bot_rsp_options_layout;
    public final static int bot_rsp_options_sender_name = R.id.bot_rsp_options_sender_name;
    public final static int bot_rsp_options_msg_time = R.id.bot_rsp_options_msg_time;
    public final static int bot_rsp_video_profile = R.id.bot_rsp_video_profile;
    public final static int bot_rsp_video_sender_name = R.id.bot_rsp_video_sender_name;
    public final static int bot_rsp_video_msg_time = R.id.bot_rsp_video_msg_time;
    public final static int bot_rsp_video_thumbnail = R.id.bot_rsp_video_thumbnail;
    public final static int bot_response_carousel_recycler_view = R.id.bot_response_carousel_recycler_view;
    public final static int carousel_profile_image = R.id.carousel_profile_image;
    public final static int carousel_view_left_arrow = R.id.carousel_view_left_arrow;
    public final static int carousel_view_right_arrow = R.id.carousel_view_right_arrow;
    public final static int carousel_msg_time = R.id.carousel_msg_time;
    public final static int web_view_message_body = R.id.web_view_message_body;
    public final static int web_view_message_time = R.id.web_view_message_time;
    public final static int tv_message_name_text = R.id.tv_message_name_text;
    public final static int iv_typing_profile_image = R.id.iv_typing_profile_image;
    public final static int iv_typing_view = R.id.iv_typing_view;
    public final static int audio_profile_image = R.id.audio_profile_image;
    public final static int audio_name = R.id.audio_name;
    public final static int audio_play_button = R.id.audio_play_button;
    public final static int audio_view = R.id.audio_view;
    // views of one carousel card
    public final static int carouselItemTitle = R.id.carousel_item_title;
    public final static int carouselItemSubtitle = R.id.carousel_item_subtitle;
    public final static int carouselItemImage = R.id.carousel_item_image;
    public final static int borderTitle = R.id.border_title;
    public final static int borderSubtitle = R.id.border_subtitle;
    public final static int borderImage = R.id.border_image;
    public final static int buttonsContainer = R.id.buttons_container;
}
