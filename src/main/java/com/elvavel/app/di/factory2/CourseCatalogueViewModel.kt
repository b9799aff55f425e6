/*
 * Backs a catalogue screen with two paged calls: the course list, filtered by searchText and by
 * category and skill ids, and the catalogue's category list. Both calls read the customer id from
 * AppController at call time and return the repository's LiveData.
 */
package com.elvavel.app.di.factory2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.features.learn.model.CourseCatalogueCategoryResponse
import com.elvavel.app.features.learn.model.CourseCatalogueListResponse
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource
import com.elvavel.app.resource.Resource

class CourseCatalogueViewModel(private val learnRepository: CourseRemoteDataSource) :
    ViewModel() {

    val searchText = MutableLiveData<String>()

    fun getCourseCatalogueList(
        courseCatalogueId: Long,
        page: Int,
        pageSize: Int,
        categoryList: List<Long?>?,
        skillList: List<Long?>?
    ): LiveData<Resource<CourseCatalogueListResponse>> {
        // Null entries are removed from each id list, for example [5, null] becomes [5]. A null
        // list is passed on as null, and the search text is whatever searchText holds right now.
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

    fun getCourseCatalogueCategories(
        courseCatalogueId: Long,
        page: Int,
        pageSize: Int
    ): LiveData<Resource<CourseCatalogueCategoryResponse>> {
        // Unlike the course list, this call takes no search text or filters, only the catalogue id
        // and the paging values.
        return learnRepository.getCourseCatalogueCategories(
            AppController.getInstance().getCustomerId(),
            courseCatalogueId,
            page,
            pageSize
        )
    }
}
