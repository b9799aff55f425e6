/*
 * Wraps a UserMsgMessageModel with ack, bot_key, user_id and key; ack defaults to zero.
 */
package com.en.botsdk.models

data class UserMsgModel(

        var ack: Int = 0,

        var message: UserMsgMessageModel? = null,

        var bot_key: String? = null,

        var user_id: String? = null,

        var key: String? = null

)
