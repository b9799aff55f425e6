package com.en.botsdk.ui.models;

import java.util.HashMap;

/**
 * The message of an identity reply that submits the attribute values, keyed by attribute id.
 */
public class ClientResponseSubmitModel {
    private String type;
    private Action action;
    private HashMap<String, String> params;

    public void setType(String type) {
        this.type = type;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
