/*
 * Only setters exist, so the reply is assembled field by field. No field has a serialized name, so
 * a reflective serializer such as Gson writes the names as spelled, bot_key and user_id included.
 */
package com.en.botsdk.models;

import com.en.botsdk.ui.models.ClientResponseSkipIdentity;

/**
 * A user_msg that answers the bot's identity request with skipping the login.
 */
public class IdentitySkipMessageModel {
    /**
     * A primitive, so it stays 0 when setAck is never called.
     */
    private int ack;
    private String bot_key;
    private ClientResponseSkipIdentity message;
    private String user_id;
    private String key;

    public void setAck(int ack) {
        this.ack = ack;
    }

    public void setBot_key(String bot_key) {
        this.bot_key = bot_key;
    }

    public void setMessage(ClientResponseSkipIdentity message) {
        this.message = message;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
