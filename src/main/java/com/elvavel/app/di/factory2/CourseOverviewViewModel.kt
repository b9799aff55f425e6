/*
 * Supports a course overview screen with three calls on the same enrollment: load the overview,
 * update the course status with a request body, and update file progress.
 */
package com.elvavel.app.di.factory2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.features.learn.model.CourseOverviewResponse
import com.elvavel.app.features.learn.model.CourseStatusRequestObject
import com.elvavel.app.features.learn.model.ModuleFileStatusUpdateResponse
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource
import com.elvavel.app.resource.Resource

class CourseOverviewViewModel(private val learnRepository: CourseRemoteDataSource) :
    ViewModel() {

    fun getCourseOverview(
        courseId: Long,
        userId: Long,
        enrollmentId: Long
    ): LiveData<Resource<CourseOverviewResponse>> {
        return learnRepository.getCourseOverview(
            AppController.getInstance().getCustomerId(),
            courseId,
            userId,
            enrollmentId
        )
    }

    /**
     * The customer id is read from AppController on every call, so a change to it affects the next
     * request.
     */
    fun updateCourseStatus(
        courseId: Long,
        userId: Long,
        enrollmentId: Long,
        requestObject: CourseStatusRequestObject
    ): LiveData<Resource<ModuleFileStatusUpdateResponse>> {
        return learnRepository.updateCourseStatus(
            AppController.getInstance().getCustomerId(),
            courseId,
            userId,
            enrollmentId,
            requestObject
        )
    }

    /**
     * Unlike updateCourseStatus, this sends no request body, only the ids that name the
     * enrollment.
     */
    fun updateModuleFileStatus(
        courseId: Long,
        userId: Long,
        enrollmentId: Long
    ): LiveData<Resource<ModuleFileStatusUpdateResponse>> {
        return learnRepository.updateFileProgress(
            AppController.getInstance().getCustomerId(),
            courseId,
            userId,
            enrollmentId
        )
    }

}
