/*
 * Carries the bot's enabled and revoked flags, type, token, keys and user identity as optional
 * values; every field defaults to null, so any may be absent.
 */
package com.elvavel.app.features.hrbot.model

data class HRBotResponseObject(
    val tokenRevoked: Boolean? = null,
    val botEnabled: Boolean? = null,
    val botType: String? = null,
    val authToken: String? = null,
    val bot_ref: String? = null,
    val customerId: Long? = null,
    val userEmail: String? = null,
    val bot_key: String? = null,
    val userName: String? = null,
    val applicationName: String? = null
)
