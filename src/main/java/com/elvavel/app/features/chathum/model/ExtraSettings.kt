/*
 * Holds two mutable Long ids and a String event type, each nullable and defaulting to null.
 */
package com.elvavel.app.features.chathum.model

data class ExtraSettings(var channelId : Long? = null, var conversationId : Long? = null, var eventType : String? = null )
