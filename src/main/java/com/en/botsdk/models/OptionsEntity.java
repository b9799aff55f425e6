package com.en.botsdk.models;

/**
 * One option of an options message: the text shown, and the type and payload sent back when it is
 * chosen.
 */
public class OptionsEntity {
    private String text;
    private String type;
    private String payload;

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }
}
