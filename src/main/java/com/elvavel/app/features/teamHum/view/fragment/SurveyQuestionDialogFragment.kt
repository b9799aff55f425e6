/*
 * Loads a survey questionnaire for a chosen template, lists its questions and submits them as a
 * new invite-based survey for a team. newInstance packs the template, user name and team id into
 * arguments, and onViewCreated reads them back before it wires the toolbar, view model, submit
 * button and list. A successful fetch fills the shared questions list and the questionnaire field,
 * and submitSurvey later embeds that questionnaire in its request. Error views and snackbars carry
 * the tags "fetchList" and "create", which the retry callbacks route back to fetching or
 * submitting. A successful submit shows a dialog whose button sets a result on the host activity
 * and finishes it.
 */
package com.elvavel.app.features.teamHum.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.features.teamHum.model.CompletionMsg
import com.elvavel.app.features.teamHum.model.CreateSurveyRequest
import com.elvavel.app.features.teamHum.model.EngagementQuestionnaireResponseObject
import com.elvavel.app.features.teamHum.model.Instance
import com.elvavel.app.features.teamHum.model.Question
import com.elvavel.app.features.teamHum.model.TemplateModel
import com.elvavel.app.features.teamHum.view.activity.TeamHumSurveyTypeActivity
import com.elvavel.app.adapters.SurveyQuestionAdapter
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_survey_question.*

class SurveyQuestionDialogFragment : BaseDialogFragment(TAG) {

    // Handed the questions list on the first bind only, and notified on later fetches.
    @Inject
    lateinit var surveyQuestionListAdapter: SurveyQuestionAdapter
    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>
    // Injected, but initViewModel replaces it with an instance scoped to this fragment, so that
    // call must run before any fetch or submit.
    @Inject
    lateinit var teamHumHomeViewModel: TeamHumViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    // Cleared and refilled on each successful fetch; the same list object is passed to the adapter
    // on the first bind.
    private val questions = mutableListOf<Question>()
    private var templateModel: TemplateModel? = null
    private var teamHumUserName: String? = null
    // Becomes 0 rather than null after readArguments when the key is absent, because
    // Bundle.getLong defaults to 0.
    private var teamId: Long? = null

    // Kept so the next submit attempt can dismiss a snackbar that is still showing.
    private var snackbar: Snackbar? = null
    // Null until a fetch succeeds with a response object, and a submit before then sends a null
    // questionnaire.
    private var questionnaire: EngagementQuestionnaireResponseObject? = null

    // The request has one instance keyed by the current time, is inactive with status
    // INVITE_BASED_SURVEY, and sets most optional fields to null. Its name is formatted from the
    // questionnaire name, the user name and today's date.
    private fun buildCreateSurveyRequest(): CreateSurveyRequest {
        val instances = mutableListOf<Instance>()
        // The instance id is the submit time in milliseconds, so each submit builds a different
        // instance.
        instances.add(Instance(System.currentTimeMillis(), "instance_1"))

        val completionMsg =
            CompletionMsg(
                "COMPLETION_IMAGE_ENVELOPE_ICON",
                false,
                getString(R.string.ty_for_your_valuable_Feedback)
            )

        return CreateSurveyRequest(
            isActive = false,
            allowPostCriteria = null,
            completionMsg = completionMsg,
            criteria = null,
            eligibilityCriteria = null,
            emailReminder = null,
            helpFooter = null,
            highlightedText = null,
            introMsg = null,
            instances = instances,
            isSelfEditable = null,
            isUiOverride = false,
            isPostCriteria = false,
            nearbyNumbers = null,
            name = resources.getString(
                R.string.teamhum_survey_create_name,
                questionnaire?.name,
                teamHumUserName,
                getHelper().formatDate(System.currentTimeMillis())
            ),
            privateName = null,
            postCriterias = null,
            pushReminders = null,
            questionnaire = questionnaire,
            reminderSettings = null,
            status = "INVITE_BASED_SURVEY",
            templateId = null
        )
    }

    // The keys must match the ones newInstance writes; without arguments all three fields keep
    // their defaults.
    private fun readArguments() {
        arguments?.let {
            templateModel = it.getParcelable("SURVEY_TEMPLATE")
            teamHumUserName = it.getString("TEAMHUM_USERNAME")
            teamId = it.getLong("TeamId")
        }
    }

