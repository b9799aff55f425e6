package com.en.botsdk;

/**
 * Drawable resource ids of the chat screen: input bar icons, back arrows, option chips and the file icon.
 */
public final class BotDrawables {
    public final static int inlineIcon = R.drawable.ic_file_attachment;
    public final static int option_background = R.drawable.option_background;
    public final static int ic_send_default = R.drawable.ic_send_default;
    public final static int ic_send_message = R.drawable.ic_send_message;
    public final static int ic_upload = R.drawable.ic_upload;
    public final static int ic_options = R.drawable.ic_options;
    public final static int ic_back_white = R.drawable.ic_back_white;
    public final static int ic_back_black = R.drawable.ic_back_black;
}
