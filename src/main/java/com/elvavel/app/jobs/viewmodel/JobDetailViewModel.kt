/*
 * Serves a job detail screen: job detail and job function lookups go straight to the repository as
 * LiveData, while joinLocations builds a display string from location items without any call. Only
 * the repository reference is stored.
 */
package com.elvavel.app.jobs.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.jobs.model.jobdetail.JobDetailResponse
import com.elvavel.app.features.jobs.model.jobfunction.JobFunctionResponse
import com.elvavel.app.cache.factory.JobRepository

class JobDetailViewModel constructor(private val jobRepository: JobRepository) :
    ViewModel() {

    fun getJobDetail(jobId: String): LiveData<Resource<JobDetailResponse>> {
        return jobRepository.getJobDetail(jobId)
    }

    /**
     * Appends each non-null countryCity, skipping null items and null cities, and puts the
     * delimiter only between appended values, so an empty or all-null list gives an empty string.
     * Example with ", ": [null, Paris, item with null city, Rome] gives "Paris" first with no
     * delimiter, then ", Rome", so "Paris, Rome".
     */
    fun joinLocations(delimiter: CharSequence, tokens: List<LocationItem?>): String {
        val sb = StringBuilder()
        var hasItem = false
        val firstElement = tokens.iterator()
        if (firstElement.hasNext()) {
            val firstToken = firstElement.next()
            if (firstToken != null && firstToken.countryCity != null) {
                sb.append(firstToken.countryCity!!)
                hasItem = true
            }
            while (firstElement.hasNext()) {
                val nextToken = firstElement.next()
                if (nextToken != null && nextToken.countryCity != null) {
                    if (hasItem) sb.append(delimiter)
                    sb.append(nextToken.countryCity!!)
                    hasItem = true
                }

            }
        }
        return sb.toString()
    }

    fun getJobFunction(jobFunctionId: Long): LiveData<Resource<JobFunctionResponse>> {
        return jobRepository.getJobFunctions(jobFunctionId)
    }
}
