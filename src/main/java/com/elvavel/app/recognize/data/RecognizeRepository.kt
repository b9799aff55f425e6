/*
 * Wraps the recognition service calls for recognitions, reactions and comments. Each method
 * supplies the current customer id from AppController and a fixed API version string. List calls
 * also pass a page size of 10 and, for recognitions and comments, a fixed sort order, then return
 * the service's LiveData as is. toggleReaction is the exception: it enqueues a Retrofit Call and
 * feeds the outcome into a new MutableLiveData through UpdateCallback.
 */
package com.elvavel.app.recognize.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.recognize.model.CreateRecognization.RecognizeCreateRequest
import com.elvavel.app.features.recognize.model.CreateRecognization.RecognizeCreateResponse
import com.elvavel.app.features.recognize.model.EmojiDetailRecognize.EmojiUserResponse
import com.elvavel.app.features.recognize.model.RecognitionCategoryResponse
import com.elvavel.app.features.recognize.model.RecognizeFilterParam
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeListItem
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeResponse
import com.elvavel.app.features.recognize.model.getRecognitionItem.RecognizeDetailResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecognizeRepository(
    private val serviceProvider: ServiceFactory,
    customPreference: PreferenceStore<Any>,
    helper: AppDisplayHelper
) {

    /**
     * Pages hold 10 items, newest first by createdOn. A null param passes every filter field as
     * null.
     */
    fun getRecognitions(
        page: Int,
        param: RecognizeFilterParam?
    ): LiveData<Resource<RecognizeResponse>> {
        // Arguments are positional, so their order must match the service signature. Here
        // customerId precedes the version string, while the category and comment calls put the
        // version first.
        return serviceProvider.getRecognizeService().getRecognitions(
            AppController.getInstance().customerId,
            "v4",
            page,
            10,
            "createdOn,desc",
            param?.recognizeeIds,
            param?.recognitionType,
            param?.recognizedByUserIds,
            param?.locationId,
            param?.recognitionStartDateMills,
            param?.recognitionEndDateMills,
            param?.reportingManagerUserIds,
            param?.categories,
            )
    }

    /**
     * Unlike most calls here, the version string comes before the customer id.
     */
    fun getRecognitionCategories(): LiveData<Resource<RecognitionCategoryResponse>> {
        return serviceProvider.getRecognizeService().getRecognitionCategories(
            "v3", AppController.getInstance().customerId)
    }

    fun createRecognition(recognizeCreateRequest: RecognizeCreateRequest): LiveData<Resource<RecognizeCreateResponse>> {
        return serviceProvider.getRecognizeService().createRecognition(
            AppController.getInstance().customerId,
            "v3",
            recognizeCreateRequest
        )
    }

    fun getRecognitionDetail(id: Long?): LiveData<Resource<RecognizeDetailResponse>> {
        return serviceProvider.getRecognizeService().getRecognitionDetail(
            AppController.getInstance().customerId, "v3", id
        )
    }

    /**
     * Returns an unset LiveData at once. Observers receive a value only after the enqueued call
     * finishes, either the response body or the failure status from UpdateCallback.
     */
    fun toggleReaction(
        id: Long?,
        payload: CreateDeleteReaction?,
    ): LiveData<UpdateApiResponse> {
        val result: MutableLiveData<UpdateApiResponse> = MutableLiveData()
        serviceProvider.getRecognizeService().updateReaction(
            AppController.getInstance().customerId,
            "v3", id, payload
        ).enqueue(UpdateCallback(result))
        return result
    }

    fun updateRecognition(
        id: Long?,
        item: RecognizeListItem?,
    ): LiveData<Resource<UpdateApiResponse>> {
        return serviceProvider.getRecognizeService().updateRecognition(
            AppController.getInstance().customerId,
            "v3", id, item
        )
    }

    /**
     * page may be null. The page size is fixed at 10, and the reaction type selects whose users
     * are listed.
     */
    fun getReactionUsers(
        id: Long?,
        reactionType: CreateDeleteReaction?,
        page: Int?
    ): LiveData<Resource<EmojiUserResponse>> {
        return serviceProvider.getRecognizeService().getReactionUsers(
            AppController.getInstance().customerId,
            "v3", id, page, 10, reactionType
        )
    }

    //Comments
    fun getComments(id: Long?, page: Int?): LiveData<Resource<CommentResponse>> {
        // Comments use API version v4 and are requested sorted by updatedOn, most recent first.
        return serviceProvider.getRecognizeService().getComments(
            "v4",
            AppController.getInstance().customerId, id, page, 10, "updatedOn,desc"
        )
    }

    fun deleteComment(id: Long?, commentId: Long?): LiveData<Resource<CommonResponse>> {
        return serviceProvider.getRecognizeService().deleteComment(
            "v4",
            AppController.getInstance().customerId,
            id,
            commentId
        )
    }

    fun createComment(id: Long?, request: CommentCreateRequest?): LiveData<Resource<CommentCreateResponse>> {
        return serviceProvider.getRecognizeService().postComment("v4",
            AppController.getInstance().customerId, id, request)
    }

    fun updateComment(
        id: Long?,
        commentId: Long?,
        editCommentRequest: CommentContentItem,
    ): LiveData<Resource<UpdateApiResponse>> {
        return serviceProvider.getRecognizeService().updateComment(
            "v4", AppController.getInstance().customerId, id, commentId,
            editCommentRequest
        )
    }

    /**
     * Converts the asynchronous Retrofit outcome into a single LiveData value; postValue allows
     * this from any thread.
     */
    internal class UpdateCallback(private val result: MutableLiveData<UpdateApiResponse>) :
        Callback<UpdateApiResponse> {

        override fun onResponse(
            call: Call<UpdateApiResponse>,
            response: Response<UpdateApiResponse>?,
        ) {
            // Retrofit returns a null body for non-success HTTP codes, so observers receive null
            // in that case, and also when the response itself is null.
            result.postValue(response?.body())
        }

        override fun onFailure(call: Call<UpdateApiResponse>, throwable: Throwable?) {
            // Any transport or conversion failure becomes a response with no data and status 500,
            // so failures always reach observers as a non-null value.
            result.postValue(UpdateApiResponse(null, Status(500, "Throwable Error")))
        }
    }
}
