/*
 * Holds a channel-creation request body and forwards channel create and lookup calls to the
 * repository. prepareRequest builds a CreateChannelRequestBody into pendingRequest, which only
 * this class can assign. createChannel takes its body as an argument rather than reading
 * pendingRequest, so a caller that wants the prepared body must pass pendingRequest in itself.
 * Both network methods return the repository's LiveData unchanged.
 */
package com.elvavel.app.chathum.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.chathum.model.CreateChannelRequestBody
import com.elvavel.app.features.chathum.model.ExistingChannelResponse
import com.elvavel.app.features.chathum.repository.ChatHumRepository

class ChannelCreateViewModel(private val chatHumRepository: ChatHumRepository) : ViewModel() {

    // Request body built by prepareRequest.
    var pendingRequest: CreateChannelRequestBody? = null
        /**
         * Only prepareRequest assigns this, so it stays null until that has been called.
         */
        private set

    val createResult = MutableLiveData<Boolean>()

    /**
     * Stores a request body built from the given channel details in [pendingRequest].
     */
    fun prepareRequest(
        entityId: Long,
        entityType: String,
        createdBy: Long?,
        channelName: String,
        description: String,
        applicableTypeToParticipantMap: Map<String, List<Long>>
    ) {
        // Arguments are positional and entityType comes before entityId, so this order must match
        // the CreateChannelRequestBody constructor; the final argument is always false.
        pendingRequest = CreateChannelRequestBody(
            entityType,
            entityId,
            createdBy,
            channelName,
            description,
            applicableTypeToParticipantMap,
            false
        )
    }

    fun createChannel(requestBody: CreateChannelRequestBody): LiveData<Resource<CommonResponse>> {
        return chatHumRepository.createChannel(requestBody)
    }

    fun fetchExistingChannel(entityId: Long, entityType: String): LiveData<Resource<ExistingChannelResponse>> {
        return chatHumRepository.getExistingChannel(entityId, entityType)
    }
}
