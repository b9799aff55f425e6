/*
 * Loads the Today's Hum feed from the dashboard repository and posts comments and reactions
 * through the comment repository. It also names GLOBAL_TODAYHUM_MODULE for the notification base
 * class. Feed requests carry the device's timezone offset in minutes, computed fresh on each call.
 * addComment builds the request that the private postComment sends.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import com.elvavel.app.feature.home.repository.CommentRepository
import com.elvavel.app.feature.home.repository.DashboardRepository
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.notification2.NotificationViewModel
import com.elvavel.app.resource.Resource
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class TodayHumViewModel2(
    private val homePageRepository: DashboardRepository,
    private val todayHumRepository: CommentRepository
) : NotificationViewModel() {
    override val moduleNames: List<String>
        get() = listOf("GLOBAL_TODAYHUM_MODULE")

    private fun postComment(
        postId: Long?,
        commentCreateRequest: CommentCreateRequest?
    ): LiveData<Resource<CommentCreateResponse>> {
        return todayHumRepository.createComment(postId, commentCreateRequest)
    }

    /**
     * Text is always set. A single attachment is wrapped in a one-element list; when it is null,
     * the request's attachments field is left as constructed.
     */
    fun addComment(
        postId: Long,
        text: String,
        attachments: AttachmentsItem? = null
    ): LiveData<Resource<CommentCreateResponse>> {
        val commentCreateRequest = CommentCreateRequest()
        commentCreateRequest.text = text
        if (attachments != null)
            commentCreateRequest.attachments = listOf(attachments)
        return postComment(postId, commentCreateRequest)
    }

    /**
     * rawOffset is the zone's standard offset in milliseconds and leaves out daylight saving. For
     * example, UTC+5:30 gives 19800000 ms, then 19800 s, then 330 minutes, and UTC-3:30 gives
     * -210.
     */
    fun getTimezoneOffsetMinutes(): Long {
        val timezone = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
            .timeZone
        val baseTimezoneOffsetMillis = timezone.rawOffset.toLong()
        return (baseTimezoneOffsetMillis / 1000) / 60
    }

    internal fun getTodaysHum(page: Int, size: Int) =
        homePageRepository.getTodaysHum(page, size, getTimezoneOffsetMinutes())

    fun updateReaction(
        uuid: Long?,
        createDeleteReaction: CreateDeleteReaction?
    ): LiveData<UpdateApiResponse> {
        return todayHumRepository.reactToEvent(uuid, createDeleteReaction)
    }

}
