/*
 * Lets the user edit the objective filters passed in the "FILTER_PARAM" extra and returns them
 * under the same key with RESULT_OK. onCreate reads the extras and then runs each setup step once,
 * in an order that matters: view models before the search sections seed them, and default state
 * and type options before already chosen ones are removed. A state or type is either an option in
 * a dropdown list (selectedStates, selectedTypes) or a chip in a chip adapter, and picking,
 * closing or resetting moves it between the two. Apply copies the dates, search selections, chips
 * and reportee checkboxes into the same filterParams object and finishes.
 */
package com.elvavel.app.features.okr.view.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexboxLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.viewmodel.ReportingManagerViewModel
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.features.okr.enums.ObjectiveKind
import com.elvavel.app.features.okr.enums.ObjectiveListTab
import com.elvavel.app.features.okr.model.ObjectiveStateModel
import com.elvavel.app.features.okr.model.ObjectiveTypeModel
import com.elvavel.app.features.okr.model.ObjectivesFilterParams
import com.elvavel.app.okr.adapter.ObjectiveStateAdapter
import com.elvavel.app.okr.adapter.ObjectiveStateChipAdapter
import com.elvavel.app.okr.adapter.ObjectiveTypeAdapter
import com.elvavel.app.okr.adapter.ObjectiveTypeChipAdapter
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashSet
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_okr_filter.*

class OkrFilterActivity : BaseActivity(TAG) {

    // TAG sits in the companion object so it can be passed to the BaseActivity constructor before
    // the instance exists.
    companion object {
        private val TAG = OkrFilterActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var ownerSearchFragment: ManagerSearchFragment

    @Inject
    lateinit var teamSearchFragment: TeamSearchFragment

    @Inject
    lateinit var stateFilterAdapter: ObjectiveStateAdapter

    @Inject
    lateinit var stateChipFilterAdapter: ObjectiveStateChipAdapter

    // setupStateInput and setupTypeChips each assign a new manager here, so afterwards the field
    // holds only the type manager. Each RecyclerView keeps the instance it was given.
    private lateinit var flexBoxViewManager: FlexboxLayoutManager

    private lateinit var teamSearchViewModel: TeamSearchViewModel
    private lateinit var ownerSearchViewModel: ReportingManagerViewModel

    // Null when the caller sent no "FILTER_PARAM" extra. Then no saved value is restored, and
    // every filterParams?. write on apply does nothing.
    private var filterParams: ObjectivesFilterParams? = null
    // Compared against ObjectiveListTab names to decide which sections are shown and whether type
    // keys are saved.
    private var filterType: String? = null
    // Both calendars are created in setupDateFields. That must run before reset, apply or a date
    // dialog reads them, or the lateinit access throws.
    private lateinit var calendarStartDate: Calendar
    private lateinit var calendarEndDate: Calendar
    // Fallback result of resolveFilterApplied when no selection exists. resetFilters sets it back
    // to false.
    private var filterApplied: Boolean = false

    // Holds the states still offered in the dropdown, that is, the ones not yet turned into chips,
    // not the chosen ones.
    private val selectedStates: MutableList<ObjectiveStateModel> = ArrayList()
    // Holds the objective types still offered in the type dropdown. Chosen types live in
    // typeChipFilterAdapter.
    private val selectedTypes: MutableList<ObjectiveTypeModel> = ArrayList()

    @Inject
    lateinit var typeFilterAdapter: ObjectiveTypeAdapter

    @Inject
    lateinit var typeChipFilterAdapter: ObjectiveTypeChipAdapter

    override fun getScreenName(): String = "OKR Objectives Filter"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_okr_filter)

        // These keys must match the ones the caller used. The result is written back under
        // "FILTER_PARAM" as well.
        filterParams = intent?.extras?.getParcelable("FILTER_PARAM")
        filterType = intent?.extras?.getString("TYPE")

