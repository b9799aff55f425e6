/*
 * Backs the daily event detail by loading the event with the device's timezone offset, posting
 * comments with an optional attachment and sending reactions, all through the comment repository.
 * The offset is recomputed on each load, so a change of device timezone is reflected on the next
 * getDailyHumEvent call.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.feature.home.repository.CommentRepository
import com.elvavel.app.features.homepage.model.DailyHumEventDetail
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class TodayHumViewModel(private val todayHumRepository: CommentRepository) : ViewModel() {

    fun createComment(
        id: Long?,
        text: String,
        item: AttachmentsItem? = null
    ): LiveData<Resource<CommentCreateResponse>> {
        // Unlike the feed view models, the id here is nullable and passes through to the
        // repository unchanged. The attachment is added only when an item is given.
        val commentCreateRequest = CommentCreateRequest().apply {
            this.text = text
            item?.let {
                this.attachments = listOf(it)
            }
        }
        return submitComment(id, commentCreateRequest)
    }

    private fun submitComment(
        id: Long?,
        request: CommentCreateRequest
    ): LiveData<Resource<CommentCreateResponse>> {
        return todayHumRepository.createComment(id, request)
    }

    fun getDailyHumEvent(eventId: Long?): LiveData<Resource<DailyHumEventDetail>> =
        todayHumRepository.getDailyHumEventDetail(eventId,getTimezoneOffsetMinutes())

    /**
     * Divides the default timezone's raw offset in milliseconds by 60000. For example, UTC+5:30
     * gives 19,800,000 / 60000 = 330, and UTC-8 gives -480. The raw offset leaves out any
     * daylight-saving shift.
     */
    fun getTimezoneOffsetMinutes(): Long {
        val calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
        val timeZone = calendar.timeZone
        return (timeZone.rawOffset / 60000).toLong()
    }

    /**
     * Returns LiveData of UpdateApiResponse directly rather than wrapped in Resource, and the
     * reaction may be null.
     */
    fun updateReaction(
        id: Long?,
        reaction: CreateDeleteReaction?
    ): LiveData<UpdateApiResponse> {
        return todayHumRepository.reactToEvent(
            id,
            reaction,
        )
    }
}
