package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.count.CountResponse
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.features.chathum.repository.ChatHumRepository
import com.elvavel.app.feature.home.repository.DashboardRepository
import com.elvavel.app.resource.Resource

/**
 * Each getter delegates to one repository with no caching here; status is held for callers
 * (the home page pushes true on a pull to refresh, its section fragments reload) and is not written
 * by this class.
 */
class HomeViewModel2(
    private val homePageRepository: DashboardRepository,
    private val commonRepository: ServiceRepository,
    private val chatHumRepository: ChatHumRepository
) : ViewModel() {
    var status = MutableLiveData<Boolean>()
    fun getUserConfig() = homePageRepository.getUserConfig()

    fun getCommonCount() = commonRepository.getCount()

    fun getChatCount(): LiveData<Resource<CountResponse>> = chatHumRepository.getUnreadCount()

}
