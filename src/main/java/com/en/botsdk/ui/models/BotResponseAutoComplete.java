package com.en.botsdk.ui.models;

import java.util.List;

/**
 * An "autocomplete" bot message: the options that match what the user typed.
 */
public class BotResponseAutoComplete {
    private AutoCompleteData data;

    public AutoCompleteData getData() {
        return data;
    }

    public static class AutoCompleteData {
        private List<OptionUIModel> options;

        public List<OptionUIModel> getOptions() {
            return options;
        }
    }
}
