package com.en.botsdk.ui.models;

/**
 * An "identity" bot message: either a request for the attributes to log in with, or the result of
 * a login.
 */
public class IdentityServerMessage {
    private Data data;

    public Data getData() {
        return data;
    }
}
