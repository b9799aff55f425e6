/*
 * Records a One2One entry by passing the user id and the possibly null detail item straight to the
 * repository's saveRecord. It returns that call's LiveData and keeps no state in the ViewModel.
 */
package com.elvavel.app.di.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.di.datasource.One2OneRepository
import com.elvavel.app.features.one2one.model.getone2onedetail.One2OneDetailContentItem
import com.elvavel.app.features.one2one.model.recordone2one.One2OneRecordResponse
import com.elvavel.app.resource.Resource

class One2OneRecordViewModel(private val repository: One2OneRepository) : ViewModel() {

    fun recordOne2One(userId: Long, mOne2OneItem: One2OneDetailContentItem?): LiveData<Resource<One2OneRecordResponse>> {
        return repository.saveRecord(userId, mOne2OneItem)
    }

}
