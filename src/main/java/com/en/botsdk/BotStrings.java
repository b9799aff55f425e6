package com.en.botsdk;

/**
 * String resource ids read by the chat screen.
 */
public final class BotStrings {
    public final static int unsupportedMessage = R.string.unsupported_message;
    public final static int options_input_message = R.string.options_input_message;
    public final static int options_search_message = R.string.options_search_message;
    public final static int choose_option_hint = R.string.choose_option_hint;
    public final static int select_option = R.string.select_option;
    public final static int upload_file = R.string.upload_file;
    public final static int powered_by = R.string.powered_by;
    /**
     * Its text is the intent extra key under which ChatWebViewActivity reads the page address, "URL".
     */
    public final static int type = R.string.web_view_url_extra_key;
}
