/*
 * Forwards the count request to RecruitRepository and holds two flags that screens sharing this
 * ViewModel can use to coordinate refreshing the counts.
 */
package com.elvavel.app.recruit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.ats.repository.RecruitRepository
import com.elvavel.app.base.model.count.ATSCountResponse
import com.elvavel.app.resource.Resource

class RecruitCountViewModel(private val recruitRepository: RecruitRepository) : ViewModel() {

    /**
     * Nothing in this class posts to it; other code sets and observes it.
     */
    var countStatus: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Starts false and is only read and written from outside this class.
     */
    var needsRefresh = false

    fun getAtsCount(): LiveData<Resource<ATSCountResponse>> {
        return recruitRepository.getAtsCount()
    }
}
