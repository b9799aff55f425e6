/*
 * Declares the Retrofit calls for listing pinned items and unpinning one, both under
 * pinned-item-service and both returning LiveData<Resource<...>> through a call adapter on the
 * Retrofit instance.
 */
package com.elvavel.app.base.api

import androidx.lifecycle.LiveData

import com.elvavel.app.features.homepage.model.PinRequestBody
import com.elvavel.app.features.homepage.model.PinResponse
import com.elvavel.app.features.homepage.model.PinnedItemResponse
import com.elvavel.app.resource.Resource

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Path
import retrofit2.http.Query

interface PinnedItemApi{
    /**
     * Page, size and sort drop out of the URL when null.
     */
    @GET("pinned-item-service/{versionId}/customer/{customerId}/pinned-items")
    fun getPinnedItems(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("sort") sort: String?,
    ): LiveData<Resource<PinnedItemResponse>>

    @HTTP(
        method = "DELETE",
        path = "pinned-item-service/{versionId}/customer/{customerId}/unpin",
        hasBody = true
    )
    fun unpinItem(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Body pinRequestBody: PinRequestBody
    ): LiveData<Resource<PinResponse>>
}
