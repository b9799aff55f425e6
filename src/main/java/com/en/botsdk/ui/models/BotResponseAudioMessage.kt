/*
 * Audio message from the bot, held as optional ack, data and type strings.
 */
package com.en.botsdk.ui.models

data class BotResponseAudioMessage(

    val ack: String? = null,

    val data: String? = null,

    val type: String? = null
)
