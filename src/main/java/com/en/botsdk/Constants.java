package com.en.botsdk;

/**
 * Shared enums of the chat SDK.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * Text direction asked for by the host app. RTL turns on right-to-left fields and bubbles.
     */
    public enum LanguageAlignment {
        DEFAULT,
        RTL
    }

    /**
     * What the send button of the chat input bar does.
     */
    public enum ButtonState {
        SEND_MSG,
        SEND_VOICE,
        UPLOAD_FILE,
        SEND_OPTIONS,
        SEND_DATE
    }
}
