/*
 * Decides when to ask the user for feedback, shows a reaction dialog and, after a good reaction, a
 * rate-us dialog. All prompt state lives in one FeedBackPrefModel stored under the preference key
 * "FEEDBACK_PREF_MODEL" and is changed through load, modify and save steps. maybeShowFeedback
 * combines install age, launch and workflow counters and review history to decide whether to
 * prompt, and then showFeedbackDialog wires listeners that share the chosen reaction and the
 * dialog through Ref.ObjectRef holders. Submitting builds a FeedBackModel with device details and
 * enqueues it to the job intent service, while the remind-later and rate buttons write flags and
 * timestamps that later checks read.
 */
package com.elvavel.app.feedback.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.AttachmentUtils
import com.elvavel.app.features.feedback.model.FeedBackModel
import com.elvavel.app.features.feedback.model.FeedBackPrefModel
import com.elvavel.app.fcm.ElvaVelJobIntentService
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit

class FeedbackPrompt {

    companion object {


        /**
         * Combines the user's message, the reaction string ("GOOD", "OKAY" or "BAD" when called
         * from FeedbackSubmitListener) and the caller's extra info with the stored customer name,
         * the stored email and details of the running device.
         */
        fun buildFeedbackModel(feedBackMsg: String, feedBackRating: String, extraInfo: String?): FeedBackModel {

            val feedBackModel = FeedBackModel()

            val prefs = AppController.getInstance().preference

            feedBackModel.customerName = prefs.getString("Customer_Name")
            feedBackModel.userEmail = prefs.getString("EmailId")
            feedBackModel.message = feedBackMsg
            feedBackModel.extraInfo = extraInfo
            feedBackModel.feedbackRating = feedBackRating

            val deviceInfoModel = FeedBackModel.DeviceInfoModel()

            deviceInfoModel.manufacturer = Build.MANUFACTURER
            deviceInfoModel.model = Build.MODEL
            deviceInfoModel.sdkVersion = Build.VERSION.SDK_INT.toString()
            deviceInfoModel.osVersion = Build.VERSION.RELEASE
            // Build-time constants are not used here; the version code and the device type are
            // fixed literals.
            deviceInfoModel.versionCode = 200201035
            deviceInfoModel.deviceType = "Android"

            feedBackModel.deviceInfoModel = deviceInfoModel

            return feedBackModel

        }

        /**
         * Character.toChars gives one char for a Basic Multilingual Plane code point and a
         * surrogate pair above it, so the resulting string holds either one or two chars; an
         * invalid code point throws IllegalArgumentException.
         */
        fun codePointToString(unicode: Int): String {
            val c = Character.toChars(unicode)
            return String(c)
        }

        /**
         * Returns a new default model when nothing has been saved yet, so the first run starts
         * from the model's own defaults; callers that change fields must pass the model to
         * savePrefModel to persist them.
         */
        fun loadPrefModel(): FeedBackPrefModel {

            val prefHelper = AppController.getInstance().preference
            if (prefHelper.contains("FEEDBACK_PREF_MODEL")) {
                return prefHelper.getObject("FEEDBACK_PREF_MODEL", FeedBackPrefModel::class.java) as FeedBackPrefModel
            } else {
                return FeedBackPrefModel()
            }
        }


        /**
         * Compares whole day numbers counted from the epoch rather than elapsed hours, e.g.
         * installed on day 19000: on day 19013 the difference is 13 < 14, so the install is
         * recent, and on day 19014 it is no longer recent.
         */
        fun isRecentInstall(): Boolean {

            val installationTime = loadPrefModel().firstTimeInstallTimestamp

            val current = System.currentTimeMillis()
            return TimeUnit.MILLISECONDS.toDays(current) - TimeUnit.MILLISECONDS.toDays(installationTime) < 14
        }

        fun savePrefModel(feedBackPrefModel: FeedBackPrefModel) {
            val prefHelper = AppController.getInstance().preference
            prefHelper.putObject("FEEDBACK_PREF_MODEL", feedBackPrefModel)
        }


        // Counts this launch; the prompt is due only after the install period and enough launches and workflows, which then start over.
        fun checkAndResetCounters(): Boolean {

            // All three values are computed before the if, so the launch count is incremented on
            // every call, even while the install is still recent.
            val recentInstall = isRecentInstall()
            val isLaunchCountLessThanThreshold = incrementAppLaunchCount() < 5
            val isWorkflowCountLessThanThreshold = loadPrefModel().workflowCompletedCount < 3

            if (recentInstall || isLaunchCountLessThanThreshold || isWorkflowCountLessThanThreshold) {
                return false
            } else {
                // Reloads after incrementAppLaunchCount has saved, so the reset starts from the
                // stored state and is not overwritten by an older copy.
                val prefModel = loadPrefModel()
                // Example: stored launches 4 become 5 (not < 5), workflows are 3 (not < 3), and
                // the install is 14 or more days old, so both counters go back to 0 and true is
                // returned.
                prefModel.workflowCompletedCount = 0
                prefModel.appLaunchCount = 0
                savePrefModel(prefModel)
                return true
            }

        }

        /**
         * Chooses the waiting period from the stored flags: more than 7 days after remind-later or
         * a "no", more than 180 days after a submitted review, and otherwise more than 180 days
         * after sixMonthsFeedBackTimeStamp.
         */
        fun isTimeToPrompt(): Boolean {

            val prefModel = loadPrefModel()

            if (prefModel.isFeedBackShown) {

                if (prefModel.feedBackRemindLater || prefModel.isFeedBackNo) {
                    val lastRemindLaterTimeStamp = prefModel.feedBackRemindLaterTimestamp

                    return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) -
                            TimeUnit.MILLISECONDS.toDays(
                                lastRemindLaterTimeStamp
                            ) > 7

                } else {
                    val lastSubmittedTimestamp = prefModel.reviewSubmittedTimestamp
                    return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) -
                            TimeUnit.MILLISECONDS.toDays(
                                lastSubmittedTimestamp
                            ) > 180
                }

            } else {
                // An unset (0) timestamp is replaced by the current time, which makes the
                // difference 0 days, so this branch then returns false rather than treating the
                // epoch as the start.
                val sixMonthsFeedBackTimeStamp =
                    if (prefModel.sixMonthsFeedBackTimeStamp != 0L) prefModel.sixMonthsFeedBackTimeStamp else System.currentTimeMillis()

                return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) -
                        TimeUnit.MILLISECONDS.toDays(
                            sixMonthsFeedBackTimeStamp
                        ) > 180
            }
        }

        /**
         * Only the review history and the counters gate the dialog here; isFeedBackShown and the
         * remind-later flags are read by isTimeToPrompt, not by this method.
         */
        fun maybeShowFeedback(activity: Activity?, lastExtraInfo: String?) {

            val prefModel = loadPrefModel()

            if (prefModel.isReviewSubmitted) {

                val lastSubmittedTimestamp = prefModel.reviewSubmittedTimestamp

                // The && short-circuits, so while a review is less than 181 days old
                // checkAndResetCounters is not called and launches are not counted.
                if (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) -
                    TimeUnit.MILLISECONDS.toDays(
                        lastSubmittedTimestamp
                    ) > 180 && checkAndResetCounters()
                )
                    showFeedbackDialog(activity, lastExtraInfo)
            } else {

                if (checkAndResetCounters()) {
                    showFeedbackDialog(activity, lastExtraInfo)
                }
            }
        }

        /**
         * Does nothing for a null activity.
         */
        fun showFeedbackDialog(activity: Activity?, lastExtraInfo: String?) {

            activity?.let {
                // The holder lets the submit and remind-later listeners reach the same dialog
                // instance to dismiss it.
                val dialogRef: Ref.ObjectRef<MaterialDialog?> = Ref.ObjectRef()
                dialogRef.element = MaterialDialog(activity)
                val mDialog = dialogRef.element

                mDialog!!.customView(R.layout.app_feedback, null, true, false, false, false)
                // With cancelable false, back presses and outside taps do not close the dialog, so
                // the buttons wired below close it.
                mDialog.cancelable(false)

                val customView = mDialog.getCustomView();
                customView?.let {

                    val goodReactionIcon = customView.findViewById(R.id.good_reaction) as EmojiTextView
                    goodReactionIcon.text = codePointToString(0x1f642)

                    val confusedReactionIcon =
                        customView.findViewById(R.id.confused_reaction) as EmojiTextView
                    confusedReactionIcon.text = codePointToString(0x1f641)

                    val badReactionIcon = customView.findViewById(R.id.bad_reaction) as EmojiTextView
                    badReactionIcon.text = codePointToString(0x1F614)


                    val goodReactionSelectedIcon =
                        customView.findViewById(R.id.good_reaction_selected) as ImageView
                    val confusedReactionSelectedIcon =
                        customView.findViewById(R.id.confused_reaction_selected) as ImageView
                    val badReactionSelectedIcon =
                        customView.findViewById(R.id.bad_reaction_selected) as ImageView

                    val extraDetailsView =
                        customView.findViewById(R.id.feedback_extra_details) as EditText
                    val submitBtnView = customView.findViewById(R.id.feedback_submit_btn) as TextView

                    //Setting default reaction to GOOD
                    val feedbackRef: Ref.ObjectRef<String> = Ref.ObjectRef()
                    feedbackRef.element = "GOOD"

                    customView.findViewById<View>(R.id.good_reaction_ll_view).setOnClickListener(
                        GoodReactionClickListener(
                            goodReactionSelectedIcon,
                            confusedReactionSelectedIcon,
                            badReactionSelectedIcon,
                            extraDetailsView,
                            submitBtnView,
                            feedbackRef
                        )
                    )

                    customView.findViewById<View>(R.id.confused_reaction_ll_view).setOnClickListener(
                        ConfusedReactionClickListener(
                            goodReactionSelectedIcon,
                            confusedReactionSelectedIcon,
                            badReactionSelectedIcon,
                            extraDetailsView,
                            submitBtnView,
                            feedbackRef
                        )
                    )

                    customView.findViewById<View>(R.id.bad_reaction_ll_view).setOnClickListener(
                        BadReactionClickListener(
                            goodReactionSelectedIcon,
                            confusedReactionSelectedIcon,
                            badReactionSelectedIcon,
                            extraDetailsView,
                            submitBtnView,
                            feedbackRef
                        )
                    )

                    submitBtnView.setOnClickListener(
                        FeedbackSubmitListener(
                            extraDetailsView,
                            feedbackRef, dialogRef, activity, lastExtraInfo
                        )
                    )

                    customView.findViewById<TextView>(R.id.rateus_remind_later).setOnClickListener(
                        RemindLaterClickListener(dialogRef)
                    )
                }

                // The shown flag is saved before the dialog appears, and it is saved even when the
                // custom view is null and no listeners were attached.
                val prefModel = loadPrefModel()
                prefModel.isFeedBackShown = true
                savePrefModel(prefModel)

                mDialog.show()
            }

        }


        /**
         * Reuses the same holder pattern as the feedback dialog so that the yes and no listeners
         * can dismiss this dialog themselves.
         */
        fun showRateUsDialog(activity: Activity) {

            val rateUsDialogRef: Ref.ObjectRef<MaterialDialog?> = Ref.ObjectRef()
            rateUsDialogRef.element = MaterialDialog(activity)
            val mRateUsDialog = rateUsDialogRef.element

            mRateUsDialog!!.customView(
                R.layout.app_feedback_rateus,
                null,
                true,
                false,
                false,
                false
            )
            mRateUsDialog.cancelable(false)

            val customRateUsDialogView = mRateUsDialog.getCustomView()
            customRateUsDialogView?.let {

                customRateUsDialogView.findViewById<View>(R.id.rateus_yes_btn).setOnClickListener(
                    RateYesClickListener(rateUsDialogRef, activity)
                )

                customRateUsDialogView.findViewById<View>(R.id.rateus_no_btn).setOnClickListener(
                    RateNoClickListener(rateUsDialogRef)
                )

            }
            mRateUsDialog.show()

        }



        /**
         * Returns the new count so checkAndResetCounters can compare it with its threshold in the
         * same step that records the launch.
         */
        fun incrementAppLaunchCount(): Int {
            val prefModel = loadPrefModel()
            val count = prefModel.appLaunchCount + 1
            prefModel.appLaunchCount = count
            savePrefModel(prefModel)
            return count
        }

        /**
         * Feeds the workflowCompletedCount that checkAndResetCounters requires to reach 3 before
         * the prompt is due.
         */
        fun incrementWorkflowCount() {
            val prefModel = loadPrefModel()
            val count = prefModel.workflowCompletedCount + 1
            prefModel.workflowCompletedCount = count
            savePrefModel(prefModel)
        }


        /**
         * The three reaction listeners set the same views: each shows only its own selection
         * indicator, enables submit and records its reaction string.
         */
        class GoodReactionClickListener(private val goodSelectedView: ImageView,
                                        private val confusedSelectedView: ImageView,
                                        private val badSelectedView: ImageView,
                                        private val extraDetailsView: EditText,
                                        private val submitButtonView: TextView,
                                        private val reactionRef: Ref.ObjectRef<String>) : View.OnClickListener {

            override fun onClick(v: View?) {
                goodSelectedView.visibility = View.VISIBLE
                confusedSelectedView.visibility = View.GONE
                badSelectedView.visibility = View.GONE
                // Hiding the details field does not clear it, so text typed after an earlier OKAY
                // or BAD choice is still read on submit.
                extraDetailsView.visibility = View.GONE
                submitButtonView.isEnabled = true
                reactionRef.element = "GOOD"
            }
        }

        class ConfusedReactionClickListener(private val goodSelectedView: ImageView,
                                            private val confusedSelectedView: ImageView,
                                            private val badSelectedView: ImageView,
                                            private val extraDetailsView: EditText,
                                            private val submitButtonView: TextView,
                                            private val reactionRef: Ref.ObjectRef<String>) : View.OnClickListener {

            override fun onClick(v: View?) {
                goodSelectedView.visibility = View.GONE
                confusedSelectedView.visibility = View.VISIBLE
                badSelectedView.visibility = View.GONE
                // The details field becomes visible only for the OKAY and BAD reactions.
                extraDetailsView.visibility = View.VISIBLE
                submitButtonView.isEnabled = true
                reactionRef.element = "OKAY"
            }
        }

        class BadReactionClickListener(private val goodSelectedView: ImageView,
                                       private val confusedSelectedView: ImageView,
                                       private val badSelectedView: ImageView,
                                       private val extraDetailsView: EditText,
                                       private val submitButtonView: TextView,
                                       private val reactionRef: Ref.ObjectRef<String>) : View.OnClickListener {

            override fun onClick(v: View?) {
                goodSelectedView.visibility = View.GONE
                confusedSelectedView.visibility = View.GONE
                badSelectedView.visibility = View.VISIBLE
                extraDetailsView.visibility = View.VISIBLE
                submitButtonView.isEnabled = true
                reactionRef.element = "BAD"
            }
        }

        /**
         * Sets the remind-later flag and timestamp that isTimeToPrompt uses for its 7-day wait,
         * then closes the feedback dialog.
         */
        class RemindLaterClickListener(private val dialogRef: Ref.ObjectRef<MaterialDialog?>) : View.OnClickListener {

            override fun onClick(v: View?) {
                val prefModel = loadPrefModel()
                prefModel.feedBackRemindLater = true
                prefModel.feedBackRemindLaterTimestamp = System.currentTimeMillis()
                savePrefModel(prefModel)
                dialogRef.element!!.dismiss()
            }
        }


        class FeedbackSubmitListener(private val extraDetailsView: EditText,
                                     private val reactionRef: Ref.ObjectRef<String>,
                                     private val dialogRef: Ref.ObjectRef<MaterialDialog?>,
                                     private val activity: Activity,
                                     private val extraInfo: String?) : View.OnClickListener {

            override fun onClick(v: View?) {

                // The dialog is dismissed before the model is built, but the EditText still holds
                // its text, so reading it afterwards works.
                dialogRef.element!!.dismiss()

                // Leading and trailing whitespace is removed, so a message of only spaces is sent
                // as an empty string.
                val additionalFeedbackFromUser = extraDetailsView.text.toString().trim()
                val feedBackModel =
                    FeedbackPrompt.buildFeedbackModel(
                        additionalFeedbackFromUser,
                        reactionRef.element,
                        extraInfo
                    )

                val broadCastIntent = Intent("SUBMIT_FEEDBACK_ACTION")
                // putExtra accepts the model only because FeedBackModel is Parcelable or
                // Serializable; the service reads it back under the "FEEDBACK_MODEL" key.
                broadCastIntent.putExtra(
                    "FEEDBACK_MODEL",
                    feedBackModel
                )
                // Work is enqueued with the application instance rather than the activity, so it
                // does not depend on the activity that showed the dialog.
                ElvaVelJobIntentService.enqueueWork(AppController.getInstance(), broadCastIntent)


                // Only a GOOD reaction leads on to the rate-us dialog; OKAY and BAD end after
                // sending the feedback.
                if (reactionRef.element == "GOOD") {
                    FeedbackPrompt.showRateUsDialog(
                        activity
                    )
                }
            }
        }

        class RateYesClickListener(private val rateUsDialogRef: Ref.ObjectRef<MaterialDialog?>,
        private  val activity: Activity) : View.OnClickListener{

            /**
             * Records the review time that maybeShowFeedback uses for its 180-day wait, clears the
             * "no" flag and resets both counters, so the counting starts over before any later
             * prompt.
             */
            override fun onClick(v: View?) {

                val prefModel = loadPrefModel()
                prefModel.isReviewSubmitted = true
                prefModel.reviewSubmittedTimestamp = System.currentTimeMillis()
                prefModel.isFeedBackNo = false
                prefModel.workflowCompletedCount = 0
                prefModel.appLaunchCount = 0
                savePrefModel(prefModel)
                rateUsDialogRef.element!!.dismiss()

                // The dialog is dismissed before the store is opened.
                AttachmentUtils.openPlayStore(activity)
            }

        }


        /**
         * Sets isFeedBackNo and reuses the remind-later timestamp, so isTimeToPrompt applies its
         * 7-day wait; isReviewSubmitted becomes false, so maybeShowFeedback is gated again by the
         * counters alone, which are not reset here.
         */
        class RateNoClickListener(private val rateUsDialogRef: Ref.ObjectRef<MaterialDialog?>): View.OnClickListener{
            override fun onClick(v: View?) {

                val prefModel = loadPrefModel()
                prefModel.isReviewSubmitted = false
                prefModel.feedBackRemindLaterTimestamp = System.currentTimeMillis()
                prefModel.isFeedBackNo = true
                savePrefModel(prefModel)
                rateUsDialogRef.element!!.dismiss()

            }

        }


    }

}
