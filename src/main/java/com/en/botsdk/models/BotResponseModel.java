/*
 * Plain model of a bot reply holding an acknowledgement, bot key, integer bot reference, message
 * body, next node key and user ID.
 */
package com.en.botsdk.models;

public class BotResponseModel {
    private String ack;
    private String bot_key;
    private int bot_ref;
    private BotResponseMessageModel message;
    private String next_node_key;
    private String user_id;

    public String getAck() {
        return ack;
    }

    public String getBot_key() {
        return bot_key;
    }

    /**
     * bot_ref and next_node_key have getters but no setters, so outside code can read them but
     * can't change them through methods.
     */
    public int getBot_ref() {
        return bot_ref;
    }

    public BotResponseMessageModel getMessage() {
        return message;
    }

    public String getNext_node_key() {
        return next_node_key;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setBot_key(String bot_key) {
        this.bot_key = bot_key;
    }

    public void setMessage(BotResponseMessageModel message) {
        this.message = message;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
