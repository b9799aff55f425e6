/*
 * Wraps the daily hum comment calls of payHumService so that callers only pass event, comment and
 * page ids. Each method fills in the version v1.0 and reads the customer id from AppController at
 * call time, so a change of customer takes effect on the next call. Most methods return the
 * service's LiveData directly. reactToEvent instead enqueues a Retrofit Call and feeds a
 * MutableLiveData through CommentUpdateCallback, and the caller observes that LiveData.
 */
package com.elvavel.app.feature.home.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.homepage.model.DailyHumEventDetail
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

class CommentRepository(private val serviceProvider: ServiceFactory) {

    /**
     * skipComment is fixed to true; the comments themselves are loaded separately through
     * getComments.
     */
    fun getDailyHumEventDetail(eventId: Long?, timeZone: Long): LiveData<Resource<DailyHumEventDetail>> =
        serviceProvider.payHumService.getDailyHumEventDetail("v1.0",
                                                             customerId = AppController.getInstance().customerId, dailyhumEventId = eventId,
                                                             timeZone = timeZone, skipComment = true)

    /**
     * Page size is fixed at 10, with the most recently updated first; getComments(7, 0) asks for
     * the first ten comments of hum 7, and a null page leaves the page choice to the server.
     */
    fun getComments(todayHumId: Long?, pageNumber: Int?) = serviceProvider.payHumService.getComments("v1.0",
                                                                                                    AppController.getInstance().customerId,
                                                                                                    todayHumId,
                                                                                                    pageNumber,
                                                                                                    10,
                                                                                                    "updatedOn,desc")

    fun deleteComment(todayHumId: Long?, commentId: Long?) = serviceProvider.payHumService.deleteComment(version = "v1.0",
                                                                                                         customerId = AppController
                                                                                                                 .getInstance().customerId,
                                                                                                         todayHumId = todayHumId,
                                                                                                         commentId = commentId)

    fun editComment(todayHumId: Long?, commentId: Long?, editCommentRequest: CommentContentItem) = serviceProvider.payHumService.editComment(version = "v1.0",
                                                                                                                                            customerId = AppController.getInstance().customerId,
                                                                                                                                            todayHumId = todayHumId,
                                                                                                                                            commentId = commentId,
                                                                                                                                            editCommentRequest = editCommentRequest)

    fun createComment(todayHumId: Long?, request: CommentCreateRequest?) = serviceProvider.payHumService.createComment(version = "v1.0",
                                                                                                                      customerId = AppController.getInstance().customerId,
                                                                                                                      todayHumId = todayHumId,
                                                                                                                      request = request)

    /**
     * The LiveData is returned at once, before the request finishes, and stays empty until one of
     * the callback methods sets it, so each call yields one value.
     */
    fun reactToEvent(eventId: Long?, reaction: CreateDeleteReaction?): LiveData<UpdateApiResponse> {
        val reactionsResponse = MutableLiveData<UpdateApiResponse>()

        serviceProvider.payHumService.reactToEvent(customerId = AppController.getInstance().customerId,
                                                   version = "v1.0", dailyhumEventId = eventId,
                                                   reaction = reaction).enqueue(CommentUpdateCallback(reactionsResponse))

        return reactionsResponse
    }

    // Publishes the response body, or a 500 status when the call itself fails
    class CommentUpdateCallback(private val result: MutableLiveData<UpdateApiResponse>) : Callback<UpdateApiResponse> {

        override fun onFailure(call: Call<UpdateApiResponse>?, t: Throwable?) {
            // Any throwable, such as a network error, is turned into a response with status 500
            // and the message Throwable Error, and t itself is dropped.
            result.value = UpdateApiResponse(null, Status(HttpURLConnection.HTTP_INTERNAL_ERROR, "Throwable Error"))
        }

        override fun onResponse(call: Call<UpdateApiResponse>?, response: Response<UpdateApiResponse>?) {
            // body() is null for non-2xx HTTP responses, so a server error reaches observers as
            // null rather than as a status. Setting value directly relies on Retrofit running
            // callbacks on the main thread, which is its Android default.
            result.value = response?.body()
        }
    }
}
