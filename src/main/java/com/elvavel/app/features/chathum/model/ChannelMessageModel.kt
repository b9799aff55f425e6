/*
 * Pairs a channel message response object with a status, both nullable.
 */
package com.elvavel.app.features.chathum.model

import com.elvavel.app.base.model.common.Status

data class ChannelMessageModel (
    var responseObject: ChannelMessageObject? = null,
    var status: Status? = null
)
