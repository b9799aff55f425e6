package com.en.botsdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An "options" bot message: a prompt with the options to pick from. With autoFill the options are
 * offered as suggestions of the text box; with autoFill and search the input bar becomes a picker.
 */
public class BotResponseOptionsModel {
    private OptionsData data;
    @SerializedName("auto_fill")
    private boolean autoFill;
    private boolean search;

    public OptionsData getData() {
        return data;
    }

    public boolean isAutoFill() {
        return autoFill;
    }

    public boolean isSearch() {
        return search;
    }

    public static class OptionsData {
        private String message;
        private List<OptionsEntity> options;

        public String getMessage() {
            return message;
        }

        public List<OptionsEntity> getOptions() {
            return options;
        }
    }
}
