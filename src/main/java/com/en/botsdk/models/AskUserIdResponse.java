/*
 * Payload carrying the bot key and user ID copied from a ChatBotConfig when it is constructed.
 */
package com.en.botsdk.models;

import com.en.botsdk.ui.ChatBotConfig;

public class AskUserIdResponse {
    private String bot_key;
    private String user_id;

    public AskUserIdResponse(ChatBotConfig config) {
        this.bot_key = config.getBotId();
        this.user_id = config.getUserId();
    }
}
