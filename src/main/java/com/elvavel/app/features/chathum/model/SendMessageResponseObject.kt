/*
 * Pairs an optional list of ConversationModel with an optional Status; a null list stays distinct
 * from an empty one.
 */
package com.elvavel.app.features.chathum.model

import com.elvavel.app.base.model.common.Status

data class SendMessageResponseObject(var responseObject : List<ConversationModel>? = null, var status : Status? = null)
