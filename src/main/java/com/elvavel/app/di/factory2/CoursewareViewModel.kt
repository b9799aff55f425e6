/*
 * Handles courseware file playback. It asks for a SCORM launch link and a refresh of an attempt,
 * and posts a file status update. All three calls name the same course, user, enrollment, module
 * and file ids. Only the status update also passes the customer id from AppController.
 */
package com.elvavel.app.di.factory2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.features.learn.model.CoursewareRefreshResponse
import com.elvavel.app.features.learn.model.FileStatusRequestObject
import com.elvavel.app.features.learn.model.ModuleFileStatusUpdateResponse
import com.elvavel.app.features.learn.model.ScormLaunchLinkResponse
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource
import com.elvavel.app.resource.Resource

class CoursewareViewModel(private val learnRepository: CourseRemoteDataSource) :
    ViewModel() {

    /**
     * The version and the redirect URL are passed to launchScormPackage unchanged, together with
     * the file's ids.
     */
    fun getScormLaunchLink(
        courseId: Long,
        userId: Long,
        enrollmentId: Long,
        moduleId: Long,
        fileId: Long,
        version: Long,
        redirectUrl: String
    ): LiveData<Resource<ScormLaunchLinkResponse>> {
        return learnRepository.launchScormPackage(
            courseId,
            userId,
            enrollmentId,
            moduleId,
            fileId,
            version,
            redirectUrl
        )
    }

    /**
     * attemptId names the attempt to refresh. Like the launch call, this call takes no customer
     * id.
     */
    fun getCoursewareRefresh(
        courseId: Long,
        userId: Long,
        enrollmentId: Long,
        moduleId: Long,
        fileId: Long,
        attemptId: Long
    ): LiveData<Resource<CoursewareRefreshResponse>> {
        return learnRepository.getCoursewareRefresh(
            courseId,
            userId,
            enrollmentId,
            moduleId,
            fileId,
            attemptId
        )
    }

    fun updateFileStatus(
        courseId: Long,
        userId: Long,
        enrollmentId: Long,
        moduleId: Long,
        fileId: Long,
        requestObject: FileStatusRequestObject
    ): LiveData<Resource<ModuleFileStatusUpdateResponse>> {
        // Of the three calls, only this one reads AppController for the customer id before calling
        // the repository.
        return learnRepository.updateFileStatus(
            AppController.getInstance().getCustomerId(),
            courseId,
            userId,
            enrollmentId,
            moduleId,
            fileId,
            requestObject
        )
    }
}
