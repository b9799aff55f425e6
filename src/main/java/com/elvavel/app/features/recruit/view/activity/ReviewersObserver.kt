/*
 * Receives the interview schedules requested by ReviewersLoader, adds each reviewer's user id to
 * the loader's list after the tagged recruiter, and sends that list under the "USER" key to the
 * chat view model's prepareRequest for the interview.
 */
package com.elvavel.app.features.recruit.view.activity

import androidx.lifecycle.Observer
import com.elvavel.app.features.recruit.model.InterviewScheduleList.response.InterviewScheduleListResponseObject
import com.elvavel.app.resource.Resource
import timber.log.Timber

internal class ReviewersObserver(
    private val loader: ReviewersLoader,
    private val userList: MutableList<Long>,
    private val map: HashMap<String, List<Long>>,
) : Observer<Resource<InterviewScheduleListResponseObject>> {

    override fun onChanged(
        resource: Resource<InterviewScheduleListResponseObject>?,
    ) {
        // A null or error resource only logs its message in the else branch.
        if (resource != null && !resource.isError) {
            // Status codes other than 1000 and 9006 are treated as errors.
            if (resource.data?.status?.code != 1000 &&
                resource.data?.status?.code != 9006
            ) {
                Timber.e("Error in getting interview schedule: ${resource.data?.status?.code}")
                return
            }
            resource.data?.responseObject?.forEach { response ->
                response?.reviewers?.forEach { reviewer ->
                    reviewer?.userId?.let { userList.add(it.toLong()) }
                }
            }
            // userList is the loader's list and is never cleared here, so each later emission
            // appends to what earlier ones added.
            map["USER"] = userList
            val chathumViewModel = loader.activity.getChathumViewModel()
            // When the candidate detail or its name is null, an empty name is sent.
            val name = loader.activity.getCandidateDetail()?.name ?: ""
            chathumViewModel.prepareRequest(
                loader.interviewId,
                "APPLICANTS",
                null,
                name,
                "",
                map,
            )
        } else {
            Timber.e("Error in getting interview schedule: ${resource?.message}")
        }
    }
}
