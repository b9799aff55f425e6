/*
 * Opens the job detail screen for the candidate's application when the view is clicked, passing
 * the application's jdId under the "Id" extra.
 */
package com.elvavel.app.features.recruit.view.activity

import android.content.Intent
import android.view.View
import com.elvavel.app.features.jobs.view.activity.JobDetailActivity
import com.elvavel.app.features.recruit.model.CandidateDetail.CandidateDetailResponse

internal class JobDetailClickListener(
    private val candidateDetail: CandidateDetailResponse,
    private val activity: InterviewDetailActivity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(activity, JobDetailActivity::class.java)
        // The extra holds null when the application or its jdId is null.
        intent.putExtra("Id", candidateDetail.application?.jdId)
        activity.startActivity(intent)
    }
}
