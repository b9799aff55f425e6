/*
 * Exposes the unread chat count to the UI by returning the LiveData from
 * ChatHumRepository.getUnreadCount, with no state of its own.
 */
package com.elvavel.app.huddle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.model.count.CountResponse
import com.elvavel.app.features.chathum.repository.ChatHumRepository
import com.elvavel.app.resource.Resource

class ChatCountViewModel(private val chatHumRepository: ChatHumRepository) : ViewModel() {

    fun getCount(): LiveData<Resource<CountResponse>> = chatHumRepository.getUnreadCount()
}
