/*
 * Runs background network work queued through enqueueWork, picking a task by the intent's action:
 * device registration, a pulse survey reply, a reply to a notification comment, or app feedback.
 * Each task takes the user, customer and team ids from preferences, builds a request and calls the
 * repository synchronously with execute() on the JobIntentService worker thread. Only registration
 * acts on the result, setting "isRegistered" to true on success; the others just log it.
 * Exceptions are caught and logged inside each task, so one failed request does not stop the
 * service. Comment replies are routed by handleCommentEvent, using the module URL and event name
 * from the intent extras.
 */
package com.elvavel.app.fcm

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.elvavel.app.AppController
import com.elvavel.app.fcm.model.RegistrationModel
import com.elvavel.app.features.feedback.model.FeedBackModel
import com.elvavel.app.features.survey.model.pulseSurvey.PulseSurveyResponse
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest

import timber.log.Timber

class ElvaVelJobIntentService : JobIntentService() {

    /**
     * The ids are read before the action is checked, so every branch sees the same values; an
     * unrecognised action matches no branch and does nothing.
     */
    override fun onHandleWork(intent: Intent) {
        Timber.d("Handling event : %s ", intent.action)
        val userId = AppController.getInstance().preference.getLong("userId")
        val customerId = AppController.getInstance().preference.getLong("mCustomerId")
        val teamId = AppController.getInstance().preference.getLong("teamId")
        if ("REGISTER_APP" == intent.action) {
            // if there is no userId return
            if (userId == 0L || AppController.getInstance().customerId == 0L) {
                Timber.d("Not uploading data as userId : %d or customerid %d is not present", userId, AppController.getInstance().customerId)
                return
            }
            try {
                val registrationModel = RegistrationModel()
                // shouldUploadData decides whether a request is needed at all; when it is, the
                // device id is saved under "DEVICE_ID" before the call, so it is kept even if the
                // request then fails.
                if (registrationModel.shouldUploadData()) {
                    AppController.getInstance().preference.putString("DEVICE_ID", registrationModel.deviceId)
                    val result = AppController.getInstance().repository.registerDevice(userId, registrationModel).execute()
                    // Only a successful HTTP response marks the device registered; an unsuccessful
                    // one or an exception leaves the flag false.
                    if (result.isSuccessful) {
                        AppController.getInstance().preference.putBoolean("isRegistered", true)
                    }
                    Timber.d("Response result %s", result.isSuccessful)
                } else {
                    Timber.d(" Not doing device registration ")
                }
            } catch (e: Exception) {
                Timber.e(e, "Exception while uploading the device data ")
            }

        } else if (intent.action == "PULSE_SURVEY_REPLY") {
            try {
                // The "Id" extra defaults to 0 when absent and is sent as the first repository
                // argument, while the customerId preference goes second and also into the response
                // body together with userId and teamId.
                val customerID = intent.getLongExtra("Id", 0)
                val commentText = intent.getStringExtra("PULSE_RESPONSE")
                val pulseSurveyResponse = PulseSurveyResponse(commentText, customerID, userId, teamId, customerId)
                val result = AppController.getInstance().repository.submitPulseSurvey(customerID, customerId, pulseSurveyResponse).execute()
                Timber.d("PULSE SURVEY Response result %s", result.isSuccessful)
            } catch (e: Exception) {
                Timber.e(e, "Exception while submitting PULSE SURVEY Response")
            }

        } else if ("NOTIFICATION_COMMENT_INTENT_ACTION" == intent.action) {
            // Reads the target id and comment text here; the exception handling for this action
            // sits inside each branch of handleCommentEvent.
            val customerID = intent.getLongExtra("Id", 0)
            val commentText = intent.getStringExtra("NOTIFICATION_COMMENT")
            handleCommentEvent(intent, commentText, customerID)

        } else if ("SUBMIT_FEEDBACK_ACTION" == intent.action) {
            try {
                // The feedback model is passed whole as a parcelable extra under "FEEDBACK_MODEL"
                // and sent unchanged.
                val feedBackModel = intent.getParcelableExtra<FeedBackModel>("FEEDBACK_MODEL")
                val result = AppController.getInstance().repository.sendFeedback(feedBackModel).execute()
                Timber.d("App Feedback Response result %s", result.isSuccessful)
            } catch (e: Exception) {
                Timber.e(e, "Exception while submitting feedback")
            }

        }
    }

