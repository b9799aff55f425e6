/*
 * Shows a questionnaire's landing details: the person, cycle name, end time, whether answers are
 * anonymous, and an optional resend section with sender and comment. newInstance copies fields of
 * a ResponseObject into the arguments Bundle. onCreate reads them back into private fields through
 * loadArguments, and onViewCreated writes those fields into the views through populateViews. The
 * order matters: populateViews only reads the fields, so they must be loaded before the view is
 * created. Missing values fall back to Bundle defaults (0, null, false), which leave the matching
 * views as laid out.
 */
package com.elvavel.app.features.appraisal.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.appraisal.model.getquestionaire.FeedbackResendModel
import com.elvavel.app.features.appraisal.model.getquestionaire.ResponseObject
import com.elvavel.app.features.appraisal.model.getquestionaire.User
import com.elvavel.app.utils.AppDisplayHelper

class AppraisalQuestionnaireInitialFragment : BaseFragment("AppraisalQuestionnaireInitialFragment") {

    private var anonymous: Boolean = false
    /**
     * Zero means no end date, so populateViews leaves the end-time view untouched.
     */
    private var endDate: Long = 0
    private var cycleName: String? = null
    private var user: User? = null
    private var feedbackResendModel: FeedbackResendModel? = null

    override fun getScreenName() = "Appraisal Landing"

    private fun loadArguments() {
        // With no arguments every field keeps its default: not anonymous, no end date, no user, no
        // resend data.
        val args = arguments ?: return
        endDate = args.getLong(KEY_END_DATE)
        cycleName = args.getString(KEY_CYCLE_NAME)
        user = args.getParcelable(KEY_USER)
        anonymous = args.getBoolean(KEY_ANONYMOUS)
        feedbackResendModel = args.getParcelable(KEY_RESEND_MODEL)
    }

    private fun populateViews() {
        // requireView throws when no view exists, so this method is safe to call only between
        // onViewCreated and onDestroyView, which is where it is called.
        requireView().findViewById<ProfileImageView>(R.id.iv_appraisal_questionnaire_profile)
            .bindUserProfile(user?.profileImg, user?.name, helper)

        requireView().findViewById<TextView>(R.id.tv_appraisal_questionnaire_name).text = user?.name
        if (cycleName != null) requireView().findViewById<TextView>(R.id.tv_appraisal_questionnaire_cycle_name).text = cycleName
        if (endDate != 0L) requireView().findViewById<TextView>(R.id.tv_appraisal_questionnaire_end_time).text = helper.formatDateTimeWithPrefix(endDate)
        // Chooses between two string resources; a missing anonymous flag reads as false and picks
        // the false text.
        requireView().findViewById<TextView>(R.id.tv_appraisal_questionnaire_anonymous).text =
            hostContext.getString(if (anonymous) R.string.is_anonymous_true else R.string.is_anonymous_false)

        // The resend section is shown only when the resender's name is known
        val name = feedbackResendModel?.from?.user?.name
        if (name != null) {
            requireView().findViewById<Group>(R.id.group_resent_items).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_appraisal_resent_by_name).text = name

            requireView().findViewById<ProfileImageView>(R.id.iv_appraisal_resent_by_profile)
                .bindUserProfile(feedbackResendModel?.from?.user?.imageUrl, name, helper)


            // A null comment shows the long_dash string, so text from an earlier bind never
            // remains.
            requireView().findViewById<TextView>(R.id.tv_appraisal_resent_comment_value).let { textView ->
                val comment = feedbackResendModel?.from?.comment
                if (comment != null) {
                    textView.text = comment
                } else {
                    textView.text = getString(R.string.long_dash)
                }
            }

        } else {
            // Visibility is set in both branches, so the group never relies on its layout default.
            requireView().findViewById<Group>(R.id.group_resent_items).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_appraisal_initial, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val KEY_END_DATE = "END_DATE"
        private const val KEY_CYCLE_NAME = "CYCLE_NAME"
        private const val KEY_USER = "USER_OBJECT"

        private const val KEY_ANONYMOUS = "IS_ANONYMOUS"
        private const val KEY_RESEND_MODEL = "RESEND_MODEL"

        /**
         * A null response still yields a fragment whose Bundle holds null user and cycle name
         * entries.
         */
        fun newInstance(response: ResponseObject?): AppraisalQuestionnaireInitialFragment {
            val fragment = AppraisalQuestionnaireInitialFragment()
            val args = Bundle().apply {
                // The key is written only when a date exists; otherwise getLong returns 0 and no
                // end time is shown.
                response?.endDate?.let { putLong(KEY_END_DATE, it.toLong()) }

                response?.feedbackResendModel?.let {
                    putParcelable(KEY_RESEND_MODEL, it)
                }
                // These entries are written even when null, and getString and getParcelable then
                // return null.
                putString(KEY_CYCLE_NAME, response?.cycleName)
                putParcelable(KEY_USER, response?.user)
                // Left out when null, so getBoolean later returns false.
                response?.anonymous?.let { putBoolean(KEY_ANONYMOUS, it) }

            }
            fragment.arguments = args
            return fragment
        }
    }
}
