/*
 * Wraps the feed item service for pinned items. Each call adds the version "v1.0" and the customer
 * id held by AppController, then returns the service's LiveData of Resource unchanged. The service
 * comes from the ServiceFactory and is only fetched on the first call that needs it.
 */
package com.elvavel.app.base.repository

import androidx.lifecycle.LiveData

import com.elvavel.app.AppController
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.homepage.model.PinRequestBody
import com.elvavel.app.features.homepage.model.PinResponse
import com.elvavel.app.features.homepage.model.PinnedItemResponse
import com.elvavel.app.resource.Resource

class PinnedItemRepository(val serviceProvider: ServiceFactory) {

    /**
     * Resolved on first use, so the service is not made when the repository is built.
     */
    val pinApi by lazy { serviceProvider.getFeedItemService() }


    /**
     * Page, limit and search may each be null. They are forwarded exactly as given, and nothing
     * here checks them or supplies defaults.
     */
    fun getPinnedItems(
        page: Int?,
        limit: Int?,
        search: String?
    ): LiveData<Resource<PinnedItemResponse>> {

        return pinApi.getPinnedItems(
            "v1.0",
            AppController.instance.customerId,
            page,
            limit,
            search
        )
    }


    /**
     * Sends requestBody to the service's unpinItem call, together with the same version and
     * customer id that getPinnedItems uses.
     */
    fun pinItem(
        requestBody: PinRequestBody
    ): LiveData<Resource<PinResponse>> {

        return pinApi.unpinItem(
            "v1.0",
            AppController.instance.customerId,
            requestBody
        )
    }
}
