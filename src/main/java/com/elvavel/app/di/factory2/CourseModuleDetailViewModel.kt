/*
 * Serves a module detail screen. It fetches one module of a user's course enrollment and sends
 * status updates for either the whole course or that one module. Every call needs the same course,
 * user and enrollment ids, plus the customer id read from AppController. The chosen file type is
 * kept in fileType for the screen to observe.
 */
package com.elvavel.app.di.factory2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.features.learn.model.CourseModuleDetailResponse
import com.elvavel.app.features.learn.model.CourseStatusRequestObject
import com.elvavel.app.features.learn.model.ModuleFileStatusUpdateResponse
import com.elvavel.app.features.learn.model.ModuleFileType
import com.elvavel.app.features.learn.model.ModuleStatusRequestObject
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource
import com.elvavel.app.resource.Resource

class CourseModuleDetailViewModel(private val learnRepository: CourseRemoteDataSource) :
    ViewModel() {

    /**
     * Holds the module file type chosen on screen; none of the calls below read it.
     */
    val fileType = MutableLiveData<ModuleFileType>()
    fun getCourseModuleDetail(
        courseId: Long,
        userId: Long,
        enrollmentId: Long,
        moduleId: Long
    ): LiveData<Resource<CourseModuleDetailResponse>> {
        return learnRepository.getCourseModuleDetail(
            AppController.getInstance().getCustomerId(),
            courseId,
            userId,
            enrollmentId,
            moduleId
        )
    }

    /**
     * The course update and the module update below both return ModuleFileStatusUpdateResponse, so
     * one observer type can handle either result.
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

    fun updateModuleStatus(
        courseId: Long,
        userId: Long,
        enrollmentId: Long,
        moduleId: Long,
        requestObject: ModuleStatusRequestObject
    ): LiveData<Resource<ModuleFileStatusUpdateResponse>> {
        // Differs from updateCourseStatus only in adding moduleId and taking a
        // ModuleStatusRequestObject instead of a course-level body.
        return learnRepository.updateModuleStatus(
            AppController.getInstance().getCustomerId(),
            courseId,
            userId,
            enrollmentId,
            moduleId,
            requestObject
        )
    }
}
