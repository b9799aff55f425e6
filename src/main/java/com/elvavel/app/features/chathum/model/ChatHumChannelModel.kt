/*
 * Pairs a paged list of channel entries with a status; either may stay null.
 */
package com.elvavel.app.features.chathum.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class ChatHumChannelModel(
    var responseObject: CommonContentModelList<ChannelContent>?=null,
    var status: Status?=null
)
