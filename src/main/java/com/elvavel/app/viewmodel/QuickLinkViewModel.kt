/*
 * Fetches quick links by page and page size, both chosen by the caller; unlike the feed view
 * models, it is a plain ViewModel without notification module names.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.feature.home.repository.DashboardRepository
import com.elvavel.app.features.homepage.model.QuickLinkResponse
import com.elvavel.app.resource.Resource

class QuickLinkViewModel(private val repository: DashboardRepository) : ViewModel() {

    fun getQuickLinks(page: Int, pageSize: Int): LiveData<Resource<QuickLinkResponse>> {
        return repository.getQuickLinks(page, pageSize)
    }
}
