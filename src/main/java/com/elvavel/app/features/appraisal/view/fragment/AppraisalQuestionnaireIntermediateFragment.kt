/*
 * Shows one appraisal item and turns what the user enters back into a Response. The item is a
 * goal, a competency question or a plain question, chosen by flags in the fragment arguments.
 * newInstance packs the items into arguments, onCreate reads them back, and onViewCreated runs
 * setupViews, whose bindByType picks one of three binders. Each rated binder hosts a
 * RatingScaleFragment under the tag "RatingScaleFragment"; its change listener records
 * selectedOption and runs updateFollowUp, which decides whether a follow-up question and the
 * feedback field appear. The host then calls buildResponse, where a checked not applicable box
 * overrides every other input.
 */
package com.elvavel.app.features.appraisal.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.ratingBar.view.fragment.RatingScaleFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.appraisal.model.competency.CompetencyQuestionItem
import com.elvavel.app.features.appraisal.model.getquestionaire.FollowUpQuestionsItem
import com.elvavel.app.features.appraisal.model.getquestionaire.GoalsItem
import com.elvavel.app.features.appraisal.model.getquestionaire.QuestionsItem
import com.elvavel.app.features.appraisal.model.getquestionaire.Response
import com.elvavel.app.appraisal.adapter.ContributorResponseAdapter
import com.elvavel.app.features.goal.view.activity.GoalDetailActivity
import com.elvavel.app.features.survey.model.ContributorResponseItem
import javax.inject.Inject

