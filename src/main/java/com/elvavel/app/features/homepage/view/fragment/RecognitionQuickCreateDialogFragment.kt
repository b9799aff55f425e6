/*
 * Shows a quick dialog for creating a recognition from a message, a category and either chosen
 * individuals or chosen teams. The view models are built in onCreate, and the two search child
 * fragments are attached in onCreateView. Categories are then fetched in onViewCreated, and the
 * spinner, radios and buttons are wired only after a response with status code 1000. Selections
 * live in the two search view models and in selectionType and selectedCategory, and
 * submitRecognition and the more-details handoff both read them there. A successful create invokes
 * the caller's onRecognizeListReady callback, posts a global notification and dismisses the
 * dialog.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.util.mapToAutocompleteItems
import com.elvavel.app.base.viewmodel.ReportingManagerViewModel
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.feedback.ui.FeedbackPrompt
import com.elvavel.app.viewmodel.RecognizeCreateViewModel
import com.elvavel.app.features.announcement.model.common.TargetTeamsItem
import com.elvavel.app.features.recognize.model.CreateRecognization.RecognizeCreateRequest
import com.elvavel.app.features.recognize.model.RecognitionCategoryResponseObject
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeListItem
import com.elvavel.app.features.recognize.view.dialogfragment.RecognizeCreateDialogFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_recognition_quick_create.*

class RecognitionQuickCreateDialogFragment :
    BaseDialogFragment(TAG) {

    // Injected factory that must be set before onCreate, because initViewModel uses it there.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // These view models are scoped to this dialog; assignees and selectedTeams are read from them
    // during validation and submission.
    private lateinit var individualSearchViewModel: ReportingManagerViewModel
    private lateinit var recognizeCreateViewModel: RecognizeCreateViewModel
    private lateinit var teamSearchViewModel: TeamSearchViewModel
    // Holds the most recent snackbar shown for a failed create.
    private var snackbar: Snackbar? = null

    // Filled by buildCategoryNameList, which appends to the list; null names are kept here and
    // dropped later in buildCategoryItems.
    private val categoryNames = ArrayList<String?>()
    private var categoryItems: List<StringPair>? = null

    @Inject
    lateinit var individualSearchFragment: ManagerSearchFragment
    @Inject
    lateinit var teamSearchFragment: TeamSearchFragment

    // Either "INDIVIDUALS" or "TEAMS". It decides which search frame is visible and which branch
    // validateForm takes, and it is sent unchanged in both requests.
    private var selectionType: String = "INDIVIDUALS"
    // Rebuilt by validateForm in TEAMS mode from the ids of the selected teams.
    private var targetTeams: MutableList<TargetTeamsItem> = mutableListOf()
    private var selectedTeams: MutableList<TeamResponseItem> = mutableListOf()

    private var categories: MutableList<RecognitionCategoryResponseObject?> = ArrayList()
    // Null means no valid category is chosen, so validateForm fails; the spinner's text listener
    // resets it to null when the typed text stops matching.
    private var selectedCategory: StringPair? = null
    // Caller-supplied callback that receives the list returned by a successful create; it is also
    // handed on to the more-details dialog.
    private var onRecognizeListReady: ((List<RecognizeListItem>?) -> Unit)? = null

    // ------------------------ Lifecycle ------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here, before any view exists, so that fetchCategories and the click handlers can
        // rely on the view models.
        initViewModel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(baseActivity, R.style.QuickDialogFragment).apply {
            // Touching outside the dialog does not dismiss it, so a stray tap cannot discard typed
            // input.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_recognition_quick_create, container, false)

        // On recreation the fragment manager restores the child fragments itself, so they are
        // added only on first creation to avoid a second copy in each frame.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.frame_rnr_user_search, individualSearchFragment, "IndividualSearchFragment")
                .commit()

            childFragmentManager.beginTransaction()
                .add(R.id.frame_rnr_team_search, teamSearchFragment, "TeamSearchFragment")
                .commit()
        }

        // Resizes the window for the keyboard so the message and search fields stay reachable.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists because the response handler touches the synthetic view
        // references.
        fetchCategories()
    }

    // ------------------------ Init & Data ------------------------

    private fun initViewModel() {
        individualSearchViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ReportingManagerViewModel::class.java)

        recognizeCreateViewModel = ViewModelProvider(this, viewModelFactory)
            .get(RecognizeCreateViewModel::class.java)

        teamSearchViewModel = ViewModelProvider(this, viewModelFactory)
            .get(TeamSearchViewModel::class.java)

        // Both search flags are set before any search can run.
        individualSearchViewModel.activeOnly = false
        individualSearchViewModel.includeInactive = false
    }

    private fun fetchCategories() {

        // Stays visible until the observer receives a response.
        progress_bar.visibility = View.VISIBLE

        recognizeCreateViewModel.getRecognitionCategories()
            .observe(this) { response ->

                progress_bar.visibility = View.GONE

                // There are three outcomes: code 1000 fills the form; a non-error response with
                // another code shows the empty state with retry; a null or error response shows
                // the empty state without showRetry.
                if (response != null && !response.isError) {
                    if (response.data?.status?.code?.toInt() == 1000) {
                        // Cleared before refilling so that a retried fetch replaces the list
                        // instead of stacking onto it.
                        categories.clear()
                        response.data?.responseObject?.let { categories.addAll(it) }

                        if (!UiExtensions.isNullOrEmpty(categories)) {
                            // For example, with [A, B, C] where only C is default, index 2 selects
                            // C; with no default, index 0 selects A.
                            val defaultCategory =
                                categories[findDefaultCategoryIndex()]

                            if (defaultCategory != null) {
                                // The default is stored with its raw name in both halves of the
                                // pair.
                                selectedCategory = StringPair(
                                    defaultCategory.name,
                                    defaultCategory.name
                                )

                                // Shows the display label for the category, while selectedCategory
                                // keeps the raw name.
                                categorySpinner.setText(
                                    helper.getRecognitionCategoryLabel(
                                        selectedCategory?.second,
                                        baseActivity
                                    )
                                )
                            }
                        }
                        // These setup calls run only on a successful fetch, so until then the
                        // buttons, spinner and radios have no listeners.
                        sv_qc_rnr_dialog_fragment.visibility = View.VISIBLE
                        buildCategoryNameList()
                        setupCategorySpinner()
                        setupMoreDetailsClick()
                        setupActionButtons()
                        setupSelectionRadios()

                    } else {
                        // The retry tag comes back through onRetryWith, which calls
                        // fetchCategories again.
                        showEmptyState(
                            layout_error_recog_create_view,
                            response.data?.status?.desc,
                            showRetry = true,
                            retryWith = "ACTION_FETCH_CATEGORY"
                        )
                    }

                } else {
                    showEmptyState(
                        layout_error_recog_create_view,
                        response?.data?.status?.desc,
                        retryWith = "ACTION_FETCH_CATEGORY"
                    )
                }
            }
    }

    // The last category flagged default wins; for example, defaults at indices 1 and 3 give 3. An
    // empty list gives 0, but the caller only asks when the list is non-empty.
    private fun findDefaultCategoryIndex(): Int {
        var defaultIndex = 0

        if (!UiExtensions.isNullOrEmpty(categories)) {
            categories.forEachIndexed { index, category ->
                if (category?.isDefault == true) {
                    defaultIndex = index
                }
            }
        }
        return defaultIndex
    }


    private fun buildCategoryNameList() {
        if (!UiExtensions.isNullOrEmpty(categories)) {
            for (category in categories) {
                categoryNames.add(category?.name)
            }
        }
    }

    // Maps the non-null names to autocomplete items, with labels taken from
    // helper.getRecognitionCategoryLabel.
    private fun buildCategoryItems() {
        categoryItems =
            mapToAutocompleteItems(categoryNames.filterNotNull()) { category ->
                helper.getRecognitionCategoryLabel(
                    category,
                    baseActivity
                )
            }
    }


    private fun setupCategorySpinner() {
        buildCategoryItems()

        // This is a safe cast; if the view is not that spinner type, the adapter, the click
        // listener and the text listener are all skipped.
        val spinner = categorySpinner as? CustomArrayAdapterAutoCompleteSpinner<StringPair>

        spinner?.createAdapter(categoryItems ?: arrayListOf())

        // Picking an item clears the category error and stores the picked pair as the selection.
        spinner?.setOnItemClickListener { parent, _, position, _ ->
            UiExtensions.setErrorMessage(qc_rnr_category, null)
            val selectedItem = parent?.getItemAtPosition(position)
            selectedCategory = selectedItem as? StringPair
        }

        if (spinner != null) {
            // Any edit that makes the text differ from selectedCategory.second drops the
            // selection. For example, deleting one letter of a picked name nulls it, so the user
            // must pick from the list again.
            UiExtensions.addOnTextChangedListener(spinner) { text, _, _, _ ->

                if ((selectedCategory != null) && (selectedCategory?.second != text.toString())) {
                    selectedCategory = null
                }
            }
        }
    }

    // Each radio is kept exclusive by hand; its handler unchecks the other one. Switching mode
    // clears the other mode's selections, so only one kind of recipient is submitted.
    fun setupSelectionRadios() {
        rb_everyone.setOnClickListener {
            if (it is RadioButton && it.isChecked) {
                selectionType = "INDIVIDUALS"
                rb_everyone.isChecked = true
                rb_teams.isChecked = false
                tv_qc_rnr_select_individual.text = getString(R.string.select_individuals)
                frame_rnr_user_search.visibility = View.VISIBLE
                frame_rnr_team_search.visibility = View.GONE

                teamSearchViewModel.selectedTeams.clear()
            }
        }
        rb_teams.setOnClickListener {
            if (it is RadioButton && it.isChecked) {
                selectionType = "TEAMS"
                rb_teams.isChecked = true
                rb_everyone.isChecked = false
                tv_qc_rnr_select_individual.text = getString(R.string.select_teams)
                frame_rnr_user_search.visibility = View.GONE
                frame_rnr_team_search.visibility = View.VISIBLE

                individualSearchViewModel.assignees.clear()
            }
        }
    }

    private fun setupMoreDetailsClick() {
        moreDetails.setOnClickListener {

            logEvent("recoginze_home_add_details", null)

            // Copies the field's current value at click time for the request.
            val selectionType = selectionType
            val assignDtoList = individualSearchViewModel.assignees
                .mapNotNull { it?.userId?.toLong() }

            val category = selectedCategory?.first

            // Built from the current input without calling validateForm, so any field may still be
            // empty when it is handed off.
            val reqData = RecognizeCreateRequest(
                selectionType,
                teamSearchViewModel.selectedTeams.toList(),
                tv_qc_add_message.text.toString(),
                individualSearchViewModel.assignees.toList(),
                category
            )

            val createDialogFragment = RecognizeCreateDialogFragment.create(
                mode = "MORE_DETAILS",
                request = reqData
            )

            // Forwarded so the full dialog can deliver the resulting list to the same caller.
            createDialogFragment.setOnRecognizeListReady(
                onRecognizeListReady
            )

            createDialogFragment.show(
                baseActivity.supportFragmentManager,
                "RecognizeCreateDialogFragment"
            )
            // The quick dialog closes once the full dialog is shown, so the full dialog replaces
            // it.
            dismiss()
        }
    }

    private fun setupActionButtons() {
        submitButton.setOnClickListener { submitRecognition() }
        cancelButton.setOnClickListener { dismiss() }
    }

    // Hides the old errors first, then checks every field without stopping early, so all problems
    // show at once. Any selectionType other than the two known values is invalid.
    private fun validateForm(): Boolean {
        tv_error_comment.visibility = View.GONE
        tv_user_team_select_error.visibility = View.GONE
        var isValid = true

        if (tv_qc_add_message.text.isNullOrBlank()) {
            tv_error_comment.visibility = View.VISIBLE
            isValid = false
        }
        when (selectionType) {
            "INDIVIDUALS" -> {
                if (individualSearchViewModel.assignees.size == 0) {
                    tv_user_team_select_error.visibility = View.VISIBLE
                    tv_user_team_select_error.text =
                        baseActivity.getString(R.string.error_recognize_create_no_individual)
                    isValid = false
                } else {
                    tv_user_team_select_error.visibility = View.GONE
                }
            }
            "TEAMS" -> {
                // Teams with a null teamId are kept in selectedTeams but left out of targetTeams.
                val fetchedTeams = getSelectedTeams()
                if (!UiExtensions.isNullOrEmpty(fetchedTeams)) {
                    selectedTeams.clear()
                    targetTeams.clear()
                    // Replaces the list object with the freshly fetched one, not just its
                    // contents.
                    selectedTeams = fetchedTeams
                    for (tgt in fetchedTeams) {
                        tgt.teamId?.let { id ->
                            targetTeams.add(TargetTeamsItem(id.toLong()))
                        }
                    }
                } else {
                    tv_user_team_select_error.visibility = View.VISIBLE
                    tv_user_team_select_error.text =
                        baseActivity.getString(R.string.announcement_team_selection_error)
                    isValid = false
                }
            }
            else -> isValid = false
        }
        if (selectedCategory == null) {
            UiExtensions.setErrorMessage(qc_rnr_category, getString(R.string.recognition_category_error))
            isValid = false
        }
        return isValid
    }

    private fun getSelectedTeams(): MutableList<TeamResponseItem> {
        val selection = teamSearchViewModel.selectedTeams
        // Copies only the non-null entries into a new list; the result is empty when nothing is
        // selected.
        return selection.mapNotNullTo(ArrayList()) { it }

    }

    private fun submitRecognition() {

        // Validation has already shown its errors, so this just stops.
        if (!validateForm()) {
            return
        }
        clearLoader()
        toggleKeyboard()
        logEvent("recognize_home_recognize_click", null)

        // The selections are pushed into the create view model first, because createRecognition
        // itself takes only the message, type and category.
        recognizeCreateViewModel.setSelectedAssignees(
            individualSearchViewModel.assignees)

        recognizeCreateViewModel.setSelectedTeams(
            teamSearchViewModel.selectedTeams)

        val message = tv_qc_add_message.text.toString()
        val category = selectedCategory?.first

        recognizeCreateViewModel.createRecognition(message, selectionType, category)
            .observe(this) { response ->
                dismissLoader()

                // A null or error response gets a snackbar without retry. Code 1000 is success.
                // Any other code gets a snackbar with retry, which comes back through
                // onSnackRetryWith.
                if (!(response != null && !response.isError)) {
                    snackbar = showApiExceptionOnSnackBar(
                        sv_qc_rnr_dialog_fragment,
                        response?.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        tag = "create"
                    )
                } else {
                    if (response.data?.status?.code?.toInt() == 1000) {
                        // Success flow
                        FeedbackPrompt.incrementWorkflowCount()
                        FeedbackPrompt.maybeShowFeedback(
                            baseActivity,
                            "Recognize Someone"
                        )

                        // The callback may be null, in which case nothing is delivered.
                        onRecognizeListReady?.invoke(
                            response.data?.recognizeList
                        )

                        // Posted under the recognition module key with the add action type.
                        globalNotificationServer.postNotification(
                            "GLOBAL_RECOGNITION_MODULE",
                            "GLOBAL_RECOGNITION_LIST_DATA_WORKFLOW",
                            actionType = "GLOBAL_NOTIFICATION_ADD"
                        )
                        dismiss()
                    } else {
                        snackbar = showApiExceptionOnSnackBar(
                            sv_qc_rnr_dialog_fragment,
                            response.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            showRetryButton = true,
                            tag = "create"
                        )
                    }
                }
            }
    }

    override fun onRetryWith(TAG_FOR_API_CALL: String?) {
        // Only the category-fetch tag triggers a retry; any other tag, or null, is ignored.
        if (TAG_FOR_API_CALL != null) {
            if (TAG_FOR_API_CALL.contentEquals("ACTION_FETCH_CATEGORY")) {
                fetchCategories()
            }
        }
    }

    override fun onSnackRetryWith(TAG_FOR_API_CALL: String?) {
        // Every snackbar retry resubmits whatever its tag is, and the form is validated again
        // first.
        submitRecognition()
    }

    fun setOnRecognizeListReady(listener: ((List<RecognizeListItem>?) -> Unit)?) {
        // Should be set before the dialog is shown; null is accepted and disables delivery.
        onRecognizeListReady = listener
    }

    companion object {
        /**
         * Passed to the BaseDialogFragment constructor.
         */
        private val TAG = RecognitionQuickCreateDialogFragment::class.java.simpleName
    }
}
