/*
 * Forwards channel-list requests to the repository, passing page, category and name filter
 * through, always adding true as the fourth argument, and returning the repository's LiveData
 * unchanged.
 */
package com.elvavel.app.chathum.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.chathum.model.ChatHumChannelModel
import com.elvavel.app.features.chathum.repository.ChatHumRepository

class ChatHumChannelViewModel(private val chatHumRepository: ChatHumRepository) : ViewModel() {

    fun fetchChannels(
        page: Int,
        category: Long,
        channelNameFilter: String
    ): LiveData<Resource<ChatHumChannelModel>> {
        return chatHumRepository.getChannels(page, category, channelNameFilter, true)
    }
}
