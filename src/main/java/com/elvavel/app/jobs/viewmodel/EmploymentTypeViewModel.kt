/*
 * Passes employment types to the UI by returning the repository's LiveData as is; it keeps no
 * state of its own, so each call gets whatever the repository returns.
 */
package com.elvavel.app.jobs.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.jobs.model.employmenttype.EmploymentTypeResponse
import com.elvavel.app.cache.factory.JobRepository

class EmploymentTypeViewModel constructor(private val jobRepository: JobRepository) :
    ViewModel() {

    fun getEmploymentTypes(): LiveData<Resource<EmploymentTypeResponse>> {
        return jobRepository.getEmploymentTypes()
    }

}
