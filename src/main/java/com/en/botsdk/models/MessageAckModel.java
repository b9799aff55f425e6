/*
 * Plain model of a message acknowledgement with ack value, bot key, integer bot reference and user
 * ID, each with a getter and a setter.
 */
package com.en.botsdk.models;

public class MessageAckModel {
    private String ack;
    private String bot_key;
    /**
     * Stays 0 until setBot_ref is called.
     */
    private int bot_ref;
    private String user_id;

    public String getAck() {
        return ack;
    }

    public String getBot_key() {
        return bot_key;
    }

    public int getBot_ref() {
        return bot_ref;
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

    public void setBot_ref(int bot_ref) {
        this.bot_ref = bot_ref;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
