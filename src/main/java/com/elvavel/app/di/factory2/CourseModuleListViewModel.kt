/*
 * Fetches the module list of one course enrollment, identified by course, user and enrollment ids,
 * adding the customer id from AppController on each call.
 */
package com.elvavel.app.di.factory2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.features.learn.model.CourseModuleListResponse
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource
import com.elvavel.app.resource.Resource

class CourseModuleListViewModel(private val learnRepository: CourseRemoteDataSource) :
    ViewModel() {

    fun getCourseModuleList(
        courseId: Long,
        userId: Long,
        enrollmentId: Long
    ): LiveData<Resource<CourseModuleListResponse>> {
        return learnRepository.getCourseModules(
            AppController.getInstance().getCustomerId(),
            courseId,
            userId,
            enrollmentId
        )
    }
}
