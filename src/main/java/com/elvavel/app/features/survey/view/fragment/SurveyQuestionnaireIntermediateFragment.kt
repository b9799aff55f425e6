/*
 * Shows one survey step built from up to three parcelled inputs: an initial response object, a
 * completion message and a question. Arguments are read in onCreate and bound to the views in
 * onViewCreated. The question type string chooses which input widget is built, and that widget is
 * preselected from the saved response. A skip checkbox clears and disables the input and shows an
 * overlay. A caller gets the answer through resolveResponse, which maps the widget state back into
 * a Response for each question type, with any follow-up text read from its own field; links open
 * in a custom tab and option images open preview fragments.
 */
package com.elvavel.app.features.survey.view.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.customtabs.CustomTabsHelper
import com.elvavel.app.base.features.customradio.ImageTextRadioButton
import com.elvavel.app.base.features.customradio.ResourceImageRadioButton
import com.elvavel.app.base.features.deepLink.DeepLinkManagerActivity
import com.elvavel.app.base.features.previewImage.view.PreviewImageFragment
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.UiExtensions.resolveApiUrl
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.base.links.UriLauncher
import com.elvavel.app.features.survey.model.SurveyLinkModel
import com.elvavel.app.features.survey.model.getquestionnaire.CompletionMsg
import com.elvavel.app.features.survey.model.getquestionnaire.OptionsItem
import com.elvavel.app.features.survey.model.getquestionnaire.QuestionsItem
import com.elvavel.app.features.survey.model.getquestionnaire.Response
import com.elvavel.app.features.survey.model.getquestionnaire.ResponseObject
import com.elvavel.app.features.task.model.common.AttachmentsItem
import kotlinx.android.synthetic.main.fragment_survey_intermediate.*
import timber.log.Timber

/**
 * Only readArguments assigns these fields, and every method reads them through safe calls, so each
 * of the question, completion message, link and initial response may be absent and the matching
 * views then stay in their layout state.
 */
class SurveyQuestionnaireIntermediateFragment : BaseFragment(SurveyQuestionnaireIntermediateFragment.TAG) {

    override fun getScreenName(): String {
        return "Survey Questions"
    }

    private var responseObject: ResponseObject? = null
    private var questionItem: QuestionsItem? = null
    private var completionMsg: CompletionMsg? = null
    private var surveyLinkModel: SurveyLinkModel? = null

    /**
     * No-op Int callback passed as the ranking widget's item-click handler, so taps on ranking
     * items trigger nothing in this fragment.
     */
    private object EmptyIntConsumer : (Int) -> Unit {
        override fun invoke(index: Int) {}
    }