    // The title stays empty when no template was passed, and back navigation closes only this
    // dialog.
    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.title = templateModel?.name
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
    }

    private fun initViewModel() {
        teamHumHomeViewModel =
            ViewModelProvider(this, viewModelFactory).get(TeamHumViewModel::class.java)
    }

    // Shows the exception view on a transport failure or a non-success code, and otherwise loads
    // questions into the list.
    private fun fetchQuestionnaire() {
        // Defers clearLoader to a later pass of the current thread's looper rather than running it
        // at once.
        Handler().post {
            clearLoader()
        }
        val userId = mCustomPreference.getLong("userId")
        // Falls back to template id 0 when no template was passed.
        val templateId = templateModel?.id ?: 0L
        teamHumHomeViewModel.getEngagementQuestionnaire(userId, templateId)
            .observe(this@SurveyQuestionDialogFragment) { response ->
                dismissLoader()
                // A null or error response shows the exception view tagged "fetchList", whose
                // retry lands in onRetryWith.
                if (response == null || response.isError) {
                    showEmptyView(
                        survey_layout_list_exception_view,
                        tag = "fetchList"
                    )
                    return@observe
                }
                val engagementQuestionnaireResponse = response.data
                // Code 1000 means success. Any other code, including a missing body or status, is
                // shown as a server error with the status description.
                when (engagementQuestionnaireResponse?.status?.code) {
                    1000 -> {
                        // Clearing first stops a retry from appending the questions twice.
                        questions.clear()
                        engagementQuestionnaireResponse?.responseObject?.let {
                            questionnaire = it
                            it.questions?.let { questions ->
                                if(!questions.isNullOrEmpty()) {
                                    this@SurveyQuestionDialogFragment.container_run_survey.visibility = View.VISIBLE
                                }
                                this@SurveyQuestionDialogFragment.questions.addAll(questions)
                            }
                        }
                        // Runs even when the response object is null, so the list still binds and
                        // can fall back to its empty state.
                        bindQuestionAdapter()
                    }
                    else -> {
                        showEmptyView(
                            survey_layout_list_exception_view,
                            engagementQuestionnaireResponse?.status?.desc,
                            isServerError = true,
                            tag = "fetchList"
                        )
                    }
                }
            }
    }


    // Dismisses any earlier snackbar and falls back to team id 0 when none was set.
    private fun submitSurvey() {
        snackbar?.dismissSnackbar()
        clearLoader()
        val userId = mCustomPreference.getLong("userId")
        teamHumHomeViewModel.createSurvey(userId, teamId ?: 0L, buildCreateSurveyRequest())
            .observe(this@SurveyQuestionDialogFragment) { response ->
                dismissLoader()
                // Transport failures get a short snackbar tagged "create", whose retry calls
                // submitSurvey again.
                if (response == null || response.isError) {
                    this@SurveyQuestionDialogFragment.snackbar = showSnackbar(
                        survey_question_root_view,
                        duration = Snackbar.LENGTH_SHORT,
                        tag = "create"
                    )
                    return@observe
                }
                val createSurveyResponse = response.data
                when (createSurveyResponse?.status?.code) {
                    1000 -> {
                        // Nothing is shown on success if the response carries no completion
                        // message.
                        showCompletionDialog(createSurveyResponse?.responseObject?.completionMsg)
                    }
                    // This code shows a long toast with no retry path, unlike other failures.
                    52004 -> {
                        Toast.makeText(
                            baseActivity,
                            R.string.teamhum_survey_submit_error,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    else -> {
                        // Other codes show the server's description in a retryable snackbar.
                        this@SurveyQuestionDialogFragment.snackbar = showSnackbar(
                            survey_question_root_view,
                            message = createSurveyResponse?.status?.desc,
                            duration = Snackbar.LENGTH_SHORT,
                            isServerError = true,
                            tag = "create"
                        )
                    }
                }
            }
    }

    // The first call attaches the adapter with the list, and later calls only refresh it because
    // the list is updated in place.
    private fun bindQuestionAdapter() {
        if (survey_question_list.adapter != null) {
            surveyQuestionListAdapter.notifyDataSetChanged()
        } else {
            surveyQuestionListAdapter.setQuestions(questions)
            survey_question_list.setAdapter(surveyQuestionListAdapter)
        }
    }

    // Must run before fetchQuestionnaire so the list has a layout manager when the adapter is
    // bound.
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
        survey_question_list.layoutManager = layoutManager
        showEmptyState()
        survey_question_list.setEmptyStateToRecyclerView(survey_layout_list_empty_view)
        survey_question_list.addItemDecoration(DividerItemDecoration(baseActivity, layoutManager.orientation))
    }

    private fun showEmptyState() {
        empty_tv.text = resources.getString(R.string.teamhum_survey_empty)
        holder_img.setImageDrawable(
            ContextCompat.getDrawable(
                baseActivity,
                R.drawable.ic_no_survey
            )
        )
    }

    // A null message shows no dialog. Otherwise the dialog shows a fixed header and loads the
    // image URL against the base URL. Its button closes both dialogs, reports IS_SURVEY_COMPLETED
    // to the host and finishes it, and the host is expected to be TeamHumSurveyTypeActivity.
    private fun showCompletionDialog(completionMessage: CompletionMsg?) {
        completionMessage?.let {
            MaterialDialog(baseActivity).show {
                // Not cancelable, so the positive button is the only way out and the result is
                // always set.
                cancelable(false)
                customView(R.layout.survey_submit_dialog, scrollable = true)
                getCustomView()?.let { view ->
                    val surveyFeedBackHeader =
                        view.findViewById<TextView>(R.id.survey_complete_msg)
                    surveyFeedBackHeader.text =
                        getString(R.string.teamhum_survey_create)
                    val surveyOKImageView =
                        view.findViewById<ImageView>(R.id.img_survey_question_follow_up)
                    // The image view keeps its layout content when the message has no image URL.
                    it.imageUrl?.let { imageUrl ->
                        GlideRequestManagers.with(this@SurveyQuestionDialogFragment).load(
                            imageUrl
                                .resolveApiUrl(this@SurveyQuestionDialogFragment.mBaseUrlProvider.getBaseUrl())
                        ).into(surveyOKImageView)
                    }
                }
                positiveButton(R.string.teamhum_survey_back) { dialog ->
                    dialog.dismiss()
                    // This closes the fragment itself as well as the MaterialDialog, before the
                    // host is finished.
                    dismiss()
                    val intent = Intent()
                    intent.putExtra("IS_SURVEY_COMPLETED", true)
                    (baseActivity as TeamHumSurveyTypeActivity).setResult(Activity.RESULT_OK, intent)
                    (baseActivity as TeamHumSurveyTypeActivity).finish()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_survey_question, container, false)
    }

    companion object Factory {
        private val TAG: String = SurveyQuestionDialogFragment::class.java.simpleName

        fun newInstance(
            templateModel: TemplateModel,
            teamHumUserName: String,
            teamId: Long
        ): SurveyQuestionDialogFragment {
            // Arguments are used so the values survive re-creation; readArguments reads the same
            // three keys.
            return SurveyQuestionDialogFragment()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable(
                            "SURVEY_TEMPLATE",
                            templateModel
                        )
                        putString("TEAMHUM_USERNAME", teamHumUserName)
                        putLong(
                            "TeamId",
                            teamId
                        )
                    }
                }
        }
    }

    // Arguments are read before the toolbar title and the fetch use them, and the view model is
    // set up before the fetch starts.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupToolbar()
        initViewModel()
        container_run_survey.setOnClickListener {
            submitSurvey()
        }
        setupRecyclerView()
        fetchQuestionnaire()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Only "fetchList" is handled, and other tags are ignored.
    override fun onRetryWith(tag: String?) {
        when (tag) {
            "fetchList" -> {
                fetchQuestionnaire()
            }
        }
    }

    // Only "create" is handled, so a failed submit can be retried from the snackbar.
    override fun onSnackRetryWith(tag: String?) {
        when (tag) {
            "create" -> {
                submitSurvey()
            }
        }
    }
}
