/*
 * Fetches a user's course counts through the data source, with the customer id from AppController.
 */
package com.elvavel.app.di.factory2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.features.learn.model.MyCourseCountResponseObject
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource
import com.elvavel.app.resource.Resource

class MyCourseCountViewModel(private val learnRepository: CourseRemoteDataSource) :
    ViewModel() {

    /**
     * Private and never read or written within this class.
     */
    private val countFlag = MutableLiveData<Any>()
    fun getMyCourseCount(userId: Long): LiveData<Resource<MyCourseCountResponseObject>> {
        // Each call returns the repository's LiveData for the given user id.
        return learnRepository.getMyCourseCount(
            AppController.getInstance().getCustomerId(),
            userId
        )
    }
}
