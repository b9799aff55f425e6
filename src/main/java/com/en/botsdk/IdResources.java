package com.en.botsdk;

public final class IdResources {
    /**
     * Colour resource ids: the link text of a web view bubble and the text of a carousel button.
     */
    public final static int firstResId = R.color.chat_web_link_text;
    public final static int secondResId = R.color.carousel_button_text;
}
