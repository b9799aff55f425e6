package com.en.botsdk.ui.models;

/**
 * An option offered to the user: the text shown, and the type and payload sent to the bot when it
 * is picked.
 */
public class OptionUIModel {
    private String text;
    private String type;
    private String payload;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