    /**
     * Chooses an endpoint only when both tests pass: the module URL contains the module keyword
     * and the event name is one of that module's events. For example, a URL containing "task" with
     * event "TASK_OVERDUE" goes to postCommentV2. Branches are tried in order, so a URL containing
     * both "recognition" and "task" with a task event still reaches the task branch, because the
     * recognition branch also requires an RNR event. A null URL or an unmatched pair sends nothing
     * and logs nothing.
     */
    private fun handleCommentEvent(intent: Intent, commentText: String, customerID: Long) {
        val moduleUrl = intent.extras?.getString("EventModuleUrl")
        val eventName = intent.extras?.getString("EventName")
        if (moduleUrl != null && moduleUrl.contains("recognition") && (eventName == "RNR_RECOGNITION" || eventName == "RNR_COMMENT_RECOGNITION")) {
            try {
                // Every branch builds the same request with only the comment text set; the
                // branches differ only in which repository endpoint receives it.
                val commentCreateRequest = CommentCreateRequest(null, commentText, null, null)
                val result = AppController.getInstance().repository.postCommentV4(customerID, commentCreateRequest).execute()
                Timber.d("Recognition Comment Response result " + result.isSuccessful)
            } catch (e: Exception) {
                Timber.e(e, "Exception while submitting RECOGNITION COMMENT Response")
            }

        } else if (moduleUrl != null && moduleUrl.contains("idea") &&
                (eventName == "IDEAEX_POST_OPEN_IDEA" ||
                        eventName == "IDEAEX_POST_IDEA_ON_BOARD" ||
                        eventName == "IDEAEX_MOVE_IDEA_TO_BOARD" ||
                        eventName == "IDEAEX_ADD_MEMBER_TO_IDEA" ||
                        eventName == "IDEAEX_COMMENT_IDEA")) {
            try {
                val commentCreateRequest = CommentCreateRequest(null, commentText, null, null)
                val result = AppController.getInstance().repository.replyComment(customerID, commentCreateRequest).execute()
                Timber.d("Idea Comment Response result " + result.isSuccessful)
            } catch (e: Exception) {
                Timber.e(e, "Exception while submitting Idea COMMENT Response")
            }

        } else if (moduleUrl != null && moduleUrl.contains("task") &&
                (eventName == "TASK_ASSIGN_USER" ||
                        eventName == "TASK_MARKED_COMPLETED" ||
                        eventName == "TASK_OVERDUE" ||
                        eventName == "TASK_COMMENT")) {
            try {
                val commentCreateRequest = CommentCreateRequest(null, commentText, null, null)
                val result = AppController.getInstance().repository.postCommentV2(customerID, commentCreateRequest).execute()
                Timber.d("Task Comment Response result " + result.isSuccessful)
            } catch (e: Exception) {
                Timber.e(e, "Exception while submitting Task COMMENT Response")
            }

        } else if (moduleUrl != null && moduleUrl.contains("goal") &&
                (eventName == "GOAL_COMMENT" ||
                        eventName == "GOAL_OVERDUE" ||
                        eventName == "GOAL_ASSIGN" ||
                        eventName == "GOAL_OVERDUE_WEEK" ||
                        eventName == "GOAL_CLOSED" ||
                        eventName == "GOAL_REOPENED" ||
                        eventName == "GOAL_COMMENT_REQUESTED")) {
            try {
                val commentCreateRequest = CommentCreateRequest(null, commentText, null, null)
                val result = AppController.getInstance().repository.updateComment(customerID, commentCreateRequest).execute()
                Timber.d("Goal Comment Response result " + result.isSuccessful)
            } catch (e: Exception) {
                Timber.e(e, "Exception while submitting Goal COMMENT Response")
            }

        } else if (moduleUrl != null && moduleUrl.contains("complaint") &&
                (eventName == "COMPLAINT_CREATE" ||
                        eventName == "COMPLAINT_MARKED_CLOSED" ||
                        eventName == "COMPLAINT_PUBLISH_FEED" ||
                        eventName == "COMPLAINT_UNPBLISH_FEED" ||
                        eventName == "COMPLAINT_REOPEN" ||
                        eventName == "COMPLAINT_COMMENT")) {
            try {
                val commentCreateRequest = CommentCreateRequest(null, commentText, null, null)
                val result = AppController.getInstance().repository.postComment(customerID, commentCreateRequest).execute()
                Timber.d("Complaint Comment Response result " + result.isSuccessful)
            } catch (e: Exception) {
                Timber.e(e, "Exception while submitting Complaint COMMENT Response")
            }

        }
    }

    companion object {
        /**
         * One fixed job id is used for all work here; JobIntentService expects the same id for
         * every enqueue of the same service class.
         */
        private val JOB_ID = 1000

        fun getJobId(): Int {
            return JOB_ID
        }

        /**
         * Entry point used by the messaging service; the intent is processed later on a background
         * thread through onHandleWork.
         */
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, ElvaVelJobIntentService::class.java, getJobId(), work)
        }
    }
}
