package com.en.botsdk.ui.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Content of an identity message. A request carries the title, the attributes to ask for and
 * whether the login may be skipped; a login result carries the success flag, the user id to use
 * from now on, or the error to show.
 */
public class Data {
    private String title;
    private ArrayList<Attribute> attributes;
    @SerializedName("skip_login")
    private boolean skipLogin;
    @SerializedName("login_success")
    private boolean loginSuccess;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("error_message")
    private String errorMessage;

    public String getTitle() {
        return title;
    }

    public ArrayList<Attribute> getAttributes() {
        return attributes;
    }

    public boolean isSkipLogin() {
        return skipLogin;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    public String getUserId() {
        return userId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