    /**
     * While a finger is down on the follow-up field, the parent is asked not to intercept touches,
     * so the gesture stays with the field; on ACTION_UP interception is allowed again. Returning
     * false leaves the event for the field's own handling.
     */
    private object FollowUpTouchListener : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Masking removes the pointer-index bits from the action, so the comparison sees only
            // the action code.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            return false
        }
    }
    /**
     * Same behaviour as FollowUpTouchListener, attached to the subjective answer field.
     */
    private object DisallowInterceptTouchListener : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            return false
        }
    }

    /**
     * Does nothing on click; setting it on the N/A overlay makes the overlay clickable, so the
     * overlay consumes taps on itself.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(_v: View?) {}
    }

    companion object Factory {
        private val TAG = SurveyQuestionnaireIntermediateFragment::class.java.simpleName
        /**
         * Each argument may be null. The keys written here must match the keys in readArguments;
         * note that "responseObject" is spelled differently from the upper-case keys.
         */
        fun create(
            questionItem: QuestionsItem? = null,
            completionMsg: CompletionMsg? = null,
            responseObject: ResponseObject? = null,
            surveyLinkModel: SurveyLinkModel? = null
        ): SurveyQuestionnaireIntermediateFragment {
            val fm = SurveyQuestionnaireIntermediateFragment()
            val args = Bundle()
            args.putParcelable("responseObject", responseObject)
            args.putParcelable("QUESTION_ITEM", questionItem)
            args.putParcelable("COMPLETION_MSG", completionMsg)
            args.putParcelable("SURVEY_LINK_MODEL", surveyLinkModel)
            fm.arguments = args
            return fm
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading arguments in onCreate sets the fields before onViewCreated binds them.
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_survey_intermediate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindQuestion uses the synthetic view references, which resolve only once the view is
        // inflated, so it runs here rather than in onCreate.
        bindQuestion()
    }

    private fun readArguments() {
        arguments?.let {
            questionItem = it.getParcelable("QUESTION_ITEM")
            completionMsg = it.getParcelable("COMPLETION_MSG")
            surveyLinkModel = it.getParcelable("SURVEY_LINK_MODEL")
            responseObject = it.getParcelable("responseObject")
        }
    }

    private fun bindQuestion() {
        // An initial response object puts a SurveyQuestionnaireInitialFragment, created with
        // false, into the child frame. This happens alongside the other blocks and does not
        // replace them.
        responseObject?.let {
            frame_for_init_fragment.visibility = View.VISIBLE
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.frame_for_init_fragment, SurveyQuestionnaireInitialFragment.newInstance(it, false))
            transaction.commit()
        }
        completionMsg?.let { msg ->
            img_survey_question_follow_up.visibility = View.VISIBLE
            msg.imageUrl?.let {
                // The image URL is resolved against the base URL before Glide loads it into the
                // follow-up image.
                GlideRequestManagers.with(this).load(resolveApiUrl(it, baseUrlProvider.getBaseUrl())).into(img_survey_question_follow_up)
            }
            tv_survey_question_follow_up.visibility = View.VISIBLE
            // The message text may name a string resource or be literal text. getIdentifier
            // returns 0 when no string resource has that name, and the raw text is then shown. For
            // example, text matching a resource name shows the localized string, while "Thank
            // you!" matches nothing and is shown as is. Null text looks up "" and shows null.
            val id = resources.getIdentifier(msg.text ?: "", "string", context2.packageName)
            tv_survey_question_follow_up.text = if (id == 0) msg.text else getString(id)

            surveyLinkModel?.let {
                tv_survey_link.visibility = View.VISIBLE
                // displayText, when present, becomes the label; the click handler always opens
                // surveyLinkText.
                if (it.displayText != null)  tv_survey_link.text = it.displayText
                else tv_survey_link.text = it.surveyLinkText
                // The underline flag is OR-ed in so any paint flags already set are kept.
                tv_survey_link.paintFlags = tv_survey_link.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                tv_survey_link.setOnClickListener(SurveyLinkClickListener(it, this))
            }
        }
        questionItem?.let { item ->
            item.text?.let {
                tv_survey_questionnaire_question.visibility = View.VISIBLE
                tv_survey_questionnaire_question.text = it
            }
            // The widgets are built before the skip listener is attached and before isChecked is
            // restored at 162. Restoring a saved not-applicable answer therefore fires the
            // listener, which calls logActionEvent and clears and disables the widgets just built.
            setupByQuestionType()
            // Only mandatory == true hides the skip box; null or false shows it.
            cb_survey_questionnaire_skip.visibility = if (questionItem?.mandatory == true) View.GONE else View.VISIBLE
            cb_survey_questionnaire_skip.setOnCheckedChangeListener { _, isChecked ->
                logActionEvent("survey_action", "survey_question_skip", "Survey")
                setInputEnabled(isChecked)
            }
            // With no saved response the box starts unchecked.
            cb_survey_questionnaire_skip.isChecked = questionItem?.response?.isNotApplicable() ?: false
        }

        // When both a completion message and a question are present,
        // show the divider and hide the skip option.
        letIfBothNotNull(completionMsg, questionItem) { _, _ ->
            divider_survey_question_follow_up.visibility = View.VISIBLE
            // This block runs after the question block, so this GONE overrides the visibility set
            // at 157.
            cb_survey_questionnaire_skip.visibility = View.GONE
        }
    }

    /**
     * Receives the skip checkbox state: true clears the input and disables it, false enables it
     * again. An unknown or null type only toggles the follow-up field.
     */
    private fun setInputEnabled(shouldSkipInput: Boolean) {
        if (shouldSkipInput) disableFollowUpInput() else enableFollowUpInput()
        questionItem?.questionType?.let { questionType ->
            when (questionType) {
                "SINGLE_SELECT_QUESTION_TEXT" -> {
                    // Single-select and Likert share the same radio group view, so both branches
                    // clear it the same way.
                    single_select_survey_questionnaire.clearCheckIf(shouldSkipInput)
                    setNotApplicableVisible(shouldSkipInput)
                }
                "SUBJECTIVE" -> {
                    // The answer text is cleared both when skipping and when unskipping. isEnabled
                    // reads the checkbox itself, which equals the argument when called from its
                    // change listener.
                    et_survey_questionnaire_add_feedback.setText(null)
                    et_survey_questionnaire_add_feedback.isEnabled = !cb_survey_questionnaire_skip.isChecked
                    tv_survey_questionnaire_add_feedback_error.showTextError(null)
                }
                "MULTI_SELECT_QUESTION_TEXT" -> {
                    multi_select_survey_questionnaire.clearCheckIf(shouldSkipInput)
                    setNotApplicableVisible(shouldSkipInput)
                }
                "LIKERT_SCALE" -> {
                    single_select_survey_questionnaire.clearCheckIf(shouldSkipInput)
                    setNotApplicableVisible(shouldSkipInput)
                }
                "THREE_POINT_SCALE" -> rating_scale_survey_questionnaire.setNotApplicable(shouldSkipInput)
                "FIVE_POINT_SCALE" -> rating_scale_survey_questionnaire.setNotApplicable(shouldSkipInput)
                "TEN_POINT_SCALE" -> rating_scale_survey_questionnaire.setNotApplicable(shouldSkipInput)
                "RANKING" -> {
                    ranking_survey_questionnaire.resetRankingList(shouldSkipInput)
                    setNotApplicableVisible(shouldSkipInput)
                }
            }
        }
    }

    /**
     * The overlay shows only while the question is skipped.
     */
    private fun setNotApplicableVisible(shouldSkipInput: Boolean) {
        frame_survey_NA.visibility = if (shouldSkipInput) View.VISIBLE else View.GONE
        frame_survey_NA.setOnClickListener(EmptyClickListener)
    }

    /**
     * Types must match these strings exactly. A null or unknown type builds no input widget, and
     * buildResponse returns null for it.
     */
    private fun setupByQuestionType() {
        questionItem?.questionType?.let { questionType ->
            when (questionType) {
                "SINGLE_SELECT_QUESTION_TEXT" -> setupSingleSelect()
                "SUBJECTIVE" -> setupSubjective()
                "MULTI_SELECT_QUESTION_TEXT" -> setupMultiSelect()
                "LIKERT_SCALE" -> setupLikertScale()
                "THREE_POINT_SCALE" -> setupThreePointScale()
                "FIVE_POINT_SCALE" -> setupFivePointScale()
                "TEN_POINT_SCALE" -> setupTenPointScale()
                "RANKING" -> setupRanking()
            }
        }
    }

    /**
     * The elvis branch runs only when completionMsg is null and gives the question text a 60dp
     * minimum height; when a message is present, minHeight is left unchanged. The same pattern
     * opens each setup method.
     */
    private fun setupSingleSelect() {
        completionMsg?.let {
        }?: kotlin.run {
            tv_survey_questionnaire_question.minHeight = appUtils.dpToPx(context2, 60f).toInt()
        }

        single_select_survey_questionnaire.visibility = View.VISIBLE
        val options = questionItem?.options
        val optionSize = options?.size ?: 0
        for (index in 0 until optionSize) {
            val radio = ResourceImageRadioButton(context2)
            val optionItem = options?.get(index)
            // A radio's id equals its option's list index. buildResponse later uses the checked id
            // as an index into options, so ids and option order must stay aligned.
            radio.id = index
            single_select_survey_questionnaire.addView(radio)
            radio.setCallbacks(
                onClickCallback = { showImagePreviewFor(optionItem?.imageUrl) },
                textFormatter = { openTab(it) }
            )
            radio.setText(optionItem?.value)
            radio.setImageUrl(optionItem?.imageUrl)
        }
        // The listener is set before preselection so that preselection can trigger setupFollowUp.
        single_select_survey_questionnaire.valueListeners = { setupFollowUp() }

        //Preselect the option from the previous response
        val preResponseIndex = questionItem?.response?.options?.get(0)?.order?.let { it-1 }
        // The listener is notified only when a follow-up question exists; without one,
        // setupFollowUp would do nothing anyway.
        single_select_survey_questionnaire.setSelectedCheckedId(preResponseIndex, notifyListener = questionItem?.followUpQuestion != null)
    }

    private fun setupMultiSelect() {
        completionMsg?.let {
        }?: kotlin.run {
            tv_survey_questionnaire_question.minHeight = appUtils.dpToPx(context2, 60f).toInt()
        }

        multi_select_survey_questionnaire.visibility = View.VISIBLE

        val optionSize = questionItem?.options?.size ?: 0
        for (i in 0 until optionSize) {
            val imageTextRadioButton = ImageTextRadioButton(context2)
            val optionItem = questionItem?.options?.get(i)
            // Same id-as-index scheme as single select; buildResponse relies on it.
            imageTextRadioButton.id = i
            multi_select_survey_questionnaire.addView(imageTextRadioButton)
            imageTextRadioButton.setCallbacks(
                onClickCallback = { showImagePreviewFor(optionItem?.imageUrl) },
                textFormatter = { openTab(it) }
            )
            imageTextRadioButton.setText(optionItem?.value)
            imageTextRadioButton.setImageUrl(optionItem?.imageUrl)
        }

        //Preselect the options from the previous response
        val responseOptionSize = questionItem?.response?.options?.size ?: 0
        val selectedIndices = arrayListOf<Int>()
        for (j in 0 until responseOptionSize) {
            val optionsItem = questionItem?.response?.options?.get(j)
            // Each saved 1-based order becomes a 0-based id, and entries with a null order are
            // skipped. For example, orders [1, 4] give ids [0, 3].
            optionsItem?.order?.let { selectedIndices.add(it - 1) }
        }

        multi_select_survey_questionnaire.valueListeners = { setupFollowUp() }
        multi_select_survey_questionnaire.setCheckedIds(selectedIndices)
    }

    private fun setupSubjective() {
        completionMsg?.let {
        }?: kotlin.run {
            // Subjective questions reset minHeight to 0 when there is no completion message.
            tv_survey_questionnaire_question.minHeight = 0
        }

        et_survey_questionnaire_add_feedback.visibility = View.VISIBLE
        et_survey_questionnaire_add_feedback.setOnTouchListener(DisallowInterceptTouchListener)
        et_survey_questionnaire_add_feedback.setText(questionItem?.response?.text)

        // Puts the cursor at the end of the restored answer, or at 0 when nothing was saved.
        et_survey_questionnaire_add_feedback.setSelection(questionItem?.response?.text?.length?:0)

        // A text answer has no selection event to trigger the follow-up, so the follow-up is set
        // up right away.
        setupFollowUp()

    }

    private fun setupLikertScale() {
        completionMsg?.let {
        }?: kotlin.run {
            tv_survey_questionnaire_question.minHeight = appUtils.dpToPx(context2, 60f).toInt()
        }

        single_select_survey_questionnaire.visibility = View.VISIBLE

        val likertStronglyAgree = ResourceImageRadioButton(context2)
        // Likert ids run from 4 down to 0 in the order the buttons are added, so the first button,
        // strongly agree, gets id 4. buildResponse adds 1, storing 5 for strongly agree and 1 for
        // strongly disagree.
        likertStronglyAgree.id = 4
        single_select_survey_questionnaire.addView(likertStronglyAgree)
        likertStronglyAgree.setText(getString(R.string.likert_strongly_agree))
        likertStronglyAgree.setImageResource(R.drawable.ic_face_expression_1)

        val likertAgree = ResourceImageRadioButton(context2)
        likertAgree.id = 3
        single_select_survey_questionnaire.addView(likertAgree)
        likertAgree.setText(getString(R.string.likert_agree))
        likertAgree.setImageResource(R.drawable.ic_face_expression_2)

        val likertNotSure = ResourceImageRadioButton(context2)
        likertNotSure.id = 2
        single_select_survey_questionnaire.addView(likertNotSure)
        likertNotSure.setText(getString(R.string.likert_not_sure))
        likertNotSure.setImageResource(R.drawable.ic_face_expression_3)

        val likertDisagree = ResourceImageRadioButton(context2)
        likertDisagree.id = 1
        single_select_survey_questionnaire.addView(likertDisagree)
        likertDisagree.setText(getString(R.string.likert_disagree))
        likertDisagree.setImageResource(R.drawable.ic_face_expression_4)

        val likertStronglyDisagree = ResourceImageRadioButton(context2)
        likertStronglyDisagree.id = 0
        single_select_survey_questionnaire.addView(likertStronglyDisagree)
        likertStronglyDisagree.setText(getString(R.string.likert_strongly_disagree))
        likertStronglyDisagree.setImageResource(R.drawable.ic_face_expression_5)

        single_select_survey_questionnaire.valueListeners = { setupFollowUp() }
        // The saved value is shifted back by 1 to find the id; for example, value 2 gives id 1,
        // "disagree". A null value stays null and selects nothing.
        single_select_survey_questionnaire.setSelectedCheckedId(questionItem?.response?.value?.minus(1), notifyListener = questionItem?.followUpQuestion != null)
    }

    private fun setupThreePointScale() {
        completionMsg?.let {
        }?: kotlin.run {
            tv_survey_questionnaire_question.minHeight = appUtils.dpToPx(context2, 60f).toInt()
        }

        rating_scale_survey_questionnaire.visibility = View.VISIBLE
        rating_scale_survey_questionnaire.setValueListeners {
            setupFollowUp()
        }
        // The saved value is passed unshifted, and buildResponse stores readSelectedRating's
        // result unshifted, so the rating view uses the same numbering in both directions.
        rating_scale_survey_questionnaire.setRatingScale(questionItem?.response?.value, 3, questionItem?.leftMostLabel, questionItem?.rightMostLabel, itemMargin = 8f)
    }

    private fun setupFivePointScale() {
        completionMsg?.let {
        }?: kotlin.run {
            tv_survey_questionnaire_question.minHeight = appUtils.dpToPx(context2, 60f).toInt()
        }

        rating_scale_survey_questionnaire.visibility = View.VISIBLE
        rating_scale_survey_questionnaire.setValueListeners { setupFollowUp() }
        rating_scale_survey_questionnaire.setRatingScale(questionItem?.response?.value, 5, questionItem?.leftMostLabel, questionItem?.rightMostLabel, itemMargin = 8f)
    }

    private fun setupTenPointScale() {
        completionMsg?.let {
        }?: kotlin.run {
            tv_survey_questionnaire_question.minHeight = appUtils.dpToPx(context2, 60f).toInt()
        }

        rating_scale_survey_questionnaire.visibility = View.VISIBLE
        rating_scale_survey_questionnaire.setValueListeners { setupFollowUp() }
        rating_scale_survey_questionnaire.setRatingScale(questionItem?.response?.value, 10, questionItem?.leftMostLabel, questionItem?.rightMostLabel, itemMargin = 8f)
    }

    private fun setupRanking() {
        completionMsg?.let {
        }?: kotlin.run {
            tv_survey_questionnaire_question.minHeight = appUtils.dpToPx(context2, 60f).toInt()
        }

        ranking_survey_questionnaire.visibility = View.VISIBLE
        // Tapping a ranking item does nothing, an item's image opens the preview, and its text
        // opens in a custom tab.
        ranking_survey_questionnaire.setCallbacks(
            onItemClick = EmptyIntConsumer,
            onImageBind = { url, _ -> showImagePreviewFor(url) },
            onTextClick = { openTab(it) }
        )

        // Saved ranked options, when present, replace the question's default option order.
        if(questionItem?.response?.options != null){
            ranking_survey_questionnaire.setRankingData(questionItem?.response?.options)
        }else{
            ranking_survey_questionnaire.setRankingData(questionItem?.options)
        }

        setupFollowUp()
    }

    private fun openTab(url: String?){

        val builder = CustomTabsIntent.Builder()

        builder.apply {
            // Sets the toolbar colour, the back-arrow close icon and the slide animations for
            // entering and leaving the tab.
            setToolbarColor(ContextCompat.getColor(context2, R.color.colorPrimary))

            setCloseButtonIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_back_white_24dp))
            setStartAnimations(context2, R.anim.slide_from_right, R.anim.slide_to_left)
            setExitAnimations(context2, R.anim.slide_from_left, R.anim.slide_to_right)

        }

        val customTabsIntent = builder.build()

        // Any NullPointerException from parsing or launching, for example from Uri.parse on a null
        // url, is turned into an invalid-link toast.
        try {
            CustomTabsHelper.launchUrl(activity2, customTabsIntent, Uri.parse(url), UriLauncher())
        } catch (e: NullPointerException) {
            Toast.makeText(context2, R.string.invalid_deep_link_url, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * May run on every value change. The follow-up text is loaded from the saved response only
     * while the field is empty, and the cursor moves to its end.
     */
    private fun setupFollowUp() {
        // Does nothing when the question has no follow-up text.
        questionItem?.followUpQuestion?.let { followUpQuestion ->
            gp_followup?.visibility = View.VISIBLE
            text_follow_up?.visibility = View.VISIBLE
            text_follow_up?.text = followUpQuestion
            et_survey_questionnaire_followup?.visibility = View.VISIBLE
            et_survey_questionnaire_followup?.isEnabled = true
            if (et_survey_questionnaire_followup?.text.isNullOrEmpty()) {
                et_survey_questionnaire_followup?.setText(questionItem?.response?.followUp)
            }
            et_survey_questionnaire_followup?.setSelection(et_survey_questionnaire_followup?.text?.length?:0)
            // Called on each value change, so the same listener is set again; requestChildFocus
            // tells the parent that this field is its focused child.
            et_survey_questionnaire_followup.setOnTouchListener(FollowUpTouchListener)
            et_survey_questionnaire_followup.parent.requestChildFocus(et_survey_questionnaire_followup, et_survey_questionnaire_followup)
        }
    }

    private fun showImagePreviewFor(imageUrl: String?) {
        // A null image URL is passed on as null; otherwise it is resolved against the base URL.
        val previewFragment = PreviewImageFragment.factory.newInstance(imageUrl?.let { resolveApiUrl(it, baseUrlProvider.getBaseUrl()) }, null)
        previewFragment.setListener(object : PreviewImageFragment.ImageClickListener {
            override fun onImageClick(url: String?) {
                // Tapping the image in the preview opens the full-image fragment.
                showFullImage(url)
            }
        })
        // The preview replaces fragment_holder in this fragment's own fragment manager and goes on
        // the back stack, so back returns here.
        fragmentManager?.beginTransaction()
            ?.addToBackStack("PreviewImageFragment")
            ?.replace(R.id.fragment_holder, previewFragment)
            ?.commit()
    }

    /**
     * Acts only when a follow-up question exists. Clearing the text makes readFollowUpText return
     * null while the question is skipped.
     */
    private fun disableFollowUpInput() {
        questionItem?.followUpQuestion?.let {
            et_survey_questionnaire_followup?.isEnabled = false
            et_survey_questionnaire_followup?.setText(null)
        }
    }

    /**
     * Re-enabling does not restore text cleared by disableFollowUpInput.
     */
    private fun enableFollowUpInput() {
        questionItem?.followUpQuestion?.let {
            et_survey_questionnaire_followup?.isEnabled = true
        }
    }

    /**
     * When isSkipFound is true, the skip box is ignored and the answer is always built from the
     * widgets. Otherwise a checked skip box gives an empty Response(). For example, isSkipFound
     * null with skip checked returns Response() without reading any widget.
     */
    fun resolveResponse(isSkipFound: Boolean?, validateInput: Boolean): Response? {
        return if (isSkipFound == true) {
            buildResponse(validateInput)
        } else {
            if (cb_survey_questionnaire_skip?.isChecked == true) {
                Response()
            } else {
                buildResponse(validateInput)
            }
        }
    }

    /**
     * Returns null when nothing is selected, when the subjective text is blank or when the type is
     * unknown. validateInput is passed on so the widgets decide whether to show warnings.
     */
    private fun buildResponse(validateInput: Boolean): Response? {
        return when (questionItem?.questionType) {
            "SINGLE_SELECT_QUESTION_TEXT" -> {
                val checkedId = single_select_survey_questionnaire.getCheckedIdOrWarn(validateInput)
                checkedId?.let {
                    // The checked id is the option index set in setupSingleSelect.
                    val options = questionItem?.options?.get(checkedId.toInt())
                    val optionsItem = listOf(options)
                    val followUp = readFollowUpText()
                    Response(options = optionsItem, followUp = followUp)
                }
            }
            "SUBJECTIVE" -> {
                val trimmedInput = et_survey_questionnaire_add_feedback.text
                // isBlank rejects empty and whitespace-only text; the stored answer is trimmed at
                // 502, so "  ok " is saved as "ok".
                if (trimmedInput.isBlank()) {
                    if (validateInput) tv_survey_questionnaire_add_feedback_error.showTextError(getString(R.string.rating_scale_validation))
                    // This return exits buildResponse directly with null, not just the when
                    // branch.
                    return null // early exit when input is blank
                } else {
                    if (validateInput) tv_survey_questionnaire_add_feedback_error.showTextError(null)
                }
                val answer = et_survey_questionnaire_add_feedback.text.trim().toString()
                val followUp = readFollowUpText()
                Response(followUp = followUp, text = answer)
            }
            "MULTI_SELECT_QUESTION_TEXT" -> {

                val checkedIds = multi_select_survey_questionnaire.getCheckedIdsOrWarn(validateInput)
                checkedIds?.let {
                    val optionsItems = mutableListOf<OptionsItem?>()
                    for (i in checkedIds) {
                        // Each checked id is the option's index, following setupMultiSelect.
                        val item = questionItem?.options?.get(i.toInt())
                        optionsItems.add(item)
                    }
                    val followUp = readFollowUpText()
                    Response(options = optionsItems, followUp = followUp)
                }

            }
            "LIKERT_SCALE" -> {
                val checkedId = single_select_survey_questionnaire.getCheckedIdOrWarn(validateInput)
               checkedId?.let {
                   // Shifts the Likert id to a 1-based value; for example, id 4 (strongly agree)
                   // becomes 5.
                   val value = checkedId.toInt() + 1
                   val followUp = readFollowUpText()
                   Response(value = value, followUp = followUp)
               }
            }
            "THREE_POINT_SCALE" -> {
                val checkId = rating_scale_survey_questionnaire.readSelectedRating(validateInput)
                checkId?.let {
                    // The rating is stored unchanged, matching the unshifted preselection at 355.
                    val value = checkId.toInt()
                    val followUp = readFollowUpText()
                    Response(value = value, followUp = followUp)
                }
            }
            "FIVE_POINT_SCALE" -> {
                val checkId = rating_scale_survey_questionnaire.readSelectedRating(validateInput)
                checkId?.let {
                    val value = checkId.toInt()
                    val followUp = readFollowUpText()
                    Response(value = value, followUp = followUp)
                }
            }
            "TEN_POINT_SCALE" -> {
                val checkId = rating_scale_survey_questionnaire.readSelectedRating(validateInput)
                checkId?.let {
                    val value = checkId.toInt()
                    val followUp = readFollowUpText()
                    Response(value = value, followUp = followUp)
                }
            }
            "RANKING" -> {
                // Ranking has no selection check: the current list order is always returned with a
                // non-null Response.
                val rankingList = ranking_survey_questionnaire.rankingList
                val followUp = readFollowUpText()
                Response(options = rankingList, followUp = followUp)
            }
            else -> null
        }
    }

    /**
     * Returns null when the question has no follow-up or its field is blank; otherwise it returns
     * the trimmed text.
     */
    private fun readFollowUpText(): String? {
        return if (questionItem?.followUpQuestion != null) {
            if (et_survey_questionnaire_followup.text.isNullOrBlank()) {
                return null
            } else {
                et_survey_questionnaire_followup.text.trim().toString()
            }
        } else {
            null
        }
    }

    /**
     * Opens the image full screen with an empty file name and downloading hidden. Like the
     * preview, it replaces fragment_holder and goes on the back stack.
     */
    fun showFullImage(url: String?) {
        val imageViewFragment = FullImageViewFragment.factory.newInstance(
                AttachmentsItem(
                        fileName = "",
                        fileUrl = url
                ),
            SHOW_DOWNLOAD = false
        )
        fragmentManager?.beginTransaction()
            ?.addToBackStack("FullImageViewFragment")
            ?.replace(R.id.fragment_holder, imageViewFragment)
            ?.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the link model and the fragment so a click can build the intent from the fragment's
     * activity and start it.
     */
    private class SurveyLinkClickListener(private val surveyLinkModel: SurveyLinkModel, private val fragment: SurveyQuestionnaireIntermediateFragment) : View.OnClickListener {
        override fun onClick(_v: View?) {
            surveyLinkModel.surveyLinkText?.let {
                var uri = Uri.parse(it)
                if (uri.scheme != "http" && uri.scheme != "https") {
                    uri = Uri.parse("http://$uri")
                }
                // The link goes to DeepLinkManagerActivity as its intent data rather than straight
                // to a browser.
                val intent = Intent(fragment.activity2, DeepLinkManagerActivity::class.java)
                val finalUri = Uri.parse(uri.toString())
                intent.data = finalUri
                fragment.startActivity(intent)
            }?: kotlin.run {
                // A null link text only logs and opens nothing.
                Timber.d("Survey link is null")
            }
        }
    }
}
