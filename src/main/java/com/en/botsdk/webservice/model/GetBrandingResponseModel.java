/*
 * Gson fills each field from the JSON key of the same name, so the fields and getters keep
 * snake_case; voiceEnabled is the only renamed field and is read from voice_enabled. Every value
 * is kept as received: colours, the transparency and URLs stay strings, and nothing is parsed or
 * checked here. Only getters exist.
 */
package com.en.botsdk.webservice.model;

import com.google.gson.annotations.SerializedName;

/**
 * The web chat parameters of a bot: its name, look (colours, fonts, header, background) and
 * behaviour flags. Any value left out of the reply stays null or false, and ChatBotConfig falls
 * back to its defaults.
 */
public class GetBrandingResponseModel {
    private String bot_name;
    private String theme_color;
    private String theme_font;
    private String font_weight;
    private String header_alignment;
    private String header_color;
    private String header_description;
    private String header_text_color;
    private String chat_header_icon_url;
    /**
     * icon_url and chat_header_icon_url are separate keys; neither falls back to the other here.
     */
    private String icon_url;
    private String website_url;
    private String bot_avatar_image_url;
    private String chat_bubble_color;
    private String chat_bubble_text_color;
    private String button_selector_color;
    private String text_area_color;
    private String input_area_suggestion_text;
    /**
     * The background values arrive as separate strings; nothing here links the option to the
     * colours or wallpaper it may use.
     */
    private String background_option;
    /**
     * A string, not a number, so any numeric use needs parsing by the reader.
     */
    private String background_transparency;
    private String top_stop_color;
    private String mid_stop_color;
    private String bottom_stop_color;
    private String wallpaper_image_url;
    /**
     * One string; whatever structure the menu has stays encoded in it.
     */
    private String web_menu;
    /**
     * The four flags are primitives, so an absent key and an explicit false read the same.
     */
    private boolean block_send_message_with_options;
    private boolean refresh_chat;
    private boolean web_avatar_enabled;
    private boolean remove_branding;
    /**
     * The annotation, not the field name, decides the JSON key here; changing it stops
     * voice_enabled from being read.
     */
    @SerializedName("voice_enabled")
    private boolean voiceEnabled;

    /**
     * The getters mirror the field names, underscores included, and return the stored values
     * unchanged.
     */
    public String getBot_name() {
        return bot_name;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public String getTheme_font() {
        return theme_font;
    }

    public String getFont_weight() {
        return font_weight;
    }

    public String getHeader_alignment() {
        return header_alignment;
    }

    public String getHeader_color() {
        return header_color;
    }

    public String getHeader_description() {
        return header_description;
    }

    public String getHeader_text_color() {
        return header_text_color;
    }

    public String getChat_header_icon_url() {
        return chat_header_icon_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getWebsite_url() {
        return website_url;
    }

    public String getBot_avatar_image_url() {
        return bot_avatar_image_url;
    }

    public String getChat_bubble_color() {
        return chat_bubble_color;
    }

    public String getChat_bubble_text_color() {
        return chat_bubble_text_color;
    }

    public String getButton_selector_color() {
        return button_selector_color;
    }

    public String getText_area_color() {
        return text_area_color;
    }

    public String getInput_area_suggestion_text() {
        return input_area_suggestion_text;
    }

    public String getBackground_option() {
        return background_option;
    }

    public String getBackground_transparency() {
        return background_transparency;
    }

    public String getTop_stop_color() {
        return top_stop_color;
    }

    public String getMid_stop_color() {
        return mid_stop_color;
    }

    public String getBottom_stop_color() {
        return bottom_stop_color;
    }

    public String getWallpaper_image_url() {
        return wallpaper_image_url;
    }

    public String getWeb_menu() {
        return web_menu;
    }

    public boolean isBlock_send_message_with_options() {
        return block_send_message_with_options;
    }

    public boolean isRefresh_chat() {
        return refresh_chat;
    }

    public boolean isWeb_avatar_enabled() {
        return web_avatar_enabled;
    }

    public boolean isRemove_branding() {
        return remove_branding;
    }

    /**
     * False when the reply omits voice_enabled, as for the other flags.
     */
    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }
}
