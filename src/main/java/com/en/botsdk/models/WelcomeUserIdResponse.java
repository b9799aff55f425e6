/*
 * Welcome-step payload filled from a ChatBotConfig: bot and user IDs, launch, welcome and
 * first-time flags, the user data key and data attributes.
 */
package com.en.botsdk.models;

import com.en.botsdk.ui.ChatBotConfig;

public class WelcomeUserIdResponse {
    private String bot_key;
    /**
     * This true default never survives, because the only constructor overwrites it from config,
     * and the same holds for first_time.
     */
    private boolean welcome_msg_flag = true;
    private String user_id;
    private boolean launch_flow;
    private String key;
    private Object attributes;
    private boolean first_time = true;

    public WelcomeUserIdResponse(ChatBotConfig config) {
        this.launch_flow = config.isChatEnabled();
        this.bot_key = config.getBotId();
        this.first_time = config.isNewUser();
        this.user_id = config.getUserId();
        this.welcome_msg_flag = config.isEnabled();
        this.key = config.getUserData();
        this.attributes = config.getDataAttributes();
    }
}
