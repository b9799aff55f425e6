package com.en.botsdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "message" part of a bot_response. Its type says how to read the rest: a text message carries
 * text (and, when the bot asks for a file or a date, input_type and transaction_id); the other types
 * carry their content in data, which stays a generic JSON tree so that BotUtils.convertModel can
 * re-read the message as the model of its type.
 */
public class BotResponseMessageModel {
    private String type;
    private String text;
    private Object data;
    @SerializedName("input_type")
    private String inputType;
    @SerializedName("transaction_id")
    private String transactionId;
    @SerializedName("auto_fill")
    private boolean autoFill;
    private boolean search;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Object getData() {
        return data;
    }

    public String getInputType() {
        return inputType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isAutoFill() {
        return autoFill;
    }

    public boolean isSearch() {
        return search;
    }
}
