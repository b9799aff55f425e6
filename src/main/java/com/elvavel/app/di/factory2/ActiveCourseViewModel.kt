/*
 * Exposes a paged active-course lookup to the UI as LiveData, with the search text kept in
 * searchQuery and the customer id read from AppController on each call.
 */
package com.elvavel.app.di.factory2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.features.learn.model.ActiveCourseResponse
import com.elvavel.app.features.learn.model.SearchFilterParams
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource
import com.elvavel.app.resource.Resource

class ActiveCourseViewModel(private val learnRepository: CourseRemoteDataSource) :
    ViewModel() {

    val searchQuery = MutableLiveData<String>()
    fun getActiveCourses(
        userId: Long,
        status: String,
        page: Int,
        pageSize: Int,
        searchParams: SearchFilterParams?,
    ): LiveData<Resource<ActiveCourseResponse>> {
        // The search text is read from searchQuery.value at call time, so it is null until
        // something has set it; later changes to searchQuery do not re-run a call already made.
        return learnRepository.getActiveCourses(
            AppController.getInstance().getCustomerId(),
            userId,
            status,
            page,
            pageSize,
            searchQuery.value,
            searchParams
        )
    }
}
