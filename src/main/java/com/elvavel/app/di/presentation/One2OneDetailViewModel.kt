/*
 * A thin ViewModel for the One2One detail screen. It forwards each request straight to
 * One2OneRepository and returns that repository's LiveData of Resource, so loading and error state
 * come from the repository call and are not held here.
 */
package com.elvavel.app.di.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.di.datasource.One2OneRepository
import com.elvavel.app.features.one2one.model.One2OneDetailListFilterParam
import com.elvavel.app.features.one2one.model.getone2onedetail.One2OneDetailListResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource

class One2OneDetailViewModel(private val repository: One2OneRepository) : ViewModel() {

    fun getOne2OneDetailList(
        customerId: Int,
        mOne2OneDetailListFilterParam: One2OneDetailListFilterParam?,
        userId: Long
    ): LiveData<Resource<One2OneDetailListResponse>> {
        // The filter parameter may be null and is passed on unchanged, together with customerId
        // and userId.
        return repository.getRecordList(customerId, mOne2OneDetailListFilterParam, userId)
    }

    fun updateOne2OneDetail(id: Long): LiveData<Resource<UpdateApiResponse>> {
        return repository.deleteRecord(id)
    }

}
