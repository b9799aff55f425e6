package com.elvavel.app.features.complaints.view.activity

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.resource.Resource

class ComplaintDetailActivity() : BaseActivity() {
    /**
     * Fills a (List<AttachmentsItem?>) -> Unit callback while ignoring the list.
     */
    public class AttachmentsNoOpConsumer : Function1<List<AttachmentsItem?>, Unit> {
        public override fun invoke(p1: List<AttachmentsItem?>) {
            acceptAttachments(p1)
        }
        private fun acceptAttachments(t: List<AttachmentsItem?>) {
        }
        public constructor() {
        }
    }

    private class UpvoteResponseObserver<T>(
        private val isUpvoted: Boolean,
        private val activity: ComplaintDetailActivity
    ) : Observer<Resource<CommonResponse>> {
        public override fun onChanged(resource: Resource<CommonResponse>?) {
            // Hidden before any branch, so loading ends on success and failure alike.
            activity.hideLoading()
            UiExtensions.logError(
                logTag,
                "Complaint Detail ComplaintId ${activity.getComplaintId()}",
                "Upvoted Complaint api call : $isUpvoted statusCode: \$${resource?.data?.status?.code}",
                activity.lifecycle.currentState
            )
            // Status code 1000 marks a successful vote update
            if (resource != null && !resource.isError && resource.data?.status?.code == 1000) {
                if (isUpvoted) {
                    // The count moves by one in the vote's direction, for example 4 to 5 on an
                    // upvote; a null detail or null count stays null.
                    activity.getComplaintDetail()?.upvotesCount =
                        activity.getComplaintDetail()?.upvotesCount?.plus(1)
                } else {
                    activity.getComplaintDetail()?.upvotesCount =
                        activity.getComplaintDetail()?.upvotesCount?.minus(1)
                }
                activity.updateRequestToList.upvoted = isUpvoted
                // Read after the count change, so the list gets the adjusted value.
                activity.updateRequestToList.upvoteCount = activity.getComplaintDetail()?.upvotesCount
                activity.runUpdateUpvoteView(isUpvoted)
            } else if (resource != null && !resource.isError) {
                // Server answered without error but not with 1000, so myVote is set back to the
                // opposite of the attempted vote and the server's status description is shown.
                activity.getComplaintDetail()?.myVote = !isUpvoted
                activity.setSnackbar(
                    activity.makeSnackbar(
                        activity.findViewById<CoordinatorLayout>(R.id.complaint_detail_root),
                        resource.data?.status?.desc,
                        duration = 0,
                        isMessageAsDescription = true,
                        callerMethod = "updateUpvoteStatus"
                    )
                )
            } else {
                // A null or error resource rolls the vote back the same way, with a snackbar that
                // carries no server text.
                activity.getComplaintDetail()?.myVote = !isUpvoted
                activity.setSnackbar(
                    activity.makeSnackbar(
                        activity.findViewById<CoordinatorLayout>(R.id.complaint_detail_root),
                        duration = 0,
                        callerMethod = "updateUpvoteStatus"
                    )
                )
            }
        }
    }
}
