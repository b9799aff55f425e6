/*
 * Collects the people and teams picked for a new recognition and sends create, update and category
 * requests through RecognizeRepository. getSelectedAssignees and getSelectedTeams hand out the
 * selection sets by reference, so screens fill them directly. createRecognition later copies
 * whatever the sets hold into the request. Each request returns the repository's LiveData of
 * Resource results without further processing.
 */
package com.elvavel.app.features.recognize.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.recognize.data.RecognizeRepository
import com.elvavel.app.features.recognize.model.CreateRecognization.RecognizeCreateRequest
import com.elvavel.app.features.recognize.model.CreateRecognization.RecognizeCreateResponse
import com.elvavel.app.features.recognize.model.RecognitionCategoryResponse
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeListItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource

class RecognizeCreateViewModel(
    commonRepository: ServiceRepository,
    private val recognizeRepository: RecognizeRepository,
    private val customPreference: PreferenceStore<Any>
) : ViewModel() {

    /**
     * LinkedHashSet keeps picks in the order they were added and drops duplicates by equals, so
     * the request lists follow selection order.
     */
    private var selectedAssignees: LinkedHashSet<AssigneeResponseListItem>? = LinkedHashSet()
    private var selectedTeams: LinkedHashSet<TeamResponseItem>? = LinkedHashSet()

    init {
        // The unchecked cast throws if the stored object is missing or is not a User, so a User
        // must already be stored under this key when the ViewModel is created.
        val user = customPreference.getObject("USER_OBJECT", User::class.java) as User
        val userAsAssignee = AssigneeResponseListItem(
            user.userProfile?.name,
            user.userProfile?.timezone,
            user.userProfile?.profileImg,
            user.userProfile?.userLocale,
            user.userProfile?.userId,
            user.email,
            user.status
        )
    }

    private fun postRecognition(request: RecognizeCreateRequest): LiveData<Resource<RecognizeCreateResponse>> {

        return recognizeRepository.createRecognition(request)
    }

    fun createRecognition(
        text: String?,
        categoryId: String?,
        type: String?
    ): LiveData<Resource<RecognizeCreateResponse>> {
        // The sets are copied into new ArrayLists when the request is sent, so later changes to
        // the selection do not alter it. The message is trimmed of surrounding whitespace, and a
        // null text stays null.
        return postRecognition(
            RecognizeCreateRequest(
                category = categoryId,
                teams = selectedTeams?.let { ArrayList(it) },
                message = text?.trim(),
                users = selectedAssignees?.let { ArrayList(it) },
                recognitionType = type
            )
        )
    }

    fun getSelectedAssignees(): LinkedHashSet<AssigneeResponseListItem>? {
        return selectedAssignees
    }

    fun getSelectedTeams(): LinkedHashSet<TeamResponseItem>? {
        return selectedTeams
    }

    fun fetchCategories(): LiveData<Resource<RecognitionCategoryResponse>> {
        return recognizeRepository.getRecognitionCategories()
    }

    fun updateRecognition(
        id: Long?,
        text: String?
    ): LiveData<Resource<UpdateApiResponse>> {
        // Only the message is filled in on the RecognizeListItem sent as the update body.
        return recognizeRepository.updateRecognition(
            id,
            RecognizeListItem(message = text)
        )
    }
}
