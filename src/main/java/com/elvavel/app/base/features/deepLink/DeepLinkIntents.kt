/*
 * Builds the explicit Intents, and one CustomTabsIntent, that deep-link routing uses to open
 * feature screens. Most methods target one activity class and pack the route's parameters into
 * string-keyed extras, so the key names and value types here must match what each target activity
 * reads back. The class holds no state, and nothing is started here: each call returns a new
 * object and the caller decides when to launch it.
 */
package com.elvavel.app.base.features.deepLink

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.activity.ErrorActivity
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.elvavel.app.base.view.activity.ResetPasswordActivity
import com.elvavel.app.base.view.activity.SocialLoginActivity
import com.elvavel.app.features.announcement.view.activity.AnnouncementDetailActivity
import com.elvavel.app.appraisal.types.ReviewerRole
import com.elvavel.app.features.appraisal.view.activity.AppraisalQuestionnaireActivity
import com.elvavel.app.features.appraisal.view.activity.ManagerReviewActivity
import com.elvavel.app.features.appraisal.view.activity.SuggestedReviewerActivty
import com.elvavel.app.features.complaints.view.activity.ComplaintDetailActivity
import com.elvavel.app.customtable.CustomTableUri
import com.elvavel.app.features.goal.view.activity.GoalDetailActivity
import com.elvavel.app.features.homepage.view.activity.DailyHumDetailActivity
import com.elvavel.app.huddle.types.SortMode
import com.elvavel.app.features.huddle.view.activity.HuddleCheckinActivity
import com.elvavel.app.features.huddle.view.activity.HuddleDashboardActivty
import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeDetailActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity
import com.elvavel.app.features.jobs.view.activity.JobDetailActivity
import com.elvavel.app.features.learn.model.CourseModuleObject
import com.elvavel.app.features.learn.view.activity.CourseDetailActivity
import com.elvavel.app.features.learn.view.activity.CourseModuleDetailActivity
import com.elvavel.app.features.leave.view.activity.LeaveDetailActivity
import com.elvavel.app.features.okr.view.activity.OKRDetailActivity
import com.elvavel.app.features.one2one.view.activity.One2OneDetailActivity
import com.elvavel.app.features.recognize.view.activity.RecognizeDetailActivity
import com.elvavel.app.features.recruit.model.InterviewListResponse.ApplicationInfo
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewResponse
import com.elvavel.app.features.recruit.model.InterviewListResponse.JobInfo
import com.elvavel.app.features.recruit.view.activity.InterviewDetailActivity
import com.elvavel.app.features.referral.model.MyReferralsFilterParams
import com.elvavel.app.features.referral.view.activity.MyReferralsHomeActivity
import com.elvavel.app.features.survey.view.activity.PulseSurveyActivity
import com.elvavel.app.features.survey.view.activity.SurveyQuestionnaireActivity
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.features.timesheets.view.activity.SubmittedTimeSheetHomeActivity
import com.elvavel.app.features.timesheets.view.activity.TimeEntryHomeActivity
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity

class DeepLinkIntents {

	/**
	 * Opens the suggested-reviewer screen with ReviewerRole.SELF as its type, so a self review
	 * reuses that screen rather than having its own.
	 */
	fun selfReviewIntent(context: Context, cycleId: Long, instanceId: Long, cycleName: String): Intent = Intent(context, SuggestedReviewerActivty::class.java)
			.putExtra("INSTANCE_ID", instanceId)
			.putExtra("CYCLE_ID", cycleId)
			.putExtra("REVIEW_CYCLE_NAME", cycleName)
			.putExtra("SUGGESTED_REVIEWER_TYPE", ReviewerRole.SELF)

	/**
	 * Uses the same three keys as selfReviewIntent but sets no reviewer type, because the target
	 * is a separate manager-review screen.
	 */
	fun managerReviewIntent(context: Context, cycleId: Long, instanceId: Long, cycleName: String): Intent {
		return Intent(context, ManagerReviewActivity::class.java)
				.putExtra("INSTANCE_ID", instanceId)
				.putExtra("CYCLE_ID", cycleId)
				.putExtra("REVIEW_CYCLE_NAME", cycleName)
	}

	/**
	 * A null trackingId still writes the TRACKING_ID key, with a null value.
	 */
	fun appraisalQuestionnaireIntent(context: Context, trackingId: String?): Intent = Intent(context, AppraisalQuestionnaireActivity::class.java).putExtra("TRACKING_ID", trackingId)

	/**
	 * Only the data URI of the incoming intent is carried over; its extras and flags are dropped.
	 * CLEAR_TOP closes any activities above an existing SocialLoginActivity in the task instead of
	 * stacking a second copy on top.
	 */
	fun socialLoginIntent(context: Context, intent: Intent): Intent {
		return Intent(context, SocialLoginActivity::class.java).setData(intent.data).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
	}