        // The view models must exist before setupOwnerSearch and setupTeamSearch seed them. The
        // default lists must be filled before setupStateFilter and setupTypeFilter remove the
        // saved selections.
        initLogoutViewModel()
        setupToolbar()
        applyFilterVisibility()
        setupDateFields()
        addDefaultStates()
        addDefaultTypes()
        setupOwnerSearch()
        setupTeamSearch()
        setupStateFilter()
        setupTypeFilter()
        setupReporteeViews()
        setupApplyButton()
    }

    private fun initLogoutViewModel() {
        teamSearchViewModel = ViewModelProvider(this, viewModelFactory)
            .get(TeamSearchViewModel::class.java)
        ownerSearchViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ReportingManagerViewModel::class.java)
    }

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.title_filter)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            // The toolbar back reports RESULT_CANCELED so the caller keeps its previous filters.
            // The changes made on screen are not returned.
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }
    }

    private fun applyFilterVisibility() {
        val params = filterParams ?: return
        // when stops at the first match. For example, on the INDIVIDUAL tab with
        // isIndividualInvolved true, the owner card is hidden and the reportees card is not shown.
        // A null isIndividualInvolved counts as false. Any other tab, or a null filterType, leaves
        // every card as the layout sets it.
        when {
            filterType == ObjectiveListTab.INDIVIDUAL.name && params.isIndividualInvolved == true ->
                cv_okr_filter_owner.visibility = View.GONE
            filterType == ObjectiveListTab.INDIVIDUAL.name ->
                cv_okr_filter_reportess.visibility = View.VISIBLE
            filterType == ObjectiveListTab.TEAM.name && params.isIndividualInvolved == true ->
                cv_okr_filter_owner.visibility = View.GONE
            filterType == ObjectiveListTab.TEAM.name ->
                cv_okr_filter_team.visibility = View.VISIBLE
            filterType == ObjectiveListTab.FOLLOWED.name ->
                cv_okr_filter_team.visibility = View.VISIBLE
            filterType == ObjectiveListTab.DRAFTS.name -> {
                cv_okr_filter_owner.visibility = View.GONE
                cv_okr_filter_status.visibility = View.GONE
                cv_okr_filter_objective_type.visibility = View.VISIBLE
            }
        }
    }

    // Defaults: start is today after the start-of-day reset, and end is today after the end-of-day
    // reset, moved 7 days on. Opened on the 10th, the fields show the 10th and the 17th.
    private fun setupDateFields() {
        // Init Calendar
        calendarStartDate = Calendar.getInstance()
        UiExtensions.resetTimeToStartOfTheDay(calendarStartDate)
        calendarEndDate = Calendar.getInstance()
        UiExtensions.resetTimeToEndOfTheDay(calendarEndDate)
        calendarEndDate.add(Calendar.DATE, 7)

        // Load saved dates if present
        filterParams?.let { params ->
            if (params.startDateMills != null && params.endDateMills != null) {
                // A saved range is restored only when both ends are present. A half-set range
                // falls back to the defaults with the checkbox left as the layout sets it.
                cb_okr_filter_date.isChecked = true
                et_okr_filter_from_date.isEnabled = true
                et_okr_filter_to_date.isEnabled = true
                // The elvis only satisfies the Long type, because mutable properties of another
                // object cannot be smart cast. Both values were checked non-null just above.
                calendarStartDate.timeInMillis = params.startDateMills ?: 0L
                calendarEndDate.timeInMillis = params.endDateMills ?: 0L
            }
        }

        // Unchecking only disables the fields and keeps the calendar values. On apply, the
        // unchecked box turns both dates into null.
        cb_okr_filter_date.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                et_okr_filter_from_date.isEnabled = true
                et_okr_filter_to_date.isEnabled = true
            } else {
                et_okr_filter_from_date.isEnabled = false
                et_okr_filter_to_date.isEnabled = false
            }
        }

        // Only year, month and day change, so the time of day already in the calendar is kept.
        val onStartDateSet = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendarStartDate.set(Calendar.YEAR, year)
            calendarStartDate.set(Calendar.MONTH, month)
            calendarStartDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            et_okr_filter_from_date.setText(
                helper.dateFormat.format(calendarStartDate.time)
            )
        }
        // Shows the default or restored start date before the user picks one.
        et_okr_filter_from_date.setText(helper.dateFormat.format(calendarStartDate.time))
        et_okr_filter_from_date.setOnClickListener {
            // The dialog may be null, hence the safe calls.
            val dialog = UiExtensions.createDatePickerDialog(
                this, calendarStartDate, onStartDateSet
            )
            dialog?.show()
        }

        val onEndDateSet = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendarEndDate.set(Calendar.YEAR, year)
            calendarEndDate.set(Calendar.MONTH, month)
            calendarEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            et_okr_filter_to_date.setText(
                helper.dateFormat.format(calendarEndDate.time)
            )
        }
        et_okr_filter_to_date.setText(helper.dateFormat.format(calendarEndDate.time))
        et_okr_filter_to_date.setOnClickListener {
            val dialog = UiExtensions.createDatePickerDialog(
                this, calendarEndDate, onEndDateSet
            )
            // The end picker cannot go below the current start value, including its time of day.
            dialog?.datePicker?.minDate = calendarStartDate.timeInMillis
            dialog?.show()
        }
    }

    // The three fixed state options, each a key plus a localized label. Saved chips are taken out
    // of this list later.
    private fun addDefaultStates() {
        selectedStates.add(
            ObjectiveStateModel(
                "ACTIVE",
                getString(R.string.okr_state_active)
            )
        )
        selectedStates.add(
            ObjectiveStateModel(
                "CLOSED",
                getString(R.string.okr_state_closed)
            )
        )
        selectedStates.add(
            ObjectiveStateModel(
                "OVERDUE",
                getString(R.string.okr_state_overdue)
            )
        )
    }

    // Type keys are the ObjectiveKind names, which collectTypeKeys sends back on apply.
    private fun addDefaultTypes() {
        selectedTypes.add(
            ObjectiveTypeModel(
                ObjectiveKind.INDIVIDUAL.name,
                getString(R.string.okr_type_individual)
            )
        )
        selectedTypes.add(
            ObjectiveTypeModel(
                ObjectiveKind.TEAM.name,
                getString(R.string.okr_type_team)
            )
        )
        selectedTypes.add(
            ObjectiveTypeModel(
                ObjectiveKind.ORGANIZATION.name,
                getString(R.string.okr_type_organisation)
            )
        )
    }

    private fun setupOwnerSearch() {
        // A LinkedHashSet keeps the saved order and drops entries that are equal. It is seeded
        // before the fragment is added.
        filterParams?.selectedOwnersApiResponse?.let { ownersApiResponse ->
            ownerSearchViewModel.assignees = LinkedHashSet<AssigneeResponseListItem>(ownersApiResponse)
        }
        UiExtensions.addFragment(
            this, ownerSearchFragment, R.id.frame_okr_filter_owner_search,
            "OwnerSearchFragment"
        )
    }

    private fun setupTeamSearch() {
        // The saved teams are seeded in the same way before the team search fragment is added.
        filterParams?.selectedTeamsApiResponse?.let { teamsApiResponse ->
            teamSearchViewModel.setSelectedTeams(LinkedHashSet<TeamResponseItem>(teamsApiResponse))
        }
        UiExtensions.addFragment(
            this, teamSearchFragment, R.id.frame_okr_filter_team_search,
            "TeamSearchFragment"
        )
    }

    private fun setupStateFilter() {
        // Remove previously selected items from default list
        filterParams?.selectedStateApiResponse?.let { selectedList ->
            for (state in selectedList) {
                selectedStates.remove(state)
            }
        }
        stateFilterAdapter.setItems(selectedStates)
        stateFilterView.setAdapter(stateFilterAdapter)
        // Returning false lets the field handle the touch normally after the dropdown is opened.
        stateFilterView.setOnTouchListener { _, _ ->
            stateFilterView.showDropDown()
            stateFilterView.requestFocus()
            false
        }
        // Picking an option moves it into the chips, clears the typed text and makes the dropdown
        // rebuild its list.
        stateFilterView.setOnItemClickListener { parent, _, position, _ ->
            val selected = parent.getItemAtPosition(position) as ObjectiveStateModel
            addStateChip(selected)
            stateFilterView.setText("")
            stateFilterAdapter.notifyDataSetInvalidated()
        }
        setupStateInput()
    }

    private fun setupStateInput() {
        flexBoxViewManager = FlexboxLayoutManager(this)
        flexBoxViewManager.flexDirection = 0
        flexBoxViewManager.justifyContent = 0
        rv_objective_state_filter.layoutManager = flexBoxViewManager
        // The saved chips are restored with null entries dropped.
        filterParams?.selectedStateApiResponse?.let { stateChipFilterAdapter.setItems(it.filterNotNull()) }
        stateChipFilterAdapter.notifyDataSetChanged()
        // Closing a chip puts its model back at the end of the dropdown options.
        stateChipFilterAdapter.setOnChipClickListener { _, model ->
            removeStateChip(model)
            addStateOption(model)
        }
        rv_objective_state_filter.adapter = stateChipFilterAdapter
        // The chip row is shown only when chips exist. Otherwise it keeps its layout visibility.
        if (!UiExtensions.isNullOrEmpty(stateChipFilterAdapter.getItems())) {
            rv_objective_state_filter.visibility = View.VISIBLE
        }
    }

    private fun setupTypeFilter() {
        filterParams?.selectedObjectiveTypeApiResponse?.let { selectedList ->
            for (type in selectedList) {
                selectedTypes.remove(type)
            }
        }
        typeFilterAdapter.setObjectiveTypes(selectedTypes)
        typeFilterView.setAdapter(typeFilterAdapter)
        typeFilterView.setOnTouchListener { _, _ ->
            typeFilterView.showDropDown()
            typeFilterView.requestFocus()
            false
        }
        typeFilterView.setOnItemClickListener { parent, _, position, _ ->
            val selected = parent.getItemAtPosition(position) as ObjectiveTypeModel
            addTypeChip(selected)
            typeFilterView.setText("")
            typeFilterAdapter.notifyDataSetInvalidated()
        }
        // Restores the saved type chips and wires chip closing, in the same way as
        // setupStateInput.
        setupTypeChips()
    }

    private fun setupTypeChips() {
        flexBoxViewManager = FlexboxLayoutManager(this)
        flexBoxViewManager.flexDirection = 0
        flexBoxViewManager.justifyContent = 0
        rv_objective_type_filter.layoutManager = flexBoxViewManager
        filterParams?.selectedObjectiveTypeApiResponse?.let { typeChipFilterAdapter.setItems(it.filterNotNull()) }
        typeChipFilterAdapter.notifyDataSetChanged()
        typeChipFilterAdapter.setChipCloseListener { _, model ->
            removeTypeChip(model)
            addTypeOption(model)
        }
        rv_objective_type_filter.adapter = typeChipFilterAdapter
        if (!UiExtensions.isNullOrEmpty(typeChipFilterAdapter.getItems())) {
            rv_objective_type_filter.visibility = View.VISIBLE
        }
    }

    private fun addStateChip(model: ObjectiveStateModel) {
        // Works on a copy of the chip items and then replaces them. A model that is already a chip
        // leaves both lists unchanged.
        val states = ArrayList<ObjectiveStateModel>()
        stateChipFilterAdapter.getItems()?.let { states.addAll(it) }
        if (!states.contains(model)) {
            states.add(model)
            selectedStates.remove(model)
            stateFilterAdapter.setItems(selectedStates)
        }
        stateChipFilterAdapter.setItems(states)
        stateFilterAdapter.notifyDataSetChanged()
        if (!UiExtensions.isNullOrEmpty(states)) {
            rv_objective_state_filter.visibility = View.VISIBLE
        }
    }

    private fun removeStateChip(model: ObjectiveStateModel?) {
        val states = ArrayList<ObjectiveStateModel>()
        stateChipFilterAdapter.getItems()?.let { states.addAll(it) }
        // Removes the first equal entry. A null or absent model changes nothing.
        states.remove(model)
        stateChipFilterAdapter.setItems(states)
        stateChipFilterAdapter.notifyDataSetChanged()
        // An empty chip list hides the row again.
        if (UiExtensions.isNullOrEmpty(states)) {
            rv_objective_state_filter.visibility = View.GONE
        }
    }

    // Mirrors addStateChip for types: a new type becomes a chip and leaves the dropdown, and a
    // duplicate is ignored.
    private fun addTypeChip(model: ObjectiveTypeModel) {
        val types = ArrayList<ObjectiveTypeModel>()
        typeChipFilterAdapter.getItems()?.let { types.addAll(it) }
        if (!types.contains(model)) {
            types.add(model)
            selectedTypes.remove(model)
            typeFilterAdapter.setObjectiveTypes(selectedTypes)
        }
        typeChipFilterAdapter.setItems(types)
        typeFilterAdapter.notifyDataSetChanged()
        if (!UiExtensions.isNullOrEmpty(types)) {
            rv_objective_type_filter.visibility = View.VISIBLE
        }
    }

    // Mirrors removeStateChip for types. The row is hidden once no type chip is left.
    private fun removeTypeChip(model: ObjectiveTypeModel?) {
        val types = ArrayList<ObjectiveTypeModel>()
        typeChipFilterAdapter.getItems()?.let { types.addAll(it) }
        types.remove(model)
        typeChipFilterAdapter.setItems(types)
        typeChipFilterAdapter.notifyDataSetChanged()
        if (UiExtensions.isNullOrEmpty(types)) {
            rv_objective_type_filter.visibility = View.GONE
        }
    }

    private fun setupReporteeViews() {
        // A null reporteesObjectives leaves both checkboxes as the layout sets them. false
        // unchecks and disables direct reportees. true enables it and restores its saved value
        // only if one exists.
        filterParams?.let { params ->
            if (params.reporteesObjectives != null) {
                if (params.reporteesObjectives == false) {
                    cb_okr_reportes.isChecked = false
                    cb_okr_direct_reportes.isEnabled = false
                    cb_okr_direct_reportes.isChecked = false
                } else {
                    cb_okr_reportes.isChecked = true
                    cb_okr_direct_reportes.isEnabled = true
                    if (filterParams?.onlyDirectReportees != null)
                        cb_okr_direct_reportes.isChecked =
                            filterParams?.onlyDirectReportees == true
                }
            }
        }

        // The listeners are attached after the restore, so restoring does not fire them. Toggling
        // reportees always unchecks direct reportees, which in turn writes false into
        // onlyDirectReportees.
        cb_okr_reportes.setOnCheckedChangeListener { _, isChecked ->
            cb_okr_direct_reportes.isEnabled = isChecked
            cb_okr_direct_reportes.isChecked = false
            // Written straight into filterParams on each toggle, not on apply.
            filterParams?.reporteesObjectives = isChecked
        }

        cb_okr_direct_reportes.setOnCheckedChangeListener { _, isChecked ->
            filterParams?.onlyDirectReportees = isChecked
        }
    }

    private fun setupApplyButton() {
        // Reset only changes the screen and local state. Nothing is returned until apply is
        // pressed.
        resetTextView.setOnClickListener {
            resetFilters()
        }

        applyFilterTextView.setOnClickListener {
            // The dates become null when the date box is unchecked. resolveFilterApplied gathers
            // the ids itself, so its result does not depend on the writes below.
            filterParams?.startDateMills = startDateMillisOrNull()
            filterParams?.endDateMills = endDateMillisOrNull()
            filterParams?.isFilterApplied = resolveFilterApplied()

            // Persist team IDs
            filterParams?.teamIds = collectTeamIds()
            // The selected set is copied into a list, so the saved order is the set's iteration
            // order.
            filterParams?.selectedTeamsApiResponse =
                ArrayList<TeamResponseItem?>(teamSearchViewModel.getSelectedTeams())

            // Persist owner IDs
            filterParams?.ownerIds = collectOwnerIds()
            filterParams?.selectedOwnersApiResponse =
                ArrayList<AssigneeResponseListItem?>(ownerSearchViewModel.assignees)

            // Persist state/type keys
            filterParams?.state = collectStateKeys()
            // Stores the adapter's current list as the saved chips. On the next open it is used
            // both to restore the chips and to remove their options from the dropdown.
            filterParams?.selectedStateApiResponse = stateChipFilterAdapter.getItems()
            filterParams?.selectedObjectiveTypeApiResponse = typeChipFilterAdapter.getItems()

            // Reportee flags
            filterParams?.onlyDirectReportees = cb_okr_direct_reportes.isChecked
            // Type keys are saved only for the DRAFTS tab. Other tabs keep their previous type
            // value, while the type chips are saved for every tab.
            if (filterType == ObjectiveListTab.DRAFTS.name) {
                filterParams?.type = collectTypeKeys()
            }

            val result = Intent()
            // Sent under the same key it was read from. A null filterParams is sent as a null
            // extra.
            result.putExtra("FILTER_PARAM", filterParams)
            setResult(Activity.RESULT_OK, result)
            onBackPressed()
        }
    }

    private fun startDateMillisOrNull(): Long? {
        // Null tells the caller no date range is set. The calendar value is kept for the next time
        // the box is checked.
        return if (cb_okr_filter_date.isChecked) calendarStartDate.timeInMillis else null
    }

    private fun endDateMillisOrNull(): Long? {
        return if (cb_okr_filter_date.isChecked) calendarEndDate.timeInMillis else null
    }

    private fun resetFilters() {
        // Clears the selections through the fragments, which own the search UI.
        teamSearchFragment.clearSelection()
        ownerSearchFragment.clearSelections()

        // The calendars and the shown text are reset to today and today plus 7.
        cb_okr_filter_date.isChecked = false
        calendarStartDate.timeInMillis = System.currentTimeMillis()
        UiExtensions.resetTimeToStartOfTheDay(calendarStartDate)
        calendarEndDate.timeInMillis = System.currentTimeMillis()
        UiExtensions.resetTimeToEndOfTheDay(calendarEndDate)
        calendarEndDate.add(Calendar.DATE, 7)
        et_okr_filter_from_date.setText(helper.dateFormat.format(calendarStartDate.time))
        et_okr_filter_to_date.setText(helper.dateFormat.format(calendarEndDate.time))

        stateFilterView.setText("")
        // Chips go back to the dropdown before the chip list is cleared, so they are not lost.
        // They are appended, so with CLOSED chipped the options become ACTIVE, OVERDUE, CLOSED.
        for (state in stateChipFilterAdapter.getItems().orEmpty()) {
            addStateOption(state)
        }
        stateChipFilterAdapter.setItems(ArrayList())
        stateChipFilterAdapter.notifyDataSetChanged()
        rv_objective_state_filter.visibility = View.GONE

        typeFilterView.setText("")
        // Type chips go back to the dropdown the same way, appended after the remaining options.
        for (type in typeChipFilterAdapter.getItems().orEmpty()) {
            addTypeOption(type)
        }
        typeChipFilterAdapter.setItems(ArrayList())
        typeChipFilterAdapter.notifyDataSetChanged()
        rv_objective_type_filter.visibility = View.GONE

        // Direct reportees is unchecked first. If reportees was checked, unchecking it fires its
        // listener, which disables direct reportees and writes reporteesObjectives false.
        cb_okr_direct_reportes.isChecked = false
        cb_okr_reportes.isChecked = false
        // With this cleared, resolveFilterApplied returns false when nothing is selected.
        filterApplied = false
    }

    // Null is ignored. There is no duplicate check, so the caller must only pass models that are
    // not already options.
    private fun addStateOption(model: ObjectiveStateModel?) {
        model?.let {
            selectedStates.add(it)
            stateFilterAdapter.setItems(selectedStates)
        }
    }

    private fun addTypeOption(model: ObjectiveTypeModel?) {
        model?.let {
            selectedTypes.add(it)
            typeFilterAdapter.setObjectiveTypes(selectedTypes)
        }
    }

    // Teams that are null or have no teamId are skipped. The remaining ids are widened to Long.
    private fun collectTeamIds(): List<Long> {
        val ids = ArrayList<Long>()
        for (team in teamSearchViewModel.getSelectedTeams()) {
            team?.teamId?.let { ids.add(it.toLong()) }
        }
        return ids
    }

    // Assignees that are null or have no userId are skipped, the same way as in collectTeamIds.
    private fun collectOwnerIds(): List<Long> {
        val ids = ArrayList<Long>()
        for (assignee in ownerSearchViewModel.assignees) {
            assignee?.userId?.let { ids.add(it.toLong()) }
        }
        return ids
    }

    // An adapter with no items gives an empty list. Chips without a key are skipped.
    private fun collectStateKeys(): List<String> {
        val keys = ArrayList<String>()
        for (item in stateChipFilterAdapter.getItems() ?: ArrayList()) {
            item?.objectiveStateKey?.let { keys.add(it) }
        }
        return keys
    }

    // Builds the type keys the same way as collectStateKeys. They are used for the saved type
    // filter on DRAFTS and for resolveFilterApplied on every tab.
    private fun collectTypeKeys(): List<String> {
        val keys = ArrayList<String>()
        for (item in typeChipFilterAdapter.getItems() ?: ArrayList()) {
            item?.objectiveTypeKey?.let { keys.add(it) }
        }
        return keys
    }

    // The first true condition wins. For example, with only one team chosen, collectTeamIds is
    // non-empty and the result is true. With nothing chosen, the stored filterApplied is returned.
    // The result is stored in filterApplied and is never null.
    private fun resolveFilterApplied(): Boolean? {
        return when {
            cb_okr_filter_date?.isChecked == true -> true
            !UiExtensions.isNullOrEmpty(collectTeamIds()) -> true
            !UiExtensions.isNullOrEmpty(collectOwnerIds()) -> true
            !UiExtensions.isNullOrEmpty(collectStateKeys()) -> true
            cb_okr_reportes?.isChecked == true -> true
            !UiExtensions.isNullOrEmpty(collectTypeKeys()) -> true
            else -> filterApplied
        }.also { filterApplied = it }
    }

    // Only finishes. Apply sets RESULT_OK before calling this, while the system back sets no
    // result, which Android reports as RESULT_CANCELED.
    override fun onBackPressed() {
        finish()
    }
}
