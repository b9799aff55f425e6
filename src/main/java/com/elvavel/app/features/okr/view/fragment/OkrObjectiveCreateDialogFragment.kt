/*
 * Drives a full-screen form for creating an OKR objective, or for editing an existing or draft
 * one, and sends it to the server through ObjectiveEditViewModel. Arguments read in onCreate set
 * the mode: an id of null or 0 means create and any other id means update, while isDraft,
 * draftOptionVisible and isFromUnalignedFlow change states, menu items and which applicability
 * choices stay enabled. onViewCreated wires the views in a fixed order and fills them from a
 * passed objective, then loads alignable objectives, draft teams and key result metric configs.
 * Form state lives in fields (keyResults, objectiveType, the two calendars with their selected
 * flags, and alignedObjective), and the build methods copy these into the request object. Failures
 * show a snackbar whose action tag onSnackRetryWith maps back to the matching call.
 */
package com.elvavel.app.features.okr.view.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.util.showInputError
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.di.providers3.GoalCreateViewModel
import com.elvavel.app.features.okr.enums.ObjectiveKind as ObjectiveType
import com.elvavel.app.features.okr.model.AlignedObjective
import com.elvavel.app.features.okr.model.KeyResultsItem
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.okr.adapter.OkrKeyResultsAdapter
import com.elvavel.app.okr.viewmodel.ObjectiveCountViewModel
import com.elvavel.app.okr.viewmodel.ObjectiveDetailViewModel
import com.elvavel.app.okr.viewmodel.ObjectiveEditViewModel
import com.elvavel.app.okr.viewmodel.OkrDashboardViewModel
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.CustomScrollableLinearLayoutManager
import com.elvavel.app.utils.SpacingItemDecoration
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import javax.inject.Inject

/**
 * Dialog fragment for creating or editing an OKR objective.
 *
 * Supports multiple key results, team-scoped objectives, date validation,
 * draft saving, and a save-or-discard confirmation dialog.
 *
 * Call [Factory.newInstance] to obtain an instance.
 */
class OkrObjectiveCreateDialogFragment : BaseDialogFragment(TAG) {

    /**
     * Used for every ViewModelProvider lookup in initViewModel, so it must be injected before
     * onCreate runs.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Supplies the current user's id for alignable objective lookups. It also holds the stored
     * user object that is shown as creator when no objective detail is passed.
     */
    @Inject lateinit var customPreference: PreferenceStore<Any>
    @Inject lateinit var tracker: BaseUrlProvider

    /**
     * Carries the create, update and alignable-objective requests made by this form.
     */
    private lateinit var okrObjectiveViewModel: ObjectiveEditViewModel
    private lateinit var mTeamSearchViewModel: TeamSearchViewModel
    private lateinit var mOKRDetailViewModel: ObjectiveDetailViewModel
    private lateinit var mOkrDashBoardViewModel: OkrDashboardViewModel

    /**
     * The objective the user picked in the align field. It is reset to null when the field is
     * cleared or its text stops matching the pick, and both build methods copy it into the
     * request.
     */
    private var alignedObjective: AlignedObjective? = null
    /**
     * Adapter for the key results list. setKeyResults is called only on the first refresh; later
     * changes just notify it.
     */
    @Inject lateinit var mKeyResultsListAdapter: OkrKeyResultsAdapter
    /**
     * Added as a child fragment by showTeamSearch. refreshTeams is called on it after
     * selectedTeams has been replaced from a loaded objective.
     */
    @Inject lateinit var mTeamSearchFragment: TeamSearchFragment

    /**
     * Working list of key results, shown in the list and copied into each request. The add-another
     * control is hidden once the list reaches 5 entries.
     */
    private var keyResults: ArrayList<KeyResultsItem> = arrayListOf()
    /**
     * Becomes INDIVIDUAL, ORGANIZATION or TEAM when a radio listener runs. readArguments
     * overwrites this default with the argument, or with an empty string when the argument is
     * absent; in that case no radio button is checked at start.
     */
    private var objectiveType: String = "INDIVIDUAL"

    /**
     * The calendars always hold a value from setupDatePickers, so these flags record whether a
     * date was really chosen or loaded. When a flag is false the request gets a null date, and
     * full validation fails.
     */
    private var startDateSelected: Boolean = false
    private var dueDateSelected: Boolean = false

    /**
     * Created in setupDatePickers and handed to the pickers opened by setupDateClickListeners.
     */
    private var startDateListener: DatePickerDialog.OnDateSetListener? = null
    private var dueDateListener: DatePickerDialog.OnDateSetListener? = null

    /**
     * Initialised in setupDatePickers, which onViewCreated runs before any code reads them. They
     * hold the chosen day together with the time of day at which they were created.
     */
    private lateinit var calendarSelectedStartDate: Calendar
    private lateinit var calendarSelectedDueDate: Calendar
    /**
     * The last error snackbar, kept so the next request can dismiss it before it starts.
     */
    private var snackbar: Snackbar? = null

    private lateinit var mGoalCreateViewModel: GoalCreateViewModel

    /**
     * Null or 0 selects the create path in the toolbar and in the discard dialog. Any other value
     * is the id sent to updateObjective and the id used to fetch draft teams.
     */
    private var objectiveId: Long? = null

    /**
     * The most recently opened key result dialog. Its add listener is set right after show, and
     * that listener decides whether the result is appended or replaces an existing item.
     */
    private var keyResultDialog: KeyResultDialogFragment? = null
    private lateinit var mOkrHomeViewModel: ObjectiveCountViewModel
    @Inject lateinit var accessRightHelper: AccessRightsChecker

    /**
     * Filled by fetchGoalConfigs and passed to each key result dialog. It is cleared and refilled
     * only on a successful load.
     */
    private val goalConfigItems = ArrayList<GoalConfigItem>()

    /**
     * True when a draft is being edited. In that case loadDraftTeams fetches its teams, a done
     * edit sets the state to ACTIVE, the type radios stay enabled, and updateObjective skips the
     * detail model.
     */
    private var isDraft = false
    /**
     * Controls the save-as-draft menu item and whether BACK is intercepted to show the discard
     * prompt.
     */
    private var draftOptionVisible = false
    /**
     * The objective passed in the arguments. bindObjectiveDetails fills the form from it, and
     * buildEditObjective writes the form back into this same object.
     */
    private var objectiveDetail: OKRObjectiveDetailResponseObject? = null

    /**
     * Invoked only after a successful create in submitObjective, never after an update.
     */
    private var callback: (() -> Unit)? = null
    /**
     * When true, changing the applicability radio does not clear or reload the aligned objective,
     * and bindObjectiveDetails limits the choices based on the loaded type.
     */
    private var isFromUnalignedFlow: Boolean = false

