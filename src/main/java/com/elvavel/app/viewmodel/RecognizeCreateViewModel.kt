/*
 * Collects the people and teams chosen for a recognition and combines them with the entered text
 * into a create request. The setters store the selections, and createRecognition reads them only
 * when it runs, so callers must set assignees and teams before submitting. Categories for the form
 * are loaded separately from the same recognize repository.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.features.recognize.model.CreateRecognization.RecognizeCreateRequest
import com.elvavel.app.features.recognize.model.CreateRecognization.RecognizeCreateResponse
import com.elvavel.app.features.recognize.model.RecognitionCategoryResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.recognize.data.RecognizeRepository
import com.elvavel.app.resource.Resource

class RecognizeCreateViewModel(
    commonRepository: ServiceRepository,
    private val recognizeRepository: RecognizeRepository,
    private val customPreference: PreferenceStore<Any>
) : ViewModel() {

    /**
     * Insertion-ordered sets keep recipients in the order they were picked and drop duplicates by
     * equals. Both start empty, but the setters may replace them with null.
     */
    private var selectedAssignees: LinkedHashSet<AssigneeResponseListItem>? = linkedSetOf()
    private var selectedTeams: LinkedHashSet<TeamResponseItem>? = linkedSetOf()

    init {
        @Suppress("UNCHECKED_CAST")
        val user = customPreference.getObject("USER_OBJECT", User::class.java as Class<Any>) as? User
        user?.let { user ->
            val assigneeResponseListItem = AssigneeResponseListItem(
                name = user.userProfile?.name,
                timeZone = user.userProfile?.timezone,
                profileImg = user.userProfile?.profileImg,
                locale = user.userProfile?.userLocale,
                userId = user.userProfile?.userId,
                email = user.email,
                status = user.status,
            )
        }
    }

    fun createRecognition(
        description: String?,
        title: String?,
        recognitionCategory: String?
    ): LiveData<Resource<RecognizeCreateResponse>> {
        // Each set is copied into a new ArrayList so the request holds its own list. A null
        // selection yields null, while an empty set yields an empty list.
        val teamResponses = selectedTeams?.let { ArrayList<TeamResponseItem>(it) }
        val assigneeResponses = selectedAssignees?.let { ArrayList<AssigneeResponseListItem>(it) }

        // The title fills recognitionType. The description is trimmed so leading and trailing
        // whitespace isn't sent, and it stays null when absent.
        val request = RecognizeCreateRequest(
            recognitionType = title,
            category = recognitionCategory,
            message = description?.trim(),
            users = assigneeResponses,
            teams = teamResponses
        )

        return submitRecognition(request)
    }

    private fun submitRecognition(request: RecognizeCreateRequest): LiveData<Resource<RecognizeCreateResponse>> {
        return recognizeRepository.createRecognition(request)
    }

    fun getRecognitionCategories(): LiveData<Resource<RecognitionCategoryResponse>> {
        return recognizeRepository.getRecognitionCategories()
    }

    /**
     * Stores the caller's set by reference, so changes the caller makes to it later are seen by
     * the next createRecognition call. The same holds for setSelectedTeams.
     */
    fun setSelectedAssignees(assignees: LinkedHashSet<AssigneeResponseListItem>?) {
        selectedAssignees = assignees
    }

    fun setSelectedTeams(teams: LinkedHashSet<TeamResponseItem>?) {
        selectedTeams = teams
    }
}
