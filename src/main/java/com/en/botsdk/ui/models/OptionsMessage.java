package com.en.botsdk.ui.models;

import java.util.List;

/**
 * The prompt of an options message and the options drawn as chips under it.
 */
public class OptionsMessage {
    private String message;
    private List<OptionUIModel> options;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<OptionUIModel> getOptions() {
        return options;
    }

    public void setOptions(List<OptionUIModel> options) {
        this.options = options;
    }
}
