package com.en.botsdk.ui.models;

/**
 * The action of an identity reply: whether the user skipped the login.
 */
public class Action {
    private boolean skip;

    public Action() {
    }

    public Action(boolean skip) {
        this.skip = skip;
    }
}
