package com.en.botsdk.ui.models;

/**
 * The message of an identity reply by which the user skips the login.
 */
public class ClientResponseSkipIdentity {
    private String type;
    private Action action;

    public void setType(String type) {
        this.type = type;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
