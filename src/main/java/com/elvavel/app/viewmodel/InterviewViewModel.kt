/*
 * Fetches interviews from the recruiting repository with fixed arguments, including the
 * ACTIVE_INTERVIEW and NOT_SCORED filters, and names GLOBAL_INTERVIEW_MODULE for the notification
 * base class.
 */
package com.elvavel.app.viewmodel

import com.elvavel.app.ats.repository.RecruitRepository
import com.elvavel.app.notification2.NotificationViewModel

class InterviewViewModel(private val recruitRepository: RecruitRepository) : NotificationViewModel() {
    override val moduleNames: List<String>
        get() = listOf("GLOBAL_INTERVIEW_MODULE")

    internal fun getInterviews() =
        recruitRepository.getInterviewList(0, 3, "ACTIVE_INTERVIEW", "NOT_SCORED")
}