class AppraisalQuestionnaireIntermediateFragment : BaseFragment(
    "AppraisalQuestionnaireIntermediateFragment"
) {

    /**
     * The item for the plain and subjective question modes; isSubjectiveScale, updateFollowUp and
     * buildResponse also read it outside the goal mode.
     */
    private var question: QuestionsItem? = null
    private var goal: GoalsItem? = null
    private var competencyQuestion: CompetencyQuestionItem? = null
    /**
     * bindByType tests isGoal first, so when both flags are true the goal layout wins; when both
     * are false the plain question layout is used.
     */
    private var isGoal = false
    private var isCompetency = false
    /**
     * The follow-up picked by the latest updateFollowUp run; buildResponse reads its mandatory
     * flag and id.
     */
    private var followUpQuestion: FollowUpQuestionsItem? = null
    /**
     * The last value passed to a rating change listener; it is still null when bindQuestion first
     * calls updateFollowUp, before any rating has changed.
     */
    private var selectedOption: Int? = null
    /**
     * One injected adapter instance; showContributors hands it fresh data through setData on each
     * call rather than creating a new adapter.
     */
    @Inject
    lateinit var mContributorResponseAdapter: ContributorResponseAdapter
    /**
     * Read from the custom preference under the key as written, with an unchecked cast to a map;
     * because of lazy it is read once, on first use in bindGoal, and may be null.
     */
    private val entitlements by lazy { getCustomPreference()
        .getObject("ENITLEMENT_ID", HashMap::class.java) as HashMap<String, Boolean>? }

    companion object {
        /**
         * Every item goes into the arguments bundle, so the fragment can be recreated from them;
         * the keys must stay identical to those in readArguments, and null items are stored as
         * null.
         */
        fun newInstance(
            question: QuestionsItem? = null,
            goal: GoalsItem? = null,
            competencyQuestion: CompetencyQuestionItem? = null,
            isGoal: Boolean = false,
            isCompetency: Boolean = false
        ): AppraisalQuestionnaireIntermediateFragment {
            return AppraisalQuestionnaireIntermediateFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("QUESTION_ITEM", question)
                    putParcelable("GOALS_ITEM", goal)
                    putParcelable("COMPETENCY_ITEM", competencyQuestion)
                    putBoolean("IS_GOAL", isGoal)
                    putBoolean("IS_COMPETENCY", isCompetency)
                }
            }
        }
    }

    /**
     * Public read access to the mode flags for the code that hosts this fragment.
     */
    fun isCompetency() = isCompetency
    fun isGoal() = isGoal

    /**
     * Walks the follow-ups in list order and takes the first match: ALWAYS_ASK matches whatever is
     * selected, OPTION_BASED only when its options contain selectedOption. For example, with
     * selectedOption 2 and follow-ups [OPTION_BASED [4,5], OPTION_BASED [1,2]], the second one is
     * shown. When nothing matches, a subjective question still gets its plain feedback field.
     */
    private fun updateFollowUp() {
        // Cleared first, so a follow-up matched by an earlier rating cannot remain and make
        // buildResponse demand text for it.
        followUpQuestion = null
        question?.followupQuestions?.forEach {
            if(it?.rulePredicate == "ALWAYS_ASK"){
                followUpQuestion = it
                showFollowUp()
                // This return leaves updateFollowUp itself, not just the forEach lambda, so the
                // subjective fallback below is skipped once a follow-up is shown.
                return
            } else if (it?.rulePredicate == "OPTION_BASED") {
                if (it.options?.contains(selectedOption) == true) {
                    followUpQuestion = it
                    showFollowUp()
                    return
                }
            }
        }
        if (question?.subjective == true) bindFeedbackText()
    }

    /**
     * Goals use the goal's scale name; the competency and plain modes both read question, whatever
     * was passed for it.
     */
    private fun isSubjectiveScale(): Boolean {
        return if (isGoal) {
            goal?.scaleName == "SUBJECTIVE"
        } else {
            question?.scaleName == "SUBJECTIVE"
        }
    }

    /**
     * The field is pre-filled with the saved question response text, so reopening a question with
     * a shown follow-up restores the earlier answer.
     */
    private fun showFollowUp() {
        followupQuestionTextView.visibility = View.VISIBLE
        subjectiveResponseEditText.visibility = View.VISIBLE
        followupQuestionTextView.text = followUpQuestion?.text
        subjectiveResponseEditText.setText(question?.response?.responseText)
    }

    /**
     * Only ever hides the not applicable box, for goals, competencies and mandatory questions; in
     * every other case it keeps the visibility set by the layout.
     */
    private fun updateNotApplicable() {
        if (isCompetency || isGoal) notApplicableCheckBox.visibility = View.GONE
        question?.mandatory?.let { if (it) notApplicableCheckBox.visibility = View.GONE }
    }

    /**
     * For a non-empty list it shows the contributor views and gives the list a new vertical layout
     * manager each time; an empty or null list only hides the group.
     */
    private fun showContributors(contributorResponse: List<ContributorResponseItem?>?) {
        if (contributorResponse?.isNotEmpty() == true) {
            ratedByConstraintLayout.visibility = View.VISIBLE
            horizontalDividerView.visibility = View.VISIBLE
            ratedByTextView.visibility = View.VISIBLE
            contributorRecyclerView.visibility = View.VISIBLE
            contributorRecyclerView.layoutManager = LinearLayoutManager(
                getBaseContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            contributorRecyclerView.adapter = mContributorResponseAdapter.apply {
                setData(sortContributors(contributorResponse) ?: arrayListOf())
            }
        } else {
            ratedByConstraintLayout.visibility = View.GONE
        }
    }

    /**
     * Sorts ascending by level; compareBy places null levels (and null items) before any number.
     * Example: levels [2, 0, 1] become [0, 1, 2] and the level 0 entry is relabelled. The sorted
     * list holds the same item objects, so the new name is written onto the caller's item as well.
     */
    private fun sortContributors(list: List<ContributorResponseItem?>?): List<ContributorResponseItem?>? {
        val sortedList = list?.sortedWith(compareBy { it?.level })
        // The lowest level is the employee's own entry
        if (sortedList?.getOrNull(0)?.level == 0) {
            sortedList.getOrNull(0)?.contributor?.name = getString(R.string.appraisal_pending_on_self)
        }
        return sortedList
    }

    /**
     * Each of these getters calls findViewById on every access and uses requireView, so it only
     * works between onCreateView and the destruction of the view.
     */
    private val subjectiveResponseEditText
        get() = requireView().findViewById<EditText>(R.id.et_appraisal_questionnaire_add_feedback)

    private val contributorRecyclerView
        get() = requireView().findViewById<RecyclerView>(R.id.rv_rated_by)

    private val followupQuestionTextView
        get() = requireView().findViewById<TextView>(R.id.tv_appraisal_questionnaire_followup_question)

    private val tvValError
        get() = requireView().findViewById<TextView>(R.id.tv_appraisal_questionnaire_add_feedback_error)

    private val ratedByTextView
        get() = requireView().findViewById<TextView>(R.id.tv_rated_by_key)

    private val notApplicableCheckBox
        get() = requireView().findViewById<AppCompatCheckBox>(R.id.cb_appraisal_questionnaire_NA)

    private val horizontalDividerView
        get() = requireView().findViewById<View>(R.id.divider)

    /**
     * A ConstraintLayout Group, so setting its visibility changes every view it references
     * together.
     */
    private val ratedByConstraintLayout
        get() = requireView().findViewById<Group>(R.id.group_contributor)

    private val competencyQuestionTextView
        get() = requireView().findViewById<TextView>(R.id.tv_appraisal_questionnaire_question)

    private val goalQuestionTextView
        get() = requireView().findViewById<TextView>(R.id.tv_appraisal_goal_question)

    private val goalNameTextView
        get() = requireView().findViewById<TextView>(R.id.tv_appraisal_goal_name)

    private val goalStartDateTextView
        get() = requireView().findViewById<TextView>(R.id.tv_appraisal_goal_start_date)

    private val goalEndDateTextView
        get() = requireView().findViewById<TextView>(R.id.tv_appraisal_goal_end_date)

    private val goalTargetMetricsTextView
        get() = requireView().findViewById<TextView>(R.id.tv_appraisal_goal_target_metrics)

    private val goalAchievementTextView
        get() = requireView().findViewById<TextView>(R.id.tv_appraisal_goal_achievementmetric_value)

    private val goalCompletionPercentageView
        get() = requireView().findViewById<ConstraintLayout>(R.id.cl_appraisal_goal_achievementmetric_percentage)

    private val closedDateTextView
        get() = requireView().findViewById<TextView>(R.id.tv_appraisal_goal_completed_date)

    private val goToGoalTextView
        get() = requireView().findViewById<TextView>(R.id.btn_appraisal_goal_view_detail)

    private val goalLinearLayout
        get() = requireView().findViewById<LinearLayout>(R.id.ll_appraisal_goal_completed_by)

    private val closeByProfileImageView
        get() = requireView().findViewById<ProfileImageView>(R.id.iv_close_by_profile)

    private val closeByNameTextView
        get() = requireView().findViewById<TextView>(R.id.tv_appraisal_goal_completed_by_name)

    private val completionProgressBar
        get() = requireView().findViewById<ProgressBar>(R.id.pb_appraisal_goal_target_achievement_value)

    private val completionValueTextView
        get() = requireView().findViewById<TextView>(R.id.tv_appraisal_target_achievement_completed_value)

    private val completionErrorImageView
        get() = requireView().findViewById<ImageView>(R.id.img_appraisal_rating_break)

    /**
     * Arguments are read here, before any view exists, so every binder called from onViewCreated
     * already sees the items.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is discarded; the inflated appraisal layout is what is returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fragment_appraisal_intermediate,
            container, false
        )
    }

    override fun getScreenName(): String {
        return "Appraisal Questions"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null saved state means the child fragment manager has already restored the
        // RatingScaleFragment, so the binders must not add a second one.
        setupViews(savedInstanceState != null)
    }

    /**
     * Binding must come first: the binders set the not applicable box from the saved response, and
     * the field's enabled state below is derived from that box.
     */
    private fun setupViews(ignoreFragmentReplacement: Boolean) {
        bindByType(ignoreFragmentReplacement)
        subjectiveResponseEditText.isEnabled = !notApplicableCheckBox.isChecked
        updateNotApplicable()
        // Keeps the parent from stealing the touch while the feedback field scrolls
        subjectiveResponseEditText.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Releasing on ACTION_UP hands touch handling back to the parent once the finger
            // lifts.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event for the EditText to handle as usual.
            false
        }

        // The event is logged only when the box gets checked, but both directions clear the
        // feedback text and its error and toggle the field.
        notApplicableCheckBox.setOnClickListener {
            if (notApplicableCheckBox.isChecked) {
                logActionEvent(
                    "appraisal_action",
                    "not_applicable_selected",
                    "Appraisal"
                )
            }
            with(
                (childFragmentManager.findFragmentByTag("RatingScaleFragment") as RatingScaleFragment?)
            )
            {
                // The null-safe call skips the subjective scale, where no rating fragment was
                // added.
                this?.setNotApplicable(notApplicableCheckBox.isChecked)
            }
            subjectiveResponseEditText.setText(null)
            subjectiveResponseEditText.isEnabled = !notApplicableCheckBox.isChecked
            UiExtensions.showTextError(tvValError, null)
        }
    }

    /**
     * Each branch binds its own item and then shows the contributor responses that belong to that
     * same item.
     */
    private fun bindByType(ignoreFragmentReplacement: Boolean) {
        when {
            isGoal -> {
                bindGoal(ignoreFragmentReplacement)
                showContributors(goal?.contributorResponses)
            }

            isCompetency -> {
                showQuestionView(ignoreFragmentReplacement)
                showContributors(competencyQuestion?.contributorResponses)
            }

            else -> {
                bindQuestion(ignoreFragmentReplacement)
                showContributors(question?.contributorResponses)
            }
        }
    }

    /**
     * Each goal detail view is shown only when its value is present; its text is "label, one
     * space, value", passed to createColorSpan with the primary text color and the label string.
     */
    private fun bindGoal(ignore: Boolean) {
        competencyQuestionTextView.visibility = View.GONE
        goalQuestionTextView.visibility = View.VISIBLE
        goalQuestionTextView.text = getString(R.string.goal_question)
        goal?.text?.let {
            goalNameTextView.visibility = View.VISIBLE
            goalNameTextView.text = UiExtensions.createColorSpan(
                "${getString(R.string.goal_name)}${getString(R.string.one_space)}$it",
                ContextCompat.getColor(getBaseContext(), R.color.textColorPrimary),
                getString(R.string.goal_name)
            )
        }
        // Start, due and closing dates are all converted with toLong and passed to
        // formatMediumDate.
        goal?.startDate?.let {
            goalStartDateTextView.visibility = View.VISIBLE
            goalStartDateTextView.text = UiExtensions.createColorSpan(
                "${getString(R.string.goal_start_date)}${getString(R.string.one_space)}${
                    getHelper().formatMediumDate(
                        it.toLong()
                    )
                }",
                ContextCompat.getColor(getBaseContext(), R.color.textColorPrimary),
                getString(R.string.goal_start_date)
            )
        }
        goal?.dueDate?.let {
            goalEndDateTextView.visibility = View.VISIBLE
            goalEndDateTextView.text = UiExtensions.createColorSpan(
                "${getString(R.string.goal_end_date)}${getString(R.string.one_space)}${
                    getHelper().formatMediumDate(
                        it.toLong()
                    )
                }",
                ContextCompat.getColor(getBaseContext(), R.color.textColorPrimary),
                getString(R.string.goal_end_date)
            )
        }
        // The unit is looked up as a string resource by name; getIdentifier returns 0 when no such
        // resource exists, including for a null unit turned into "", and then UNIT_OTHER is used
        // with the value.
        goal?.targetMetric?.let {
            goalTargetMetricsTextView.visibility = View.VISIBLE
            val resourceId = resources.getIdentifier(
                it.unit ?: "", "string", getBaseContext().packageName
            )
            val measureValue = it.value ?: 0.0
            // Whole numbers lose their decimals: 5.0 shows as "5", while 5.5 shows as "5.5"; a
            // null value counts as 0.0 and shows as "0".
            val value = if (measureValue % 1 == 0.toDouble()) {
                String.format("%d", measureValue.toLong())
            } else {
                String.format("%s", measureValue)
            }
            goalTargetMetricsTextView.text = UiExtensions.createColorSpan(
                "${getString(R.string.goal_target_metrics)}${getString(R.string.one_space)}${if (resourceId == 0) getString(
                    R.string.UNIT_OTHER,
                    value
                ) else getString(resourceId, value)}",
                ContextCompat.getColor(getBaseContext(), R.color.textColorPrimary),
                getString(R.string.goal_target_metrics)
            )
        }
        goal?.achievementMetric?.let {
            goalAchievementTextView.visibility = View.VISIBLE
            val resourceId = resources.getIdentifier(
                it.unit ?: "", "string", getBaseContext().packageName
            )
            val measureValue = it.value ?: 0.0
            val value = if (measureValue % 1 == 0.toDouble()) {
                String.format("%d", measureValue.toLong())
            } else {
                String.format("%s", measureValue)
            }
            goalAchievementTextView.text = UiExtensions.createColorSpan(
                "${getString(R.string.appraisal_goal_achievement)}${getString(R.string.one_space)}${
                    if (resourceId == 0) getString(
                        R.string.UNIT_OTHER,
                        value
                    ) else getString(
                        resourceId,
                        value
                    )
                }",
                ContextCompat.getColor(getBaseContext(), R.color.textColorPrimary),
                getString(R.string.appraisal_goal_achievement)
            )
        }
        // The bar is split into three ranges, each passing values with 120 to
        // getHelper().percentage. Up to 100 both progress layers use the value; above 100 up to
        // 120 the primary layer stays at the 100 mark. For 110.5 the primary layer gets
        // percentage(100, 120), the secondary percentage(110, 120), and the text reads "110.50 %".
        goal?.achievementPercentage?.let {
            val achievementPercentage = it.toDouble()
            goalCompletionPercentageView.visibility = View.VISIBLE
            when {
                achievementPercentage <= 100 -> {
                    completionProgressBar.progress =
                        getHelper().percentage(achievementPercentage.toInt(), 120)
                    completionProgressBar.secondaryProgress =
                        getHelper().percentage(achievementPercentage.toInt(), 120)
                    completionValueTextView.text =
                        String.format("%,.2f %%", achievementPercentage)
                    completionErrorImageView.visibility = View.GONE
                }

                // The lower bound repeats what the previous branch already excludes; negative
                // values fall into that first branch.
                achievementPercentage > 100 && achievementPercentage <= 120 -> {
                    completionProgressBar.progress = getHelper().percentage(100, 120)
                    completionProgressBar.secondaryProgress =
                        getHelper().percentage(achievementPercentage.toInt(), 120)
                    completionValueTextView.text =
                        String.format("%,.2f %%", achievementPercentage)
                    completionErrorImageView.visibility = View.GONE
                }

                else -> {
                    completionProgressBar.progress = getHelper().percentage(100, 120)
                    // Above 120 the secondary layer is set to a fixed 100 instead of a percentage,
                    // and the error image appears; the text still shows the real value, such as
                    // "135.00 %".
                    completionProgressBar.secondaryProgress = 100
                    completionValueTextView.text =
                        String.format("%,.2f %%", achievementPercentage)
                    completionErrorImageView.visibility = View.VISIBLE
                }
            }
        }
        goal?.closingDate?.let {
            closedDateTextView.visibility = View.VISIBLE
            closedDateTextView.text = UiExtensions.createColorSpan(
                "${getString(R.string.goal_completed_date)}${getString(R.string.one_space)}${
                    getHelper().formatMediumDate(
                        it.toLong()
                    )
                }",
                ContextCompat.getColor(getBaseContext(), R.color.textColorPrimary),
                getString(R.string.goal_completed_date)
            )
        }
        // The close-by name falls back to the empty_string resource when the user has no name.
        goal?.closedByUser?.let {
            goalLinearLayout.visibility = View.VISIBLE
            closeByProfileImageView.bindUserProfile(it.profileImg, it.name, getHelper())
            closeByNameTextView.text = it.name ?: getString(R.string.empty_string)
        }
        // The detail button appears whenever the map has any entry for ENABLE_GOALS; with no map
        // at all it keeps its layout visibility.
        entitlements?.let {
            if (it["ENABLE_GOALS"] != null) {
                goToGoalTextView.visibility = View.VISIBLE
                goToGoalTextView.setOnClickListener {
                    // A click does nothing when the goal has no id; otherwise the id is sent as a
                    // Long under the extra "Id".
                    goal?.id?.let { id ->
                        startActivity(
                            Intent(getBaseContext(), GoalDetailActivity::class.java).apply {
                                putExtra("Id", id.toLong())
                            }
                        )
                    }
                }
            }
        }
        // Goals always show the feedback field, whether or not they have a follow-up.
        bindFeedbackText()
        // Only a fresh creation adds the rating fragment; the goal path sets no rating listener,
        // so rating changes never trigger follow-ups for goals.
        if (!ignore) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(
                R.id.frame_appraisal_questionnaire,
                RatingScaleFragment.newInstance(
                    selectedValue = goal?.response?.responseValue,
                    scaleValue = goal?.scaleValue,
                    lowerLimitText = goal?.leftMostLabel,
                    upperLimitText = goal?.rightMostLabel,
                    isNA = goal?.response?.isNotApplicable,
                    margin = 16f
                ),
                "RatingScaleFragment"
            )
            transaction.commit()
        }
        // Set after the rating fragment is added, from the goal's saved response; setupViews then
        // enables or disables the field to match.
        notApplicableCheckBox.isChecked = goal?.response?.isNotApplicable == true
    }

    /**
     * After recreation, the rating fragment restored under the tag gets the same listener that the
     * fresh paths set; when no fragment is found, nothing is attached.
     */
    private fun attachRestoredRatingListener() {
        (childFragmentManager.findFragmentByTag("RatingScaleFragment") as RatingScaleFragment?)
            ?.setRatingChangeListener {
                // Everything tied to the previous rating is hidden and cleared first, then
                // updateFollowUp shows only what fits the new value.
                followupQuestionTextView.visibility = View.GONE
                subjectiveResponseEditText.setText(null)
                UiExtensions.showTextError(tvValError, null)
                subjectiveResponseEditText.visibility = View.GONE
                selectedOption = it
                updateFollowUp()
            }
    }

    /**
     * Goals get their own hint and saved goal text; the other modes keep whatever hint was set
     * before and load the question's saved text.
     */
    private fun bindFeedbackText() {
        subjectiveResponseEditText.visibility = View.VISIBLE
        if (isGoal) {
            subjectiveResponseEditText.hint =
                getString(R.string.appraisal_goal_cycle_comment)
            subjectiveResponseEditText.setText(goal?.response?.responseText)
        } else {
            subjectiveResponseEditText.setText(question?.response?.responseText)
        }
    }

    /**
     * A subjective scale gets only the feedback field and no rating fragment, with no minimum
     * height on the question; any other scale gets a rating fragment and a 120 dp minimum.
     */
    private fun bindQuestion(ignore: Boolean) {
        goalQuestionTextView.visibility = View.GONE
        goalNameTextView.visibility = View.GONE
        goalStartDateTextView.visibility = View.GONE
        goalEndDateTextView.visibility = View.GONE
        goalTargetMetricsTextView.visibility = View.GONE
        closedDateTextView.visibility = View.GONE
        goToGoalTextView.visibility = View.GONE
        goalLinearLayout.visibility = View.GONE
        competencyQuestionTextView.visibility = View.VISIBLE
        if (isSubjectiveScale()) {
            bindFeedbackText()
            competencyQuestionTextView.minHeight = 0
        } else {
            subjectiveResponseEditText.hint = getString(R.string.followup_response)
            competencyQuestionTextView.minHeight =
                getHelper().dpToPx(getBaseContext(), 120f).toInt()
            if (!ignore) {
                val ratingScaleFragment = RatingScaleFragment.newInstance(
                    selectedValue = question?.response?.responseValue,
                    scaleValue = question?.scaleValue,
                    lowerLimitText = question?.leftMostLabel,
                    upperLimitText = question?.rightMostLabel,
                    isNA = question?.response?.isNotApplicable,
                    margin = 16f
                )
                // Any rating change resets the follow-up area and recomputes it for the new value.
                ratingScaleFragment.setRatingChangeListener {
                    followupQuestionTextView.visibility = View.GONE
                    subjectiveResponseEditText.setText(null)
                    UiExtensions.showTextError(tvValError, null)
                    subjectiveResponseEditText.visibility = View.GONE
                    selectedOption = it
                    updateFollowUp()
                }
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(R.id.frame_appraisal_questionnaire, ratingScaleFragment, "RatingScaleFragment")
                transaction.commit()
            } else attachRestoredRatingListener()
            // With follow-ups present, everything starts hidden and updateFollowUp runs at once,
            // so an ALWAYS_ASK follow-up shows before the user rates anything.
            if (!UiExtensions.isNullOrEmpty(question?.followupQuestions)) {
                followupQuestionTextView.visibility = View.GONE
                UiExtensions.showTextError(tvValError, null)
                subjectiveResponseEditText.visibility = View.GONE
                updateFollowUp()
            } else if (question?.subjective == true) bindFeedbackText()
        }
        competencyQuestionTextView.text = question?.text
        // Restores the not applicable state from the saved response; setupViews then disables the
        // field when it is checked.
        notApplicableCheckBox.isChecked = (question?.response?.isNotApplicable == true)
    }

    /**
     * Competency items always use a rating fragment with isNA false and get no follow-up pass at
     * bind time; follow-ups can appear only after a rating change.
     */
    private fun showQuestionView(ignore: Boolean) {
        goalQuestionTextView.visibility = View.GONE
        goalNameTextView.visibility = View.GONE
        goalStartDateTextView.visibility = View.GONE
        goalEndDateTextView.visibility = View.GONE
        goalTargetMetricsTextView.visibility = View.GONE
        closedDateTextView.visibility = View.GONE
        goToGoalTextView.visibility = View.GONE
        goalLinearLayout.visibility = View.GONE
        with(competencyQuestionTextView) {
            visibility = View.VISIBLE
            minHeight = getHelper().dpToPx(getBaseContext(), 120f).toInt()
        }
        if (!ignore) {
            val ratingScaleFragment = RatingScaleFragment.newInstance(
                selectedValue = competencyQuestion?.responseValue,
                scaleValue = competencyQuestion?.scaleValue,
                lowerLimitText = competencyQuestion?.leftMostLabel,
                upperLimitText = competencyQuestion?.rightMostLabel,
                isNA = false,
                margin = 16f
            )
            ratingScaleFragment.setRatingChangeListener {
                followupQuestionTextView.visibility = View.GONE
                subjectiveResponseEditText.setText(null)
                UiExtensions.showTextError(tvValError, null)
                subjectiveResponseEditText.visibility = View.GONE
                selectedOption = it
                updateFollowUp()
            }
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.frame_appraisal_questionnaire, ratingScaleFragment, "RatingScaleFragment")
            transaction.commit()
        } else attachRestoredRatingListener()
        competencyQuestionTextView.text = competencyQuestion?.text
    }

    /**
     * Returns null when the input is incomplete; performValidation only controls whether errors
     * are shown and whether a partial answer may be returned. The order is fixed: the not
     * applicable box wins, then a subjective scale needs non-blank text, then a rating scale needs
     * a selected value and, for a mandatory follow-up, non-blank text. Example: rating 4 with a
     * mandatory follow-up and the field holding "  " gives null and, when validating, the error.
     */
    fun buildResponse(performValidation: Boolean): Response? {
        if (notApplicableCheckBox.isChecked)
            // A checked box returns an empty Response at once, ignoring the rating and any text.
            return Response()
        if (isSubjectiveScale()) {
            return if (subjectiveResponseEditText.text.isBlank()) {
                if (performValidation) {
                    UiExtensions.showTextError(
                        tvValError,
                        getString(R.string.rating_scale_validation)
                    )
                }
                null
            } else {
                if (performValidation) UiExtensions.showTextError(tvValError, null)
                Response(responseText = subjectiveResponseEditText.text.trim().toString())
            }
        } else {
            val response = Response()
            when {
                // For goals and subjective questions, non-blank feedback is kept first, so a
                // partial response can still carry it when no rating is selected.
                isGoal -> subjectiveResponseEditText.text?.takeIf { it.isNotBlank() }?.let {
                    response.responseText = it.trim().toString()
                }

                question?.subjective == true -> subjectiveResponseEditText.text?.takeIf { it.isNotBlank() }?.let {
                    response.responseText = it.trim().toString()
                }
            }
            // The rating fragment is looked up by the same tag it was added under.
            with(childFragmentManager.findFragmentByTag("RatingScaleFragment") as RatingScaleFragment)
            {
                parseSelectedValue(performValidation)?.let {
                    response.responseValue = it.toInt()
                    if (followUpQuestion?.mandatory == true && subjectiveResponseEditText.text.isBlank()) {
                        if (performValidation) {
                            UiExtensions.showTextError(
                                tvValError,
                                getString(R.string.rating_scale_validation)
                            )
                        }
                        return null
                    }
                    if (performValidation) UiExtensions.showTextError(tvValError, null)
                    // This overwrites any earlier text with the trimmed field, which may be an
                    // empty string; the follow-up id is attached only when real text is present.
                    response.responseText = subjectiveResponseEditText.text.trim().toString()
                    if (!response.responseText.isNullOrBlank()) response.followupQuestionId = followUpQuestion?.id
                    return response
                }
            }
            // Without a selected rating, a call that is not validating still returns the partial
            // response, as long as its isNotApplicable is not true; a validating call falls
            // through to null.
            if (!performValidation && response.isNotApplicable != true)
                return response
        }
        return null
    }

    /**
     * Uses the same keys as newInstance; without arguments the fields keep their null and false
     * defaults, and getBoolean also yields false for a missing key.
     */
    private fun readArguments() {
        arguments?.let { bundle ->
            question = bundle.getParcelable("QUESTION_ITEM")
            goal = bundle.getParcelable("GOALS_ITEM")
            competencyQuestion = bundle.getParcelable("COMPETENCY_ITEM")
            isGoal = bundle.getBoolean("IS_GOAL")
            isCompetency = bundle.getBoolean("IS_COMPETENCY")
        }
    }
}