	/**
	 * The key is the lowercase "resetcode", unlike the uppercase keys used elsewhere, and the
	 * receiver must read it exactly.
	 */
	fun resetPasswordIntent(context: Context, resetCode: String): Intent {
		return Intent(context, ResetPasswordActivity::class.java).putExtra("resetcode", resetCode)
	}

	/**
	 * Styles the tab to match the app: primary-colour toolbar, a back arrow as the close button,
	 * and slide animations.
	 */
	fun customTabsIntent(context: Context): CustomTabsIntent {
		val builder = CustomTabsIntent.Builder()
		builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
		val backArrow = BitmapFactory.decodeResource(context.resources, R.drawable.ic_arrow_back_white_24dp)
		builder.setCloseButtonIcon(backArrow)
		// Start animations run when the tab opens (new content slides in from the right); the exit
		// pair mirrors them when it closes.
		builder.setStartAnimations(context, R.anim.slide_from_right, R.anim.slide_to_left)
		builder.setExitAnimations(context, R.anim.slide_from_left, R.anim.slide_to_right)

		return builder.build()
	}

	/**
	 * NEW_TASK together with CLEAR_TASK wipes the existing task, so login becomes its root and
	 * back cannot return to screens opened before.
	 */
	fun loginIntent(context: Context): Intent {
		return Intent(context, LoginBaseActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
	}

	fun errorIntent(context: Context): Intent = Intent(context, ErrorActivity::class.java)

	/**
	 * YES_NO_BOOLEAN_1 is set to true for every survey opened through this method.
	 */
	fun surveyQuestionnaireIntent(context: Context, type: String, trackingId: String, userDistributionCode: String): Intent = Intent(context, SurveyQuestionnaireActivity::class.java)
			.putExtra("TYPE", type)
			.putExtra("TRACKING_ID", trackingId)
			.putExtra("USER_DISTRIBUTION_CODE", userDistributionCode)
			.putExtra("YES_NO_BOOLEAN_1", true)

	fun dailyHumDetailIntent(context: Context, id: Long?): Intent = Intent(context, DailyHumDetailActivity::class.java).putExtra("Id", id)

	/**
	 * Extras are written only inside the block handed to letIfBothNotNull; if it does not run, the
	 * screen opens with no Id or TYPE.
	 */
	fun pulseSurveyIntent(context: Context, id: Long?): Intent {
		val intent = Intent(context, PulseSurveyActivity::class.java)
		UiExtensions.letIfBothNotNull(id, "type") { id, type ->
			intent.putExtra("Id", id)
			intent.putExtra("TYPE", type)
		}
		return intent
	}

	fun challengeDetailIntent(context: Context, id: Long?): Intent = Intent(context, ChallengeDetailActivity::class.java).putExtra("Id", id)

	/**
	 * When no URI is given the CUSTOM_TAB_URI key is still written, holding null.
	 */
	fun userProfileIntent(context: Context, id: Long?, deepLinkCustomTabUri: CustomTableUri? = null): Intent = Intent(context, UserProfileActivity::class.java)
			.putExtra("Id", id)
			.putExtra("CUSTOM_TAB_URI", deepLinkCustomTabUri)

	/**
	 * Job ids travel as strings, unlike the Long ids most other screens take under the same "Id"
	 * key.
	 */
	fun jobDetailIntent(context: Context, id: String?): Intent = Intent(context, JobDetailActivity::class.java).putExtra("Id", id)

	fun announcementDetailIntent(context: Context, id: Long?): Intent = Intent(context, AnnouncementDetailActivity::class.java).putExtra("Id", id)

	/**
	 * Id and TYPE are written in one block, so the screen gets both or neither.
	 */
	fun one2OneDetailIntent(context: Context, id: Long?, type: Int?): Intent {
		val intent = Intent(context, One2OneDetailActivity::class.java)
		UiExtensions.letIfBothNotNull(id, type) { id, type ->
			intent.putExtra("Id", id)
			intent.putExtra("TYPE", type)
		}
		return intent
	}

	fun complaintDetailIntent(context: Context, id: Long?): Intent = Intent(context, ComplaintDetailActivity::class.java).putExtra("COMPLAINT_ID", id)

	/**
	 * The id parameter becomes the email filter, and isFilterApplied is true so the referrals list
	 * opens already filtered.
	 */
	fun myReferralsHomeIntent(context: Context, id: String?): Intent = Intent(context, MyReferralsHomeActivity::class.java)
			.putExtra("content", MyReferralsFilterParams(email = id, isFilterApplied = true))

	/**
	 * IS_FROM_NOTIFICATION_FLOW is always true here, including calls routed through
	 * applicationInterviewIntent.
	 */
	fun interviewDetailIntent(context: Context, detail: InterviewResponse?): Intent = Intent(context, InterviewDetailActivity::class.java)
			.putExtra("InterviewDetail", detail)
			.putExtra("IS_FROM_NOTIFICATION_FLOW", true)

	/**
	 * Builds a sparse InterviewResponse holding only the application id, the job id and the
	 * status; every other field keeps its default.
	 */
	fun applicationInterviewIntent(context: Context, id: String?, applicationId: String, referralName: String?): Intent =
			interviewDetailIntent(context, InterviewResponse(applicationInfo = ApplicationInfo(id = applicationId), jobInfo = JobInfo(id = id), status = referralName))

	/**
	 * CLEAR_TOP closes anything stacked above an existing module screen in the task rather than
	 * adding another copy.
	 */
	fun courseModuleDetailIntent(context: Context, courseObject: CourseModuleObject, isDeepLink: Boolean): Intent = Intent(context, CourseModuleDetailActivity::class.java)
			.putExtra("IS_FROM_DEEPLINK", isDeepLink)
			.putExtra("COURSE_MODULE_OBJECT", courseObject)
			.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

	/**
	 * Wraps both ids in a CourseModuleObject under the same key the module screen uses.
	 */
	fun courseDetailIntent(context: Context, id: Long, instanceId: Long, fromCourseCatalogue: Boolean? = null): Intent {
		val moduleObject = CourseModuleObject().apply { courseId = id; this.instanceId = instanceId }
		val intent = Intent(context, CourseDetailActivity::class.java)
		intent.putExtra("COURSE_MODULE_OBJECT", moduleObject)
		// IS_FROM_COURSE_CATALOGUE is written only when a value is passed, so the receiver can
		// tell "not given" apart from false.
		fromCourseCatalogue?.also { intent.putExtra("IS_FROM_COURSE_CATALOGUE", it) }
		return intent
	}

	/**
	 * toLong throws NumberFormatException for ids that are not a plain Long: "42" becomes 42L,
	 * while "12a" throws.
	 */
	fun huddleCheckinIntent(context: Context, huddleId: String, isDeepLink: Boolean): Intent = Intent(context, HuddleCheckinActivity::class.java)
			.putExtra("HUDDLE_ID", huddleId.toLong())
			.putExtra("IS_FROM_DEEPLINK", isDeepLink)

	/**
	 * SortMode.valueOf needs an exact, case-sensitive constant name and throws
	 * IllegalArgumentException otherwise; it runs before huddleId.toLong, so a bad type fails
	 * first.
	 */
	fun huddleDashboardIntent(context: Context, isDeepLink: Boolean, huddleId: String, huddleName: String, huddleType: String): Intent = Intent(context, HuddleDashboardActivty::class.java)
			.putExtra("HUDDLE_NAME", huddleName)
			.putExtra("HUDDLE_TYPE", SortMode.valueOf(huddleType))
			.putExtra("HUDDLE_ID", huddleId.toLong())
			.putExtra("IS_FROM_DEEPLINK", isDeepLink)

	fun recognizeDetailIntent(context: Context, id: Long?): Intent = Intent(context, RecognizeDetailActivity::class.java).putExtra("ReactionId", id)

	/**
	 * A null id leaves out the Id key entirely, whereas idea or announcement intents write the key
	 * holding null.
	 */
	fun okrDetailIntent(context: Context, id: Long?): Intent {
		val intent = Intent(context, OKRDetailActivity::class.java)
		if (id != null) {
			intent.putExtra("Id", id)
		}
		return intent
	}

	fun goalDetailIntent(context: Context, id: Long): Intent = Intent(context, GoalDetailActivity::class.java).putExtra("Id", id)

	fun timeEntryHomeIntent(context: Context): Intent = Intent(context, TimeEntryHomeActivity::class.java)

	fun submittedTimeSheetHomeIntent(context: Context): Intent = Intent(context, SubmittedTimeSheetHomeActivity::class.java)

	/**
	 * Both extras are added only for a non-null id, with YES_NO_BOOLEAN fixed to false.
	 */
	fun leaveDetailIntent(context: Context, id: Long?): Intent {
		val intent = Intent(context, LeaveDetailActivity::class.java)
		if (id != null) {
			intent.putExtra("Id", id)
			intent.putExtra("YES_NO_BOOLEAN", false)
		}
		return intent
	}

	/**
	 * This screen reads its id under "taskID", not "Id".
	 */
	fun taskDetailIntent(context: Context, id: Long): Intent = Intent(context, TaskDetailActivity::class.java).putExtra("taskID", id)

	fun ideaHomeIntent(context: Context): Intent = Intent(context, IdeaHomeActivity::class.java)

	fun ideaDetailIntent(context: Context, id: Long?): Intent = Intent(context, IdeaDetailActivity::class.java).putExtra("Id", id)
}