    companion object Factory {
        private val TAG = OkrObjectiveCreateDialogFragment::class.java.simpleName

        /**
         * Null flags are stored as false. The bundle keys must match the ones readArguments reads
         * back, character for character. Example: newInstance(objectiveType = "TEAM") stores id 0,
         * so the toolbar later takes the create path.
         */
        fun newInstance(
            objectId: Long = 0L,
            objectiveType: String,
            detailObject: OKRObjectiveDetailResponseObject? = null,
            isDraft: Boolean? = false,
            draftOptionVisible: Boolean? = false,
            isFromUnalignedFlow: Boolean? = false,
        ): OkrObjectiveCreateDialogFragment {
            val fragment = OkrObjectiveCreateDialogFragment()
            val bundle = Bundle()
            bundle.putLong("Id", objectId)
            bundle.putString("OKR_OBJECTIVE_TYPE", objectiveType)
            bundle.putParcelable("OKR_OBJECTIVE", detailObject)
            bundle.putBoolean("IS_OBJECTIVE_DRAFT", isDraft ?: false)
            bundle.putBoolean("DRAFT_OPTION_VISIBLITY", draftOptionVisible ?: false)
            bundle.putBoolean(
                "IS_FROM_UNALIGNED_OBJECTIVE_FLOW",
                isFromUnalignedFlow ?: false,
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Checks whether the form has any data entered. Used to decide whether
     * to show the discard confirmation dialog when the user dismisses.
     */
    private fun isFormUntouched(): Boolean {
        val nameEmpty = requireView().findViewById<TextInputEditText>(R.id.okr_objective_summary_text).text.isNullOrBlank()
        val noKeyResults = UiExtensions.isNullOrEmpty(keyResults)
        // All five conditions must hold. Choosing a date or an aligned objective, even without
        // typing anything, makes BACK show the discard dialog instead of closing.
        return nameEmpty && noKeyResults && !startDateSelected && !dueDateSelected && alignedObjective == null
    }

    /**
     * Creates the objective on the server using the provided detail object.
     */
    private fun submitObjective(detailObject: OKRObjectiveDetailResponseObject?, action: String) {
        // Clears an earlier error first, so a retry does not leave the old snackbar over the new
        // result.
        snackbar?.let { if (it.isShown) it.dismiss() }
        // Paired with dismissLoader at the start of the observer, which runs for every emitted
        // response, success or not.
        clearLoader()
        okrObjectiveViewModel.createObjective(
            AppController.getInstance().customerId,
            detailObject,
        ).observe(this) { response ->
            dismissLoader()
            when {
                response != null && !response.isError() -> {
                    // Only status code 1000 takes the success path. Any other code shows the
                    // server's description tagged with this action, so Retry resubmits through
                    // onSnackRetryWith.
                    if (response.data?.status?.code == 1000) {
                        logCategoryEvent("okr_action_objective", "action_create_objective", "Okr")
                        // Publishes the created objective to the activity-scoped count and
                        // dashboard models, so anything observing them in the host activity
                        // receives it after this dialog closes.
                        mOkrHomeViewModel.objectiveDetail.value = response.data?.responseObject
                        mOkrDashBoardViewModel.objectiveDetail.value = response.data?.responseObject
                        // The caller's callback runs before the dialog is dismissed.
                        callback?.invoke()
                        this@OkrObjectiveCreateDialogFragment.dismiss()
                    } else {
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.okr_create_root),
                            response.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isError = true,
                            actionTag = action,
                        )
                    }
                }
                else -> {
                    // A null or error response shows a generic snackbar without server text, still
                    // tagged so Retry can resubmit.
                    snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.okr_create_root),
                        duration = Snackbar.LENGTH_LONG,
                        actionTag = action,
                    )
                }
            }
        }
    }

    /**
     * Validates that the due date is on or after the start date and
     * displays an inline error otherwise.
     */
    private fun validateDueDate() {
        // Compares only once both dates are chosen. Example: a start of 10 March with a due of 9
        // March sets the error; picking a due of 12 March clears it.
        if (startDateSelected && dueDateSelected) {
            // Calendar is Comparable, so this compares full timestamps, including the time of day
            // the calendars carry.
            if (calendarSelectedDueDate < calendarSelectedStartDate) {
                requireView().findViewById<TextInputLayout>(R.id.okr_objectives_due_date_view).showInputError(
                    getString(com.elvavel.app.R.string.error_goal_due_date_before_start_date),
                )
            } else {
                requireView().findViewById<TextInputLayout>(R.id.okr_objectives_due_date_view).showInputError(null)
            }
        }
    }

    /**
     * Clears the currently selected aligned objective field and resets
     * the internal reference.
     */
    private fun clearAlignedObjective() {
        // Both the text and the reference are reset whenever the applicability changes outside the
        // unaligned flow.
        requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<AlignedObjective>>(R.id.okr_align_objectives_search_val).text.clear()
        alignedObjective = null
    }

    private fun buildEditObjective(action: String): OKRObjectiveDetailResponseObject? {
        // Mutates and returns the passed-in objective instead of building a new one, so fields the
        // form does not show, such as createdBy, travel with the update. It returns null when no
        // objective was passed, and callers then skip the update.
        val detail = objectiveDetail?.apply {
            alignedObjective = this@OkrObjectiveCreateDialogFragment.alignedObjective
            if (this@OkrObjectiveCreateDialogFragment.alignedObjective != null) {
                logCategoryEvent("okr_action_objective", "action_okr_align_objective", "Okr")
            }
            requireView().findViewById<TextInputEditText>(R.id.okr_objective_desp_text).text?.let {
                description = it.toString()
            }
            // Copies the working list, so the request does not share the list the fragment keeps
            // editing.
            keyResults = ArrayList(this@OkrObjectiveCreateDialogFragment.keyResults)
            requireView().findViewById<TextInputEditText>(R.id.okr_objective_summary_text).text?.let {
                name = it.toString()
            }
            // Empty unless the TEAM radio is checked.
            targetTeams = getTargetTeams()
            type = objectiveType
            if (startDateSelected) {
                startDate = calendarSelectedStartDate.timeInMillis
            } else {
                startDate = null
            }
            if (dueDateSelected) {
                dueDate = calendarSelectedDueDate.timeInMillis
            } else {
                dueDate = null
            }
            // Saving an existing objective as a draft forces DRAFT. Publishing a loaded draft
            // through done sets ACTIVE. Editing a non-draft keeps whatever state the objective
            // arrived with.
            if (action == "ACTION_EDIT_DRAFT_OBJECTIVE") {
                state = "DRAFT"
            } else if (isDraft && action == "ACTION_EDIT_OBJECTIVE") {
                state = "ACTIVE"
            }
        }
        return detail
    }

    /**
     * Creates a new objective detail object from the current form state.
     *
     * @param action the action tag identifying what operation is being performed
     * @return a populated [OKRObjectiveDetailResponseObject]
     */
    private fun buildNewObjective(action: String): OKRObjectiveDetailResponseObject {
        // Always builds a fresh object. State is set only for drafts, so a normal create leaves it
        // at the class default.
        return OKRObjectiveDetailResponseObject().apply {
            alignedObjective = this@OkrObjectiveCreateDialogFragment.alignedObjective
            if (this@OkrObjectiveCreateDialogFragment.alignedObjective != null) {
                logCategoryEvent("okr_action_objective", "action_okr_align_objective", "Okr")
            }
            requireView().findViewById<TextInputEditText>(R.id.okr_objective_desp_text).text?.let {
                description = it.toString()
            }
            keyResults = ArrayList(this@OkrObjectiveCreateDialogFragment.keyResults)
            requireView().findViewById<TextInputEditText>(R.id.okr_objective_summary_text).text?.let {
                name = it.toString()
            }
            targetTeams = getTargetTeams()
            type = objectiveType
            if (startDateSelected) {
                startDate = calendarSelectedStartDate.timeInMillis
            } else {
                startDate = null
            }
            if (dueDateSelected) {
                dueDate = calendarSelectedDueDate.timeInMillis
            } else {
                dueDate = null
            }
            if (action == "ACTION_DRAFT_OBJECTIVE") {
                state = "DRAFT"
            }
        }
    }

    /**
     * Shows the key result creation/edit dialog. Pass `null` to create a new
     * key result, or an existing item to edit it in place.
     *
     * @param keyResult the key result to edit, or `null` for a new one
     */
    private fun showKeyResultDialog(keyResult: KeyResultsItem?) {
        // Replaces the previous dialog reference. Callers attach their add listener to
        // keyResultDialog right after this returns.
        keyResultDialog = KeyResultDialogFragment.newInstance(
            keyResult,
            goalConfigItems,
        )
        // Shown through childFragmentManager, so the key result dialog belongs to this fragment.
        keyResultDialog?.show(
            childFragmentManager,
            "KeyResultDialogFragment",
        )
    }

    /**
     * Sends the updated objective detail to the server.
     *
     * @param detailObject the updated objective data
     * @param action the action tag for error tracking
     */
    private fun updateObjective(detailObject: OKRObjectiveDetailResponseObject?, action: String) {
        snackbar?.let { if (it.isShown) it.dismiss() }
        clearLoader()
        // Does nothing when objectiveId is null. The toolbar and the discard dialog reach this
        // only with a non-zero id.
        objectiveId?.let { id ->
            okrObjectiveViewModel.updateObjective(
                AppController.getInstance().customerId,
                id,
                detailObject,
            ).observe(this) { response ->
                dismissLoader()
                when {
                    response != null && !response.isError() -> {
                        if (response.data?.status?.code == 1000) {
                            logCategoryEvent("okr_action_objective", "action_okr_edit_objective", "Okr")
                            // The detail model is updated only for non-drafts, and the count model
                            // always gets the result. Unlike the create path, the dashboard model
                            // and the callback are left untouched.
                            if (!isDraft) {
                                mOKRDetailViewModel.objectiveDetail.value =
                                    response.data?.responseObject
                            }
                            mOkrHomeViewModel.objectiveDetail.value =
                                response.data?.responseObject
                            this@OkrObjectiveCreateDialogFragment.dismiss()
                        } else {
                            snackbar = showApiExceptionOnSnackBar(
                                requireView().findViewById<RelativeLayout>(R.id.okr_create_root),
                                response.data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                isError = true,
                                actionTag = action,
                            )
                        }
                    }
                    else -> {
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.okr_create_root),
                            duration = Snackbar.LENGTH_LONG,
                            actionTag = action,
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns the selected teams when the team option is checked,
     * otherwise an empty list.
     */
    private fun getTargetTeams(): ArrayList<TeamResponseItem> {
        // Example: the user picks teams, then switches to INDIVIDUAL. The result is empty, so the
        // earlier team choices are not sent.
        var selectedTeams = arrayListOf<TeamResponseItem>()
        if (requireView().findViewById<RadioButton>(R.id.okr_team_objective).isChecked) {
            selectedTeams = ArrayList(mTeamSearchViewModel.selectedTeams)
        }
        return selectedTeams
    }

    /**
     * Reads the fragment arguments and initializes local state fields.
     */
    private fun readArguments() {
        // getLong returns 0 when the key is missing, which the toolbar treats as create. A missing
        // type string becomes empty, which matches no radio in setupObjectiveTypeSelection.
        arguments?.let { bundle ->
            objectiveId = bundle.getLong("Id")
            objectiveType = bundle.getString("OKR_OBJECTIVE_TYPE") ?: ""
            bundle.getParcelable<OKRObjectiveDetailResponseObject>("OKR_OBJECTIVE")?.let {
                objectiveDetail = it
            }
            isDraft = bundle.getBoolean("IS_OBJECTIVE_DRAFT")
            draftOptionVisible = bundle.getBoolean("DRAFT_OPTION_VISIBLITY")
            isFromUnalignedFlow = bundle.getBoolean(
                "IS_FROM_UNALIGNED_OBJECTIVE_FLOW",
            )
        } ?: run {
            // Defaults when there is no argument bundle at all: create mode, no type, and no draft
            // options.
            objectiveId = 0L
            objectiveType = ""
            isDraft = false
            draftOptionVisible = false
        }
    }

    /**
     * Loads the metric configs handed to key result dialogs. Its failure tag ACTION_TARGET_METRIC
     * makes Retry call this method again. Unlike the save calls, it shows no loader.
     */
    private fun fetchGoalConfigs() {
        snackbar?.let {
            UiExtensions.dismissIfShown(it)
        }
        mGoalCreateViewModel.getGoalConfigWithType(
            "KEY_RESULT_METRIC",
            "UNIT_",
            0,
            100,
        ).observe(this) { response ->
            when {
                response != null && !response.isError() -> {
                    if (response.data?.status?.code == 1000) {
                        // Cleared only on success, so a failed reload keeps the previous items.
                        goalConfigItems.clear()
                        response.data?.responseObject?.content
                            ?.forEach { goalConfigItem ->
                                val unit = UiExtensions
                                    .getUnitValue(hostActivity, goalConfigItem?.unit)
                                // Only items whose unit getUnitValue rewrites are kept, and they
                                // are stored with the rewritten unit. Items it returns unchanged
                                // are not added.
                                if (unit != goalConfigItem?.unit) {
                                    goalConfigItem?.unit = unit
                                    goalConfigItems.add(goalConfigItem)
                                }
                            }
                    } else {
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.okr_create_root),
                            response.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isError = true,
                            actionTag = "ACTION_TARGET_METRIC",
                        )
                    }
                }
                else -> {
                    snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.okr_create_root),
                        duration = Snackbar.LENGTH_LONG,
                        actionTag = "ACTION_TARGET_METRIC",
                    )
                }
            }
        }
    }

    /**
     * Loads the teams of a draft objective before attaching the team search;
     * for non-draft objectives the team search is attached right away.
     */
    private fun loadDraftTeams() {
        // Non-drafts attach the team search at once. Any teams they have were already seeded by
        // bindObjectiveDetails.
        if (!isDraft) {
            showTeamSearch()
        } else {
            // A draft without an id does nothing, which leaves the team search unattached.
            objectiveId?.let { id ->
                clearLoader()
                // Draft teams come from a fresh detail fetch. The team search is attached only
                // after a successful response, so on failure the retry tag routes back to this
                // method.
                mOKRDetailViewModel.fetchObjectiveDetail(id).observe(this) { response ->
                    dismissLoader()
                    when {
                        response != null && !response.isError() -> {
                            if (response.data?.status?.code == 1000) {
                                response.data?.responseObject?.targetTeams?.let {
                                    // LinkedHashSet drops duplicate teams while keeping the
                                    // server's order, and replaces any selection seeded earlier.
                                    mTeamSearchViewModel.selectedTeams = LinkedHashSet(it)
                                    mTeamSearchFragment.refreshTeams(true)
                                }
                                showTeamSearch()
                            } else {
                                snackbar = showApiExceptionOnSnackBar(
                                    requireView().findViewById<RelativeLayout>(R.id.okr_create_root),
                                    response.data?.status?.desc
                                        ?: getString(com.elvavel.app.R.string.something_went_wrong),
                                    isError = true,
                                    actionTag = "ACTION_FETCH_DRAFT_OBJECTIVE_TEAMS",
                                )
                            }
                        }
                        else -> {
                            snackbar = showApiExceptionOnSnackBar(
                                requireView().findViewById<RelativeLayout>(R.id.okr_create_root),
                                actionTag = "ACTION_FETCH_DRAFT_OBJECTIVE_TEAMS",
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets up the applicability radio buttons: each choice updates the
     * objective type, the team search visibility and the aligned objectives,
     * then the button matching the current objective type is checked.
     */
    private fun setupObjectiveTypeSelection() {
        // Hides or shows the choices by access rights before the listeners and the initial check
        // below.
        configureApplicableFor()
        requireView().findViewById<RadioButton>(R.id.okr_individual_objective)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    objectiveType = "INDIVIDUAL"
                    // INDIVIDUAL hides the team search and clears its error. The team selection
                    // itself is kept, but getTargetTeams ignores it for this type.
                    showTeamSearchVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_error_team).showTextError(null)
                    // Outside the unaligned flow, changing the type clears the chosen aligned
                    // objective and reloads alignable objectives for the new type.
                    if (!isFromUnalignedFlow) {
                        clearAlignedObjective()
                        setupAlignedObjectives()
                    }
                }
            }
        requireView().findViewById<RadioButton>(R.id.okr_org_objective)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    objectiveType = "ORGANIZATION"
                    showTeamSearchVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_error_team).showTextError(null)
                    // Hides the align group, matching what setupAlignedObjectives does for this
                    // type.
                    requireView().findViewById<Group>(R.id.group_align_objectives).visibility = View.GONE
                }
            }
        requireView().findViewById<RadioButton>(R.id.okr_team_objective)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    objectiveType = "TEAM"
                    // TEAM shows the team search. Its error text is left for validateTeamSelection
                    // to set or for the team listener to clear.
                    showTeamSearchVisibility(View.VISIBLE)
                    if (!isFromUnalignedFlow) {
                        clearAlignedObjective()
                        setupAlignedObjectives()
                    }
                }
            }
        // The listeners are installed first, so this check runs them and sets the team search
        // visibility and aligned objectives for the initial type. CompoundButton notifies only
        // when the checked state changes. An empty or unknown type leaves every button unchecked.
        when (objectiveType) {
            ObjectiveType.INDIVIDUAL.name -> {
                requireView().findViewById<RadioButton>(R.id.okr_individual_objective).isChecked = true
            }
            ObjectiveType.ORGANIZATION.name -> {
                requireView().findViewById<RadioButton>(R.id.okr_org_objective).isChecked = true
            }
            ObjectiveType.TEAM.name -> {
                requireView().findViewById<RadioButton>(R.id.okr_team_objective).isChecked = true
            }
        }
    }

    /**
     * Configures the applicability radio buttons based on the current
     * user's access rights: all three options, only Individual and Team,
     * or the whole section hidden.
     */
    private fun configureApplicableFor() {
        when {
            // Checked in order, so a user with admin rights gets all three options even if the
            // lead or user checks would also pass. With none of the three rights, the layout's own
            // visibility stays as it is.
            accessRightHelper.canManageOkrAdmin() -> {
                requireView().findViewById<Group>(R.id.group_applicable_for).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.okr_org_objective).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.okr_individual_objective).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.okr_team_objective).visibility = View.VISIBLE
            }
            accessRightHelper.canManageOkrLead() -> {
                requireView().findViewById<Group>(R.id.group_applicable_for).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.okr_individual_objective).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.okr_team_objective).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.okr_org_objective).visibility = View.GONE
            }
            accessRightHelper.canManageOkrUser() -> {
                requireView().findViewById<Group>(R.id.group_applicable_for).visibility = View.GONE
            }
        }
    }

    /**
     * Intercepts the BACK key on the dialog to show a discard confirmation
     * when draft options are enabled and the form has data.
     */
    private fun setupDismissKeyListener() {
        // Without the draft option there is no discard prompt, and BACK keeps the dialog's default
        // handling.
        if (!draftOptionVisible) return
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (isFormUntouched()) {
                    // An untouched form closes directly; anything entered leads to the
                    // save-or-discard choice.
                    dismiss()
                } else {
                    showDiscardDialog()
                }
            }
            // Returns true for both the DOWN and UP events of BACK, so the dialog's own cancel
            // does not run. Acting only on UP keeps one press from firing twice. Other keys return
            // false and pass through.
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    /**
     * Wires up click listeners for the start and due date fields to
     * launch the date pickers; the due date cannot precede the start date.
     */
    private fun setupDateClickListeners() {
        // Focus is cleared and the keyboard hidden first, so the soft keyboard does not stay open
        // under the picker.
        requireView().findViewById<TextInputEditText>(R.id.okr_objectives_start_date_text).setOnClickListener {
            requireView().findViewById<TextInputEditText>(R.id.okr_objectives_start_date_text).clearFocus()
            hideKeyboard(requireView().findViewById<TextInputEditText>(R.id.okr_objectives_start_date_text).windowToken)
            // The picker opens on the calendar's current value: today before any choice, or the
            // loaded or chosen date afterwards.
            UiExtensions.createDatePickerDialog(
                hostActivity,
                calendarSelectedStartDate,
                startDateListener,
            )?.show()
        }
        requireView().findViewById<TextInputEditText>(R.id.okr_objectives_due_date_text).setOnClickListener {
            requireView().findViewById<TextInputEditText>(R.id.okr_objectives_due_date_text).clearFocus()
            hideKeyboard(requireView().findViewById<TextInputEditText>(R.id.okr_objectives_due_date_text).windowToken)
            UiExtensions.createDatePickerDialog(
                hostActivity,
                calendarSelectedDueDate,
                dueDateListener,
            )?.apply {
                // minDate prevents choosing a due day before the start. When no start has been
                // chosen yet, the start calendar still holds the moment setupDatePickers created
                // it, so earlier days are blocked too.
                datePicker?.minDate = calendarSelectedStartDate.timeInMillis
            }?.show()
        }
    }

    /**
     * Shows group_key_results and hides the list and the add-another control. showKeyResultsList
     * sets the same three views the other way round.
     */
    private fun showKeyResultsEmptyState() {
        requireView().findViewById<Group>(R.id.group_key_results).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.okr_add_another_item).visibility = View.GONE
        requireView().findViewById<Group>(R.id.group_okr_key_results_list).visibility = View.GONE
    }

    /**
     * Called from onViewCreated, from the applicability listeners and on an
     * ACTION_ALIGNED_OBJECTIVE retry. Each call for a non-organization type rewires the field and
     * reloads its suggestions for the current objectiveType.
     */
    private fun setupAlignedObjectives() {
        if (objectiveType == "ORGANIZATION") {
            requireView().findViewById<Group>(R.id.group_align_objectives).visibility = View.GONE
        } else {
            requireView().findViewById<Group>(R.id.group_align_objectives).visibility = View.VISIBLE
            snackbar?.let {
                if (it.isShown) {
                    it.dismiss()
                }
            }
            val input =
                requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<AlignedObjective>>(R.id.okr_align_objectives_search_val)
            input?.let {
                // Picking a suggestion stores it. The item is resolved from the adapter at the
                // tapped position, and anything that is not an AlignedObjective is stored as null.
                it.setOnItemClickListener { parent, _, position, _ ->
                    val selectedItem: AlignedObjective? =
                        parent?.getItemAtPosition(position) as? AlignedObjective
                    alignedObjective = selectedItem
                    input.clearFocus()
                    toggleKeyboard()
                }

                // Editing the text so it no longer equals the picked name drops the pick, so typed
                // text alone is not sent as an aligned objective. Example: pick "Grow revenue",
                // then delete the last letter; alignedObjective becomes null.
                UiExtensions.addOnTextChangedListener(it) { s, _, _, _ ->
                    if (alignedObjective != null && alignedObjective?.name != s.toString()) {
                        alignedObjective = null
                    }
                }
            }
            // Requests alignable objectives for the stored user id and the current objectiveType,
            // then fills the field's adapter with them.
            okrObjectiveViewModel.getAlignableObjectives(
                AppController.getInstance().customerId,
                customPreference.getLong("userId"),
                objectiveType,
                "",
            ).observe(this) { response ->
                when {
                    response != null && !response.isError() -> {
                        if (response.data?.status?.code == 1000) {
                            input?.createAdapter(
                                response.data?.responseObject?.content ?: arrayListOf(),
                            )
                        } else {
                            // On failure the adapter is reset to an empty list, so suggestions
                            // from the previous type do not linger.
                            input?.createAdapter(arrayListOf())
                            snackbar = showApiExceptionOnSnackBar(
                                requireView().findViewById<RelativeLayout>(R.id.okr_create_root),
                                response.data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                isError = true,
                                actionTag = "ACTION_ALIGNED_OBJECTIVE",
                            )
                        }
                    }
                    else -> {
                        input?.createAdapter(arrayListOf())
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.okr_create_root),
                            duration = Snackbar.LENGTH_LONG,
                            actionTag = "ACTION_ALIGNED_OBJECTIVE",
                        )
                    }
                }
            }
        }
    }

    /**
     * Initializes the selected start and due date calendars and the
     * date-set callbacks that fill in the fields and validate them.
     */
    private fun setupDatePickers() {
        // Both calendars start at the current moment. Only year, month and day are overwritten
        // later, so the time of day remains.
        calendarSelectedDueDate = Calendar.getInstance()
        calendarSelectedStartDate = Calendar.getInstance()
        // DatePicker months are 0-based like Calendar.MONTH, so they are stored unchanged.
        // Example: picking 5 March passes month 2.
        startDateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendarSelectedStartDate.set(Calendar.YEAR, year)
            calendarSelectedStartDate.set(Calendar.MONTH, month)
            calendarSelectedStartDate.set(Calendar.DATE, dayOfMonth)
            // Set before validateDueDate, which compares only once both flags are true.
            startDateSelected = true
            requireView().findViewById<TextInputEditText>(R.id.okr_objectives_start_date_text).setText(
                helper.dateFormat.format(calendarSelectedStartDate.time),
            )
            // Removes a "start date required" error left by an earlier validateForm.
            requireView().findViewById<TextInputLayout>(R.id.okr_objectives_start_date_view).showInputError(null)
            validateDueDate()
        }
        dueDateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendarSelectedDueDate.set(Calendar.YEAR, year)
            calendarSelectedDueDate.set(Calendar.MONTH, month)
            calendarSelectedDueDate.set(Calendar.DATE, dayOfMonth)
            dueDateSelected = true
            requireView().findViewById<TextInputEditText>(R.id.okr_objectives_due_date_text).setText(
                helper.dateFormat.format(calendarSelectedDueDate.time),
            )
            // Clears the previous due date error; validateDueDate may then set the ordering error
            // again.
            requireView().findViewById<TextInputLayout>(R.id.okr_objectives_due_date_view).showInputError(null)
            validateDueDate()
        }
    }

    /**
     * Sets up the RecyclerView for the key results list with its
     * layout manager, item spacing and the adapter's remove/edit callbacks.
     */
    private fun setupKeyResultsList() {
        val linearLayoutManager = CustomScrollableLinearLayoutManager(hostContext)
        linearLayoutManager.disableScrolling()
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.okr_key_results_list).layoutManager =
            linearLayoutManager
        // Adds 8 dp of spacing between rows, converted to pixels for the current display.
        requireView().findViewById<RecyclerView>(R.id.okr_key_results_list).addItemDecoration(
            SpacingItemDecoration(
                helper.dpToPx(
                    hostActivity,
                    8F,
                ).toInt(),
            ),
        )
        // The first callback receives an index to remove. The second receives a row position to
        // edit, and the edited result replaces the item at that same position.
        mKeyResultsListAdapter.setListeners(
            { removeKeyResult(it) },
            { position ->
                if (position != RecyclerView.NO_POSITION) {
                    // NO_POSITION is skipped above because it belongs to a row that is no longer
                    // bound to the adapter.
                    val keyResult = keyResults[position]
                    showKeyResultDialog(keyResult)
                    // Attached after show. This listener replaces the item at the captured
                    // position instead of appending a new one.
                    keyResultDialog?.setAddListener { updatedKeyResult ->
                        replaceKeyResult(updatedKeyResult, position)
                    }
                }
            },
        )
    }

    /**
     * Wires up click listeners for the add-key-result buttons and
     * real-time validation for the objective summary field.
     */
    private fun setupTextWatchers() {
        // The first add button and the add-another control both open the same add flow.
        UiExtensions.setSafeOnClickListener(
            requireView().findViewById<TextView>(R.id.okr_key_result_btn),
        ) { addKeyResult() }
        UiExtensions.setSafeOnClickListener(
            requireView().findViewById<TextView>(R.id.okr_add_another_item),
        ) { addKeyResult() }
        requireView().findViewById<TextInputEditText>(R.id.okr_objective_summary_text)
            .let { objectSummaryInput ->
                UiExtensions.addAfterTextChangedListener(objectSummaryInput) { s ->
                    if (s != null) {
                        // Whitespace-only text counts as empty, matching isNullOrBlank in
                        // validateForm. The check runs after each edit, so the error appears as
                        // soon as the field is cleared.
                        if (s.toString().trim().isEmpty()) {
                            requireView().findViewById<TextInputLayout>(
                                R.id.okr_objective_summary_view,
                            ).showInputError(
                                getString(
                                    com.elvavel.app.R.string.okr_objective_summary_error,
                                ),
                            )
                        } else {
                            requireView().findViewById<TextInputLayout>(
                                R.id.okr_objective_summary_view,
                            ).showInputError(null)
                        }
                    }
                }
            }
    }

    /**
     * Attaches the team search fragment and clears team selection errors
     * when the user selects at least one team.
     */
    private fun showTeamSearch() {
        // Only clears the team error. An empty selection sets nothing here, leaving
        // validateTeamSelection to report it on save.
        mTeamSearchFragment.setOnTeamsSelectedListener {
            if (it.isNotEmpty()) {
                requireView().findViewById<TextView>(
                    R.id.tv_error_team,
                ).showTextError(null)
            }
        }

        // Access flags are set on the model before the fragment is added.
        configureTeamSearchAccess()

        // The fragment is added, not replaced, into frame_okr_team_search. commit is asynchronous.
        childFragmentManager.beginTransaction().add(
            R.id.frame_okr_team_search,
            mTeamSearchFragment,
        ).commit()
    }

    /**
     * Configures the toolbar title, navigation, and menu actions for
     * creating vs. editing/drafting objectives.
     */
    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(
            com.elvavel.app.R.string.okr_create_objective,
        )
        toolbar.setNavigationIcon(com.elvavel.app.R.drawable.ic_back_white)
        // The back arrow closes without the discard prompt, unlike the BACK key when draft options
        // are visible.
        toolbar.setNavigationOnClickListener { dismiss() }
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        // The save-as-draft item shows only when the caller enabled draft options.
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .menu.findItem(R.id.action_save_as_draft).isVisible = draftOptionVisible
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                // Draft validation requires only the summary. An id of null or 0 creates a new
                // draft; any other id updates the loaded objective as DRAFT.
                R.id.action_save_as_draft -> {
                    if (validateForm("ACTION_DRAFT_OBJECTIVE")) {
                        if (objectiveId == null || objectiveId == 0L) {
                            submitObjective(buildNewObjective("ACTION_DRAFT_OBJECTIVE"), "ACTION_DRAFT_OBJECTIVE")
                        } else {
                            buildEditObjective("ACTION_EDIT_DRAFT_OBJECTIVE")?.let { detailObject ->
                                updateObjective(detailObject, "ACTION_EDIT_DRAFT_OBJECTIVE")
                            }
                        }
                    }
                    // Returning true marks the click as handled, also when validation fails.
                    true
                }
                R.id.done -> {
                    // done validates fully, and edits use the same checks as creation. If
                    // buildEditObjective returns null, no request is sent.
                    if (validateForm("ACTION_CREATE_OBJECTIVE")) {
                        if (objectiveId == null || objectiveId == 0L) {
                            submitObjective(buildNewObjective("ACTION_CREATE_OBJECTIVE"), "ACTION_CREATE_OBJECTIVE")
                        } else {
                            buildEditObjective("ACTION_EDIT_OBJECTIVE")?.let { detailObject ->
                                updateObjective(detailObject, "ACTION_EDIT_OBJECTIVE")
                            }
                        }
                    }
                    true
                }
                else -> true
            }
        }
    }

    /**
     * Validates every field on the form. The strictness depends on
     * the action tag: draft saves skip most validations.
     *
     * @param action the action tag determining which fields are required
     * @return `true` if the form is valid for the given action
     */
    private fun validateForm(action: String): Boolean {
        // Every check runs even after a failure, so all errors show at once. Example: a draft save
        // with a blank summary and no dates shows the summary error, clears the date errors, and
        // returns false.
        var isValid = true
        if (requireView().findViewById<TextInputEditText>(R.id.okr_objective_summary_text).text.isNullOrBlank()) {
            requireView().findViewById<TextInputLayout>(R.id.okr_objective_summary_view).showInputError(
                getString(com.elvavel.app.R.string.okr_objective_summary_error),
            )
            isValid = false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.okr_objective_summary_view).showInputError(null)
        }
        // Key results have no inline error. The label turns red instead, and goes back to
        // textColorTernary when key results exist or a draft is being saved.
        if (action != "ACTION_DRAFT_OBJECTIVE" && UiExtensions.isNullOrEmpty(keyResults)) {
            requireView().findViewById<TextView>(R.id.okr_key_results_label).setTextColor(
                ContextCompat.getColor(
                    hostContext,
                    R.color.red,
                ),
            )
            isValid = false
        } else {
            requireView().findViewById<TextView>(R.id.okr_key_results_label).setTextColor(
                ContextCompat.getColor(
                    hostContext,
                    R.color.textColorTernary,
                ),
            )
        }
        if (action != "ACTION_DRAFT_OBJECTIVE" && !startDateSelected) {
            requireView().findViewById<TextInputLayout>(R.id.okr_objectives_start_date_view).showInputError(
                getString(com.elvavel.app.R.string.error_goal_empty_start_date),
            )
            isValid = false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.okr_objectives_start_date_view).showInputError(null)
        }
        if (action != "ACTION_DRAFT_OBJECTIVE" && !dueDateSelected) {
            requireView().findViewById<TextInputLayout>(R.id.okr_objectives_due_date_view).showInputError(
                getString(com.elvavel.app.R.string.error_goal_empty_due_date),
            )
            isValid = false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.okr_objectives_due_date_view).showInputError(null)
        }
        // The same comparison as validateDueDate, run here so a save attempt shows the ordering
        // error even if no date was just picked.
        if (action != "ACTION_DRAFT_OBJECTIVE" && (startDateSelected && dueDateSelected)) {
            if (calendarSelectedDueDate < calendarSelectedStartDate) {
                requireView().findViewById<TextInputLayout>(R.id.okr_objectives_due_date_view).showInputError(
                    getString(com.elvavel.app.R.string.error_goal_due_date_before_start_date),
                )
                isValid = false
            } else {
                requireView().findViewById<TextInputLayout>(R.id.okr_objectives_due_date_view).showInputError(null)
            }
        }
        // Team selection matters only for non-draft saves.
        if (action != "ACTION_DRAFT_OBJECTIVE" && !validateTeamSelection()) {
            isValid = false
        }
        return isValid
    }

    /**
     * Checks that at least one team is selected when the TEAM
     * applicability mode is active.
     */
    private fun validateTeamSelection(): Boolean {
        val isTeamSelected = requireView().findViewById<RadioButton>(
            R.id.okr_team_objective,
        ).isChecked
        // isNullOrEmpty treats a missing selection the same as an empty one.
        if (isTeamSelected && mTeamSearchViewModel.selectedTeams.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_error_team).showTextError(
                getString(
                    R.string.announcement_team_selection_error,
                ),
            )
            return false
        }
        return true
    }

    private fun removeKeyResult(index: Int) {
        if (index != -1) {
            // Any removal leaves fewer than five items, so add-another is shown again.
            requireView().findViewById<TextView>(R.id.okr_add_another_item).visibility = View.VISIBLE
            keyResults.removeAt(index)
            mKeyResultsListAdapter.notifyItemRemoved(index)
            // Rebinds the rows from the removed index onward so their positions match the shorter
            // list. Example: removing index 1 of four moves the items at 2 and 3 to 1 and 2.
            mKeyResultsListAdapter.notifyItemRangeChanged(index, keyResults.size)
            if (keyResults.isEmpty()) {
                // Removing the last item switches to the empty layout, which also hides
                // add-another.
                showKeyResultsEmptyState()
            }
        }
    }

    /**
     * Adjusts team search access based on the current user's
     * access rights.
     */
    private fun configureTeamSearchAccess() {
        // Admin rights turn teamSearchEnabled off and lead rights turn it on. For other users the
        // model's value is left as it was.
        if (accessRightHelper.canManageOkrAdmin()) {
            mTeamSearchViewModel.teamSearchEnabled = false
        } else if (accessRightHelper.canManageOkrLead()) {
            mTeamSearchViewModel.teamSearchEnabled = true
        }
    }

    /**
     * Populates the form fields with data from an existing objective
     * detail (for editing) or the current user's profile (for creating).
     */
    private fun bindObjectiveDetails() {
        objectiveDetail?.run {
            if (this.name != null) {
                requireView().findViewById<TextInputEditText>(R.id.okr_objective_summary_text).setText(this.name)
            }
            if (this.description != null) {
                requireView().findViewById<TextInputEditText>(
                    R.id.okr_objective_desp_text,
                ).setText(this.description)
            }
        }
        // The creator shown is the objective's createdBy when present, otherwise the signed-in
        // user read from preferences.
        val creator = objectiveDetail?.createdBy
        if (creator != null) {
            requireView().findViewById<ProfileImageView>(R.id.okr_objective_creator_image).bindUserProfile(
                creator.profileImg,
                creator.name,
                helper,
            )
            requireView().findViewById<TextView>(R.id.okr_objective_creator_name).text = creator.name
        } else {
            // The stored object is read back as a User. A missing object or profile leaves the
            // creator views unfilled.
            val user = customPreference.getObject(
                "USER_OBJECT",
                User::class.java as Class<Any>,
            ) as User?
            user?.userProfile?.run {
                requireView().findViewById<ProfileImageView>(R.id.okr_objective_creator_image).bindUserProfile(
                    this.profileImg,
                    this.name,
                    helper,
                )
                requireView().findViewById<TextView>(R.id.okr_objective_creator_name).text = this.name
            }
        }
        objectiveDetail?.run {
            // Non-null items from the loaded objective are appended to the working list, and
            // refreshKeyResultsList runs once after the loop.
            this.keyResults?.let {
                for (item in it) {
                    this@OkrObjectiveCreateDialogFragment.keyResults.addAll(
                        listOfNotNull(
                            item,
                        ),
                    )
                }
                refreshKeyResultsList()
                // Hides add-another at exactly five, after the refresh above has made it visible,
                // so the order of these two steps matters.
                if (this@OkrObjectiveCreateDialogFragment.keyResults.size == 5) {
                    requireView().findViewById<TextView>(R.id.okr_add_another_item).visibility =
                        View.GONE
                }
            }
            // In the unaligned flow the loaded type decides which choices stay enabled, and
            // individual is always checked. TEAM leaves only individual enabled; ORGANIZATION
            // disables only org.
            if (isFromUnalignedFlow) {
                this.type?.let { objectiveTypeValue ->
                    when (objectiveTypeValue) {
                        "TEAM" -> {
                            requireView().findViewById<RadioButton>(R.id.okr_org_objective).isEnabled = false
                            requireView().findViewById<RadioButton>(R.id.okr_team_objective).isEnabled = false
                            requireView().findViewById<RadioButton>(R.id.okr_individual_objective).isEnabled = true
                            requireView().findViewById<RadioButton>(R.id.okr_individual_objective).isChecked = true
                        }

                        "ORGANIZATION" -> {
                            requireView().findViewById<RadioButton>(R.id.okr_org_objective).isEnabled = false
                            requireView().findViewById<RadioButton>(
                                R.id.okr_team_objective,
                            ).isEnabled = true
                            requireView().findViewById<RadioButton>(R.id.okr_individual_objective).isEnabled = true
                            requireView().findViewById<RadioButton>(R.id.okr_individual_objective).isChecked = true
                        }

                        else -> {
                            requireView().findViewById<RadioButton>(R.id.okr_individual_objective).isChecked =
                                true
                        }
                    }
                }
            } else {
                this.type?.let { objectiveTypeValue ->
                    when (objectiveTypeValue) {
                        "TEAM" -> {
                            requireView().findViewById<RadioButton>(
                                R.id.okr_team_objective,
                            ).isChecked = true
                        }

                        "ORGANIZATION" -> {
                            requireView().findViewById<RadioButton>(R.id.okr_org_objective).isChecked =
                                true
                        }

                        else -> {
                            requireView().findViewById<RadioButton>(R.id.okr_individual_objective).isChecked =
                                true
                        }
                    }
                    // For a non-draft, every child of rg_selection is then disabled, so the type
                    // of a published objective cannot be changed here.
                    if (!isDraft) {
                        for (index in 0 until requireView().findViewById<RadioGroup>(R.id.rg_selection).childCount) {
                            requireView().findViewById<RadioGroup>(R.id.rg_selection)
                                .getChildAt(index).isEnabled = false
                        }
                    }
                }
            }
            // The loaded teams seed the selection. For drafts, loadDraftTeams later replaces them
            // with freshly fetched ones.
            this.targetTeams?.let {
                mTeamSearchViewModel.selectedTeams = LinkedHashSet(it)
                mTeamSearchFragment.refreshTeams(false)
            }
            this.alignedObjective?.let {
                val alignedObjectiveInput =
                    requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<AlignedObjective>>(
                        R.id.okr_align_objectives_search_val,
                    )
                // setText runs before the field is assigned, so text handling on the align input
                // cannot leave the loaded pick cleared.
                alignedObjectiveInput.setText(it.toString())
                this@OkrObjectiveCreateDialogFragment.alignedObjective = it
            }
            // Dates arrive as epoch millis. Each one sets its calendar, marks the date as chosen
            // and shows it, so validation and the due picker's minimum both see it.
            this.startDate?.let {
                val startDate = it.toLong()
                calendarSelectedStartDate.time = Date(startDate)
                if (helper.getDateFormat().format(startDate) != null) {
                    startDateSelected = true
                    requireView().findViewById<EditText>(R.id.okr_objectives_start_date_text).setText(
                        helper.dateFormat.format(calendarSelectedStartDate.time),
                    )
                }
            }
            this.dueDate?.let {
                val dueDate = it.toLong()
                calendarSelectedDueDate.time = Date(dueDate)
                if (helper.getDateFormat().format(dueDate) != null) {
                    dueDateSelected = true
                    requireView().findViewById<EditText>(R.id.okr_objectives_due_date_text).setText(
                        helper.dateFormat.format(calendarSelectedDueDate.time),
                    )
                }
            }
        }
    }

    /**
     * Called after adding and during binding. The first call hands keyResults to the adapter and
     * attaches it; later calls only notify a full data change.
     */
    private fun refreshKeyResultsList() {
        showKeyResultsList()

        if (requireView().findViewById<RecyclerView>(R.id.okr_key_results_list).adapter != null) {
            mKeyResultsListAdapter.notifyDataSetChanged()
        } else {
            mKeyResultsListAdapter.setKeyResults(keyResults)
            requireView().findViewById<RecyclerView>(R.id.okr_key_results_list).adapter =
                mKeyResultsListAdapter
        }
    }

    /**
     * Displays a confirmation dialog asking the user whether to save
     * their work as a draft or discard it entirely.
     */
    private fun showDiscardDialog() {
        // Not cancelable, so the user must choose either save as draft or discard.
        val discardDialog = MaterialDialog(hostActivity)
        discardDialog.title(R.string.okr_discard_objective)
        discardDialog.cancelable(false)
        // Runs the same draft validation and create-or-update choice as the toolbar item. If
        // validation fails, the form stays open with the errors shown.
        discardDialog.positiveButton(R.string.save_as_draft) { dialog ->
            dialog.dismiss()
            if (validateForm("ACTION_DRAFT_OBJECTIVE")) {
                if (objectiveId == null || objectiveId == 0L) {
                    submitObjective(buildNewObjective("ACTION_DRAFT_OBJECTIVE"), "ACTION_DRAFT_OBJECTIVE")
                } else {
                    buildEditObjective("ACTION_EDIT_DRAFT_OBJECTIVE")?.let { detailObject ->
                        updateObjective(detailObject, "ACTION_EDIT_DRAFT_OBJECTIVE")
                    }
                }
            }
        }
        // Discard closes the form without sending any request.
        discardDialog.negativeButton(R.string.discard) { dialog ->
            dialog.dismiss()
            this@OkrObjectiveCreateDialogFragment.dismiss()
        }
        discardDialog.show()
    }

    private fun showKeyResultsList() {
        requireView().findViewById<Group>(R.id.group_key_results).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.okr_add_another_item).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.group_okr_key_results_list).visibility = View.VISIBLE
    }

    /**
     * Runs in onCreate, before the view exists. The four models obtained with hostActivity are
     * shared across the activity, while the team search and goal create models belong to this
     * fragment instance alone.
     */
    private fun initViewModel() {
        okrObjectiveViewModel = ViewModelProvider(
            hostActivity,
            viewModelFactory,
        ).get(ObjectiveEditViewModel::class.java)
        mTeamSearchViewModel = ViewModelProvider(
            this,
            viewModelFactory,
        ).get(TeamSearchViewModel::class.java)
        mGoalCreateViewModel = ViewModelProvider(
            this,
            viewModelFactory,
        ).get(GoalCreateViewModel::class.java)
        mOKRDetailViewModel = ViewModelProvider(
            hostActivity,
            viewModelFactory,
        ).get(ObjectiveDetailViewModel::class.java)
        mOkrHomeViewModel = ViewModelProvider(
            hostActivity,
            viewModelFactory,
        ).get(ObjectiveCountViewModel::class.java)
        mOkrDashBoardViewModel = ViewModelProvider(
            hostActivity,
            viewModelFactory,
        ).get(OkrDashboardViewModel::class.java)
    }

    /**
     * Hides or shows the team search frame and its heading together.
     */
    private fun showTeamSearchVisibility(visibility: Int) {
        requireView().findViewById<FrameLayout>(R.id.frame_okr_team_search).visibility =
            visibility
        requireView().findViewById<TextView>(R.id.tv_search_team_text).visibility =
            visibility
    }

    private fun replaceKeyResult(keyResult: KeyResultsItem, position: Int) {
        // The position comes from the edit callback and is captured when the dialog was opened.
        keyResults[position] = keyResult
        mKeyResultsListAdapter.notifyItemChanged(position)
    }

    private fun addKeyResult() {
        showKeyResultDialog(null)
        // Each saved key result goes to the end of the list. At five entries add-another is
        // hidden, after the refresh has shown it again.
        keyResultDialog?.setAddListener { data ->
            keyResults.add(data)
            refreshKeyResultsList()
            if (keyResults.size == 5) {
                requireView().findViewById<TextView>(R.id.okr_add_another_item).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Maps snackbar action tags back to their calls. Retries rebuild the request from the current
     * form and skip validateForm. Create and draft tags always create, and edit tags always
     * update.
     */
    override fun onSnackRetryWith(actionTag: String?) {
        when (actionTag) {
            "ACTION_EDIT_OBJECTIVE" -> {
                buildEditObjective("ACTION_EDIT_OBJECTIVE")?.let { detailObject ->
                    updateObjective(detailObject, "ACTION_EDIT_OBJECTIVE")
                }
            }
            "ACTION_DRAFT_OBJECTIVE" -> {
                submitObjective(buildNewObjective("ACTION_DRAFT_OBJECTIVE"), "ACTION_DRAFT_OBJECTIVE")
            }
            "ACTION_EDIT_DRAFT_OBJECTIVE" -> {
                buildEditObjective("ACTION_EDIT_DRAFT_OBJECTIVE")?.let { detailObject ->
                    updateObjective(detailObject, "ACTION_EDIT_DRAFT_OBJECTIVE")
                }
            }
            "ACTION_TARGET_METRIC" -> fetchGoalConfigs()
            "ACTION_ALIGNED_OBJECTIVE" -> setupAlignedObjectives()
            "ACTION_CREATE_OBJECTIVE" -> {
                submitObjective(buildNewObjective("ACTION_CREATE_OBJECTIVE"), "ACTION_CREATE_OBJECTIVE")
            }
            "ACTION_FETCH_DRAFT_OBJECTIVE_TEAMS" -> loadDraftTeams()
        }
    }

    /**
     * Set by the caller after newInstance. It is not stored in the arguments, so a recreated
     * fragment has no callback.
     */
    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before the view models are fetched; nothing in this method touches
        // views.
        readArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The base result is ignored, and this layout is the view returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            com.elvavel.app.R.layout.fragment_okr_create_objective,
            container,
            false,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the radio listeners exist before binding checks a radio, the calendars
        // exist before the click listeners and binding use them, and the list layout exists before
        // binding attaches the adapter. Network loads and the BACK handler come last.
        setupToolbar()
        setupObjectiveTypeSelection()
        setupDatePickers()
        setupKeyResultsList()
        setupDateClickListeners()
        bindObjectiveDetails()
        setupAlignedObjectives()
        setupTextWatchers()
        loadDraftTeams()
        fetchGoalConfigs()
        setupDismissKeyListener()
    }
}
