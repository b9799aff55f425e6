/*
 * Pages through pinned items ten at a time, newest first, and pins items through the same
 * repository, reacting to pinned-module notifications.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import com.elvavel.app.base.repository.PinnedItemRepository
import com.elvavel.app.features.homepage.model.PinRequestBody
import com.elvavel.app.features.homepage.model.PinResponse
import com.elvavel.app.features.homepage.model.PinnedItemResponse
import com.elvavel.app.notification2.NotificationViewModel
import com.elvavel.app.resource.Resource

class PinnedItemViewModel(private val pinnedItemRepository: PinnedItemRepository) :
    NotificationViewModel() {

    override val moduleNames: List<String> = listOf(
        "GLOBAL_PINNED_MODULE"
    )

    /**
     * The page comes from the caller, while the size of 10 and the createdOn descending sort are
     * fixed, so ordering stays consistent from page to page.
     */
    fun getPinnedItems(page: Int): LiveData<Resource<PinnedItemResponse>> {
        val pageSize = 10
        val sort = "createdOn,desc"
        return pinnedItemRepository.getPinnedItems(page, pageSize, sort)
    }

    /**
     * The request body is forwarded unchanged, so what gets pinned is decided entirely by the
     * caller.
     */
    fun pinItem(requestBody: PinRequestBody): LiveData<Resource<PinResponse>> {
        return pinnedItemRepository.pinItem(requestBody)
    }


}
