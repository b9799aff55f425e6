/*
 * Supplies a small pinned-items preview, newest first, and lets the preview pin items through the
 * same repository, listening for pinned-module notifications.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import com.elvavel.app.base.repository.PinnedItemRepository
import com.elvavel.app.features.homepage.model.PinRequestBody
import com.elvavel.app.features.homepage.model.PinResponse
import com.elvavel.app.features.homepage.model.PinnedItemResponse
import com.elvavel.app.notification2.NotificationViewModel
import com.elvavel.app.resource.Resource

class PinnedPreviewViewModel(private val pinnedItemRepository: PinnedItemRepository) :
    NotificationViewModel() {

    override val moduleNames: List<String> = listOf(
        "GLOBAL_PINNED_MODULE"
    )

    /**
     * Always requests page 0 with a size of 3 and a createdOn descending sort, so the preview asks
     * only for the three most recently created pinned items.
     */
    fun getPinnedPreview(page: Int): LiveData<Resource<PinnedItemResponse>> {
        val pageSize = 3
        val sort = "createdOn,desc"
        return pinnedItemRepository.getPinnedItems(0, pageSize, sort)
    }
    /**
     * Makes the same call as PinnedItemViewModel.pinItem, forwarding the body unchanged.
     */
    fun pinItem(requestBody: PinRequestBody): LiveData<Resource<PinResponse>> {
        return pinnedItemRepository.pinItem(requestBody)
    }

}
