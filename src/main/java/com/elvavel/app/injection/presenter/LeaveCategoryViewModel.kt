/*
 * Gives the UI the leave category list by returning the LiveData from
 * LeaveRepository.getLeaveCategories directly, with no caching or transformation.
 */
package com.elvavel.app.injection.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.resource.Resource
import com.elvavel.app.features.leave.repository.LeaveRepository
import com.elvavel.app.features.leave.model.LeaveCategoryRsp

class LeaveCategoryViewModel(private val leaveRepository: LeaveRepository) : ViewModel() {
    /**
     * Hands back the repository's leave categories request.
     */
    fun fetchLeaveCategories(): LiveData<Resource<LeaveCategoryRsp>> {
        return leaveRepository.getLeaveCategories()
    }
}
