/*
 * Holds one Boolean flag as LiveData; the repository parameter is not kept as a property.
 */
package com.elvavel.app.di.factory2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource

class LearnFlagViewModel(
    learnRepository: CourseRemoteDataSource
) : ViewModel() {

    val flag = MutableLiveData<Boolean>()

}
