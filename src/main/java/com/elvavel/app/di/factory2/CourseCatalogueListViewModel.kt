/*
 * Loads one page of a course catalogue, filtered by the current search text and by optional
 * category and skill id lists, with the customer id taken from AppController.
 */
package com.elvavel.app.di.factory2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.features.learn.model.CourseCatalogueListResponse
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource
import com.elvavel.app.resource.Resource

class CourseCatalogueListViewModel(private val learnRepository: CourseRemoteDataSource) :
    ViewModel() {

    val searchText = MutableLiveData<String>()

    fun getCourseCatalogueList(
        courseCatalogueId: Long,
        page: Int,
        pageSize: Int,
        categoryList: List<Long?>?,
        skillList: List<Long?>?
    ): LiveData<Resource<CourseCatalogueListResponse>> {
        // filterNotNull drops null ids, so [3, null, 7] becomes [3, 7]. A null list stays null
        // rather than becoming empty, and searchText.value is null if it was never set.
        return learnRepository.getCourseCatalogue(
            AppController.getInstance().getCustomerId(),
            courseCatalogueId,
            page,
            pageSize,
            searchText.value,
            categoryList?.filterNotNull()?.toMutableList(),
            skillList?.filterNotNull()?.toMutableList()
        )
    }
}
