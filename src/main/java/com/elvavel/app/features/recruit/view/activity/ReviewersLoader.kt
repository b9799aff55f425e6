package com.elvavel.app.features.recruit.view.activity

import timber.log.Timber

/**
 * Collects the user ids of the candidate's tagged recruiter and of the interview reviewers;
 * [ReviewersObserver] passes them on to the chat view model.
 */
internal class ReviewersLoader(
    val activity: InterviewDetailActivity,
    val interviewId: Long,
) : () -> Unit {

    /**
     * Registered as a no-argument callback, so running it just triggers the reviewer load.
     */
    override fun invoke() {
        loadReviewers()
    }

    fun loadReviewers() {
        val map = hashMapOf<String, List<Long>>()
        val userList = mutableListOf<Long>()
        val candidateUserId =
            activity.getCandidateDetail()?.application?.taggedRecruiter?.userId
        // A non-numeric recruiter id is logged and skipped, so the reviewers are still loaded.
        if (candidateUserId != null) {
            try {
                userList.add(candidateUserId.toLong())
            } catch (e: NumberFormatException) {
                Timber.e("Number format exception while converting userId to Long: $e")
            }
        }
        // Without an application id no observer is attached and no chat request is prepared.
        activity.getApplicationId()?.let { applicationId ->
            activity.getInterviewDetailViewModel()
                .getInterviewSchedules(applicationId)
                .observe(activity, ReviewersObserver(this, userList, map))
        }
    }
}
