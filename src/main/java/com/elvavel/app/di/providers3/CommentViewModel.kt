/*
 * Wraps a goal's comment operations for the UI. Creating, deleting, editing and paging comments
 * each pass straight to GoalRepository and come back as LiveData of a Resource. createComment
 * builds a CommentCreateRequest from the text, at most one attachment and the non-null mention
 * models, then hands it to the private postComment. Mention names are taken from the comment
 * string itself: each MentionModel's offset and length cut a slice, and the slices are joined into
 * one display string.
 */
package com.elvavel.app.di.providers3

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.resource.Resource

@Suppress("UNCHECKED_CAST")
class CommentViewModel constructor(
    private val repository: GoalRepository
) : ViewModel(){


    // Extract mention names from text and mention models
    private fun extractMentionNames(
        mentionModels: List<MentionModel?>?,
        comment: String
    ): List<String> {
        val mentionNames = mutableListOf<String>()
        mentionModels?.forEach { model ->
            val firstCharacter = model?.offset ?: -1
            // The end index is offset plus length, and a missing length counts as 0, giving an
            // empty slice; for example, in "Hi @Sam ok" offset 3 and length 4 give substring(3,
            // 7), which is "@Sam".
            val mentionEnd = if (model != null && model.offset != null) {
                model.offset!! + (model.length ?: 0)
            } else {
                -1
            }
            // A null model, or one without an offset, is skipped rather than added, so the result
            // can be shorter than the input list.
            if (firstCharacter != -1 && mentionEnd != -1) {
                val mentionName = comment.substring(firstCharacter, mentionEnd)
                mentionNames.add(mentionName)
            }
        }
        return mentionNames
    }


    private fun postComment(goalId: Long?, request: CommentCreateRequest): LiveData<Resource<CommentCreateResponse>> {
        return repository.createComment(goalId, request)
    }

    fun createComment(goalId: Long, commentText: String, attachmentsItem: AttachmentsItem?,models : List<MentionModel?>?): LiveData<Resource<CommentCreateResponse>> {
        val commentRequest = CommentCreateRequest()
        commentRequest.text = commentText
        attachmentsItem?.let {
            // Only one attachment can be sent; when it is null the request's attachments are left
            // as the request object sets them.
            commentRequest.attachments = listOf(it)
        }
        // Null entries are dropped, and a null list stays null.
        commentRequest.mentionModels = models?.filterNotNull()
        return postComment(goalId, commentRequest)
    }

    fun deleteComment(goalId: Long?,commentId: Long?): LiveData<Resource<CommonResponse>> {
        return repository.deleteGoalLink(goalId , commentId)
    }

    fun updateComment(goalId : Long? , updatedCommentContentItem: CommentContentItem): LiveData<Resource<CommentCreateResponse>> {
        // The comment id is read from the edited item, and the same item is sent whole as the
        // request body.
        return repository.editComment(goalId,updatedCommentContentItem.id,updatedCommentContentItem)
    }

    // Return comment response(get comment)
    fun getComments(goalId: Long?,page:Int?): LiveData<Resource<CommentResponse>> {
        return repository.getComments(goalId,page)
    }

    // Return mentions text
    fun getMentionNamesText(mentionModels: List<MentionModel?>?, comment: String): String {
        val namesList = extractMentionNames(mentionModels, comment)
        // Joins with a comma and space, so "@Sam" and "@Lee" give "@Sam, @Lee"; with no mentions
        // the result is an empty string.
        return TextUtils.join(", ", namesList)
    }


}
