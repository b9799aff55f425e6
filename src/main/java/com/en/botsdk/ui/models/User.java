package com.en.botsdk.ui.models;

/**
 * The author of a chat message, shown by its nickname.
 */
public class User {
    private String nickname;

    public User(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
