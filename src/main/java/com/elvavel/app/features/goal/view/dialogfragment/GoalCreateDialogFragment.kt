/*
 * Runs a dialog that creates a new goal or, when its arguments carry MODE "EDIT" and a goal
 * detail, edits an existing one. onViewCreated sets the order: calendars and view models first,
 * then arguments and pre-filled fields, then a goal-config request. When that request succeeds it
 * adds child fragments for impact category, strategic objective, target metric, cycle and
 * weightage, and each child is read back through a view model scoped to it. The cycle child shares
 * this fragment's CycleSearchViewModel, so the chosen owners, the selected cycle and its loading,
 * success and message signals reach the owner, weightage and validation code here. Saving
 * validates the fields, may ask for confirmation, builds a request from the fields and child view
 * models, and on success calls the create or update listener and dismisses; a failure shows a
 * snackbar whose tag selects the retry in onSnackRetryWith.
 */
package com.elvavel.app.features.goal.view.dialogfragment

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.assignee.source.AssigneeSource
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.features.goal.model.config.GoalConfigRO
import com.elvavel.app.features.goal.model.creategoal.CreateGoalRequest
import com.elvavel.app.features.goal.model.goaldetail.ResponseObject
import com.elvavel.app.features.goal.model.update.GoalUpdateRequestToList
import com.elvavel.app.features.goal.view.activity.GoalDetailActivity
import com.elvavel.app.features.goal.view.fragment.GoalConfigWithTypeFragment
import com.elvavel.app.features.goal.view.fragment.GoalCycleSearchFragment
import com.elvavel.app.features.goal.view.fragment.GoalTargetMetricFragment
import com.elvavel.app.features.goal.view.fragment.WeightageDistributionFragment
import com.elvavel.app.di.providers3.CycleSearchViewModel
import com.elvavel.app.di.providers3.GoalConfigSearchViewModel
import com.elvavel.app.di.providers3.GoalCreateViewModel
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.preference.PreferenceStore
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_fragment_goal_create.*
import timber.log.Timber

class GoalCreateDialogFragment: BaseDialogFragment("GoalCreateDialogFragment") {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mAssigneeItemLayout: AvatarRowCalculator

    @Inject
    lateinit var sessionManager: BaseUrlProvider

    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    /**
     * Scoped to this fragment; it serves the config, unit list, create, edit and assignee
     * requests, so initViewModel must run before loadGoalConfig.
     */
    private lateinit var mGoalCreateViewModel: GoalCreateViewModel

    /**
     * Each of these three is obtained from its own child fragment as owner; the impact and
     * strategic models stay null when the goal config leaves that section disabled.
     */
    private var impactCategoryViewModel: GoalConfigSearchViewModel? = null
    private var strategicObjectiveViewModel: GoalConfigSearchViewModel? = null
    private var targetMetricViewModel: GoalConfigSearchViewModel? = null
    /**
     * Resolves to the same instance the cycle child uses, because that child is created without
     * useParentViewModel and therefore asks its parent fragment's provider with the same factory.
     */
    private var dataViewModel: CycleSearchViewModel? = null

    private var snackbar: Snackbar? = null

    /**
     * Set by the first pick or by edit-mode pre-fill; until a flag is true its date is sent as
     * null and the due-before-start check is skipped.
     */
    private var startDateSelected: Boolean = false
    private var dueDateSelected: Boolean = false

    private var startDateListener: DatePickerDialog.OnDateSetListener? = null
    private var dueDateListener: DatePickerDialog.OnDateSetListener? = null

    /**
     * UTC calendars assigned in setupDatePickers, which must run before the pre-fill, the pickers
     * or validation touch them.
     */
    private lateinit var calendarSelectedStartDate: Calendar
    private lateinit var calendarSelectedDueDate: Calendar

    private var onCreateListener: ((isRefreshRequired: Boolean) -> Unit)? = null
    private var onUpdateListener: ((updatedGoal: ResponseObject?) -> Unit)? = null

    private lateinit var createGoalRequest: CreateGoalRequest

    /**
     * Ids of the chosen owners, filled for a plain goals user in setupOwnerView or rebuilt from
     * the people picker result; create mode rejects an empty list, and after creation it decides
     * whether the caller refreshes.
     */
    private var ownerIds: MutableList<Long?>? = ArrayList()

    private val targetMetricItems = ArrayList<GoalConfigItem>()

    /**
     * goalId is the parent goal read from argument "Id"; 0 means no parent, which hides the parent
     * link and sends a null parent. userId 0 means the dialog was not opened for a particular
     * user.
     */
    private var goalId: Long = 0
    private var userId: Long = 0
    private var details: String? = null

    /**
     * Read from preferences on first use; the safe cast leaves it null when nothing of that type
     * is stored, and then every rights check below is false.
     */
    private val accessRights: AccessRights? by lazy {
        mCustomPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java as Class<Any>) as? AccessRights
    }

    private val currentUser: User? by lazy {
        mCustomPreference.getObject("USER_OBJECT", User::class.java as Class<Any>) as? User
    }

    private var goalCycleSearchFragment: GoalCycleSearchFragment? = null

    /**
     * Defaults for a new goal: a percent-unit start metric of 0.0 and a target of 100.
     */
    private var startValue: Double = 0.0
    private val maxWeightage: Double = 100.0
    private val unitPercent = "UNIT_PERCENT"
    /**
     * Holds "CREATE" or "EDIT"; readArguments overrides the default and every branch compares
     * against these two strings.
     */
    private var mode = "CREATE"
    private var goalDetail: ResponseObject? = null

    /**
     * Owners of an edited goal, assigned to dataViewModel.selectedAssignees in initCycleSearch and
     * refilled by loadAssignees.
     */
    private val assignees = arrayListOf<AssigneeResponseListItem>()

    private fun currentTargetMetric(): GoalConfigItem? {
        // Copies the typed target value into the item before returning it, so callers must go
        // through this rather than reading selectedParentItem directly.
        targetMetricViewModel?.selectedParentItem?.value = targetMetricViewModel?.weightage
        return targetMetricViewModel?.selectedParentItem
    }

    private fun currentStartMetric(): GoalConfigItem? {
        // Same as currentTargetMetric: the typed start value (targetValue) is written into the item first.
        targetMetricViewModel?.selectedUnitItem?.value = targetMetricViewModel?.targetValue
        return targetMetricViewModel?.selectedUnitItem
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return mActivity.layoutInflater.inflate(R.layout.dialog_fragment_goal_create, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Calendars must exist before readArguments and populateEditFields write the goal's dates
        // into them, and mode and goalDetail must be read before the edit branch is chosen.
        setupDatePickers()
        initViewModel()
        setupToolbar()
        readArguments()
        // The edit pre-fill runs before the config request, so the calendars already hold the
        // goal's instants when any picker opens.
        if (mode == "EDIT") populateEditFields()
        updateParentGoalViews()
        loadGoalConfig()
        initDatePickers()
        observeCycleInfo()
    }

    private fun setupDatePickers() {
        calendarSelectedDueDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendarSelectedStartDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

        // DatePicker months are zero-based like Calendar.MONTH, so the picked month is stored
        // without adjustment.
        startDateListener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
            calendarSelectedStartDate[Calendar.YEAR] = y
            calendarSelectedStartDate[Calendar.MONTH] = m
            calendarSelectedStartDate[Calendar.DAY_OF_MONTH] = d
            // Only the first pick clears the time to the start of the day; in edit mode
            // startDateSelected is already true, so the goal's stored time of day is kept.
            if (!startDateSelected) UiExtensions.resetTimeToStartOfTheDay(calendarSelectedStartDate)
            startDateSelected = true
            goal_create_start_date_et.setText(helper.dateFormat.format(calendarSelectedStartDate.time))
        }

        dueDateListener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
            calendarSelectedDueDate[Calendar.YEAR] = y
            calendarSelectedDueDate[Calendar.MONTH] = m
            calendarSelectedDueDate[Calendar.DAY_OF_MONTH] = d
            // The first due pick moves the time to the end of the day, so a goal due on a date
            // covers that whole UTC day.
            if (!dueDateSelected) UiExtensions.resetTimeToEndOfTheDay(calendarSelectedDueDate)
            dueDateSelected = true
            goal_create_due_date_et.setText(helper.dateFormat.format(calendarSelectedDueDate.time))
        }

    }

    private fun initViewModel() {
        mGoalCreateViewModel = (ViewModelProvider(this, viewModelFactory)[GoalCreateViewModel::class.java])
        dataViewModel = (ViewModelProvider(this, viewModelFactory)[CycleSearchViewModel::class.java])

    }

    // Toolbar setup
    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setTitle(R.string.title_create_goal)
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        toolbar.setNavigationOnClickListener { _ -> dismiss() }
        // Every item in the inflated menu saves. The keyboard is hidden first, and an invalid form
        // stops here with its errors shown.
        UiExtensions.setSafeMenuClickListener(toolbar) { _ ->
            this@GoalCreateDialogFragment.view?.windowToken?.let { hideKeyboard(it) }
            if (validateInputs()) {
                // With a cycle selected the goal carries weightage, so the user confirms before
                // submitting; without a cycle the request goes out at once.
                if (dataViewModel?.selectedCycle != null) {
                    showWeightageConfirmation()
                } else submitByMode()
            }
        }

    }

    private fun initDatePickers() {
        goal_create_start_date_et.setOnClickListener {
            UiExtensions.createDatePickerDialog(mContext, calendarSelectedStartDate, startDateListener)?.show()
        }
        goal_create_due_date_et.setOnClickListener {
            val dialog = UiExtensions.createDatePickerDialog(mContext, calendarSelectedDueDate, dueDateListener)
            // Due dates before the stored start instant cannot be chosen; if no start was ever
            // picked, that instant is when the calendar was created in setupDatePickers.
            dialog?.datePicker?.minDate = calendarSelectedStartDate.timeInMillis
            dialog?.show()
        }
    }

    private fun readArguments() {
        // Without arguments every default stays: create mode, no parent, no user.
        val args = this@GoalCreateDialogFragment.arguments ?: return
        userId = args.getLong("userId")
        goalId = args.getLong("Id")
        details = args.getString("details") ?: mContext.getString(R.string.empty_string)
        mode = args.getString("MODE") ?: "CREATE"
        goalDetail = args.getParcelable("GOAL_DETAIL")
    }

    private fun updateParentGoalViews() {
        // The parent link appears only when creating under a parent; in edit mode a nonzero Id
        // does not show it.
        if (goalId != 0L && mode == "CREATE") {
            // Parent present: show detail link
            UiExtensions.logDebug("GoalCreateDialogFragment", "parentGoalPresent")
            goal_create_parent_goal_label.visibility = View.VISIBLE
            btn_goal_create_view_detail.visibility = View.VISIBLE
            setupViewDetailClick()
        } else {
            // Otherwise hide the parent goal link
            if (goal_create_parent_goal_label.visibility == View.VISIBLE) {
                goal_create_parent_goal_label.visibility = View.GONE
            }
            if (btn_goal_create_view_detail.visibility == View.VISIBLE) {
                btn_goal_create_view_detail.visibility = View.GONE
            }
        }
    }

    private fun setupViewDetailClick() {
        tv_goal_create_view_detail.text = details
        btn_goal_create_view_detail.setOnClickListener {
            openGoalDetail(goalId)
        }
    }

    private fun loadGoalConfig() {
        progress_bar.visibility = View.VISIBLE
        layout_error_goal_create_view.visibility = View.GONE
        // Each call, including a retry, starts a new request and observes it with this fragment as
        // owner.
        mGoalCreateViewModel.getGoalConfig()
            .observe(this) { resource ->
                progress_bar.visibility = View.GONE
                if (resource != null && !resource.isError) {
                    val response = resource.data
                    // Status code 1000 counts as success throughout this file; any other code, or
                    // a missing body, shows the server description with a retry button that leads
                    // back here through onRetry.
                    if (response?.status?.code != 1000) {
                        showEmptyState(
                            layout_error_goal_create_view, response?.status?.desc,
                            showRetry = true
                        )
                    } else {
                        goal_create_root.setBackgroundColor(
                            ContextCompat.getColor(mContext, R.color.white)
                        )
                        goal_create_root_sv.visibility = View.VISIBLE
                        val ro: GoalConfigRO? = resource.data?.goalConfigRO
                        // The cycle child is committed synchronously in initCycleSearch, so
                        // goalCycleSearchFragment is already set when setupOwnerView calls
                        // loadCycles on it. The target metric child is only built when the unit
                        // request answers.
                        setupConfigFragments(ro)
                        showLoader()
                        loadTargetMetricUnits()
                        initCycleSearch()
                        setupOwnerView()
                    }
                } else {
                    showEmptyState(layout_error_goal_create_view)
                }
            }
    }

    private fun setupConfigFragments(ro: GoalConfigRO?) {
        if (ro?.enableImpactCategory == true) {
            fl_impact_category.visibility = View.VISIBLE
            val fragment = GoalConfigWithTypeFragment.newInstance(
                itemsArg = goalDetail?.impactCategory?.filterNotNull(),
                yesNoAl = true,
                type = "IMPACT_CATEGORY"
            )
            // commitNow makes the child findable by its tag right below, which the view-model
            // lookup depends on.
            childFragmentManager.beginTransaction()
                .add(R.id.fl_impact_category, fragment, "IMPACT_CATEGORY")
                .commitNow()
        }
        if (ro?.enableStrategicObjective == true) {
            fl_strategic_objective.visibility = View.VISIBLE
            val fragment = GoalConfigWithTypeFragment.newInstance(
                contentArg = goalDetail?.strategicObjective,
                yesNoAl = true,
                type = "STRATEGIC_OBJECTIVE"
            )
            childFragmentManager.beginTransaction()
                .add(R.id.fl_strategic_objective, fragment, "STRATEGIC_OBJECTIVE")
                .commitNow()
        }
        var fragment = childFragmentManager.findFragmentByTag("IMPACT_CATEGORY")
        if (fragment != null)
            // Using the child as the owner yields the child's own model instance, the one holding
            // what the user picked there.
            impactCategoryViewModel = (ViewModelProvider(fragment, viewModelFactory)
                .get(GoalConfigSearchViewModel::class.java))

        fragment =
            childFragmentManager.findFragmentByTag("STRATEGIC_OBJECTIVE")
        if (fragment != null) {
            strategicObjectiveViewModel = (ViewModelProvider(fragment, viewModelFactory)
                .get(GoalConfigSearchViewModel::class.java))
            // Only the strategic objective's selection is observed, because it can trigger the
            // weightage panel.
            observeStrategicObjective()
        }
    }

    private fun setupOwnerView() {
        // A user with goals-user rights but neither admin nor lead rights gets a fixed owner: the
        // current user is shown as a single profile, stored as the only owner, and no picker is
        // offered.
        if (!isGoalsAdmin() && !isGoalsLead() && isGoalsUser()) {
            goal_create_owner_single_user.visibility = View.VISIBLE
            goal_create_owner_rv.visibility = View.GONE

            goal_create_owner_single_user.bindUserProfile(
                currentUser?.userProfile?.profileImg, currentUser?.userProfile?.name,
                helper
            )
            ownerIds?.add(currentUser?.userProfile?.userId)
            dataViewModel?.selectedAssignees?.clear()
            dataViewModel?.selectedAssignees?.add(
                AssigneeResponseListItem(
                    name = currentUser?.userProfile?.name,
                    profileImg = currentUser?.userProfile?.profileImg,
                    userId = currentUser?.userProfile?.userId
                )
            )

            // Cycles depend on the owners, so they load once the current user is stored; the cycle
            // field is then enabled because the assignee list is not empty.
            if (dataViewModel?.selectedAssignees?.size != 0) goalCycleSearchFragment?.loadCycles()
            goalCycleSearchFragment?.updateSpinnerEnabled()

        } else {
            //Owner Recycler View
            goal_create_owner_rv.post {
                goal_create_owner_rv.layoutManager = LinearLayoutManager(
                    mContext,
                    LinearLayoutManager.HORIZONTAL, false
                )
                mAssigneeItemLayout.bindViews(
                    goal_create_owner_rv,
                    layout_add_owner,
                    goal_create_owner_rv,
                    arrayListOf()
                )
                mAssigneeItemLayout.setShowMoreIndicator(true)
                // Tapping the row opens the people picker with the current selection and people
                // type 2; the answer comes back as request 1005.
                mAssigneeItemLayout.setAdapterDialogInterface {
                    openPeoplePicker(
                        2,
                        dataViewModel?.selectedAssignees
                    )
                }
                mAssigneeItemLayout.calculateItemCount()
                mAssigneeItemLayout.setupAdapter()
            }
        }
    }

    private fun setupTargetMetricFragment() {
        // An edited goal keeps its own metrics; otherwise a percent target of 100 and a percent
        // start of 0.0 are used.
        var tartMetricItem = goalDetail?.targetMetric
        if (tartMetricItem == null) {
            tartMetricItem = GoalConfigItem(unitPercent, false, maxWeightage, 1L)
        }
        var startMetricItem = goalDetail?.startMetric
        if (startMetricItem == null) {
            startMetricItem = GoalConfigItem(unitPercent, false, startValue, 1L)
        }
        if (mode == "CREATE") {
            // In create mode every loaded unit whose label contains the localized percent label,
            // ignoring case, gets value 100, and the last match in list order becomes the
            // preselected target.
            for (o_targetMetricItem in targetMetricItems) {
                if (o_targetMetricItem != null && o_targetMetricItem.unit
                        ?.contains(
                            UiExtensions.getUnitValue(
                                mContext,
                                unitPercent
                            ), true
                        ) == true
                ) {
                    o_targetMetricItem.value = maxWeightage
                    tartMetricItem = o_targetMetricItem
                }
            }
        }
        val targetMetricsFragment = GoalTargetMetricFragment.newInstance(
            tartMetricItem, true,
            "TARGET_METRIC_UNIT", targetMetricItems, startMetricItem
        )
        // Replace rather than add, because loadTargetMetricUnits can run again after a retry and
        // must leave exactly one child under this tag.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fl_goal_create_target_metrics,
                targetMetricsFragment, "TARGET_METRIC_UNIT"
            ).commitNow()

        val fragment =
            childFragmentManager.findFragmentByTag("TARGET_METRIC_UNIT")
        if (fragment != null)
            // Obtained from the child as owner, so currentTargetMetric and currentStartMetric read
            // what the user entered there.
            targetMetricViewModel = (ViewModelProvider(fragment, viewModelFactory)
                .get(GoalConfigSearchViewModel::class.java))
        targetMetricsFragment.showStartValueWrapper()
    }

    private fun initCycleSearch() {
        // Synchronous commit, so the findFragmentByTag call below already finds the cycle child.
        childFragmentManager.beginTransaction()
            .add(R.id.fl_goal_create_cycle, GoalCycleSearchFragment.newInstance(
                info = goalDetail?.cycleInfo
            ),
                "GoalCycleSearchFragment")
            .commitNow()

        // The cycle child posts its field's enabled state here from setSpinnerEnabled, so the
        // weightage input is editable only while owners exist.
        dataViewModel?.loadingLiveData?.observe(this) { loading ->
            setWeightageEnabled(loading)
        }

        // The cycle child sets this to false on the first cycle pick while it is still null, so a
        // blank weightage becomes zero at that moment.
        dataViewModel?.successLiveData?.observe(this) { _ ->
            // Show a zero weightage when the field is left empty
            if (goal_create_weight_age_et?.text.isNullOrBlank()) goal_create_weight_age_et.setText(getString(R.string.zero))
        }

        // "Success" follows a good cycle load and only dismisses the loader. Null follows a failed
        // request and shows a generic snack; any other text is the server description. All of them
        // retry through tag "action1".
        dataViewModel?.messageLiveData?.observe(this) { msg ->
            dismissLoader()
            if (msg != "Success")
                snackbar = showSnackBar(
                    goal_create_root, msg,
                    duration = Snackbar.LENGTH_LONG, isServerError = msg != null, tag = "action1"
                )
        }

        goalCycleSearchFragment =
            childFragmentManager.findFragmentByTag("GoalCycleSearchFragment") as? GoalCycleSearchFragment

        if (mode == "EDIT") {
            // When editForOne is false the assignees are fetched from the server; otherwise the
            // goal's owner alone is used.
            if (goalDetail?.editForOne == false) {
                loadAssignees()
            } else {
                assignees.clear()
                assignees.add(
                    AssigneeResponseListItem(
                        name = goalDetail?.owner?.name,
                        profileImg = goalDetail?.owner?.profileImg,
                        userId = goalDetail?.owner?.userId
                    )
                )
            }
            dataViewModel?.selectedAssignees = assignees
            // Cycles load only if the list already has entries at this point; the field's enabled
            // state follows the same list.
            if (dataViewModel?.selectedAssignees?.size != 0) goalCycleSearchFragment?.loadCycles()
            goalCycleSearchFragment?.updateSpinnerEnabled()
        }
    }

    private fun setWeightageEnabled( enabled: Boolean) {
        goal_create_weight_age_et.isEnabled = enabled

        // Disabling also clears any weightage error, so a stale message does not stay on a locked
        // field.
        if (!enabled) UiExtensions.showInputError(goal_create_weight_age_wrapper, null)
    }

    private fun observeStrategicObjective() {
        strategicObjectiveViewModel?.selectedItemLiveData?.observe(this) { _ ->
            if (goalDetail?.editForOne == true || dataViewModel?.selectedAssignees?.size == 1) {
                setupWeightageFragment()
            }
        }
    }

    private fun observeCycleInfo() {
        dataViewModel?.selectedCycleLiveData?.observe(this) { _ ->
            if (goalDetail?.editForOne == true || dataViewModel?.selectedAssignees?.size == 1) {
                setupWeightageFragment()
            }
        }
    }

    private fun populateEditFields() {
        // Owners are not changed in edit mode, so the owner label and picker row are hidden.
        goal_owner_tv.visibility = View.GONE
        goal_create_owner_rv.visibility = View.GONE
        goal_create_name_et.setText(
            goalDetail?.details ?: getString(R.string.empty_string)
        )
        goal_create_description_et.setText(
            goalDetail?.description ?: getString(R.string.empty_string)
        )
        goal_create_start_date_et.setText(
            goalDetail?.startDate?.let { monthDate: Long ->
                calendarSelectedStartDate.timeInMillis = monthDate
                startDateSelected = true
                return@let helper.formatDefaultDate(monthDate)
            }
        )
        goal_create_due_date_et.setText(
            goalDetail?.dueDate?.let { monthDate: Long ->
                calendarSelectedDueDate.timeInMillis = monthDate
                dueDateSelected = true
                return@let helper.formatDefaultDate(monthDate)
            }
        )
        goal_create_weight_age_et.setText(goalDetail?.weightage?.let { UiExtensions.formatNumberTrimmed(it.toDouble()) })
    }

    private fun loadTargetMetricUnits() {
        // Any earlier snackbar is removed so a retry starts without the old error.
        snackbar?.let { UiExtensions.dismissSnackbar(it) }

        mGoalCreateViewModel.getGoalConfigWithType("TARGET_METRIC_UNIT", "UNIT_", 0, 100)
            .observe(this) { resource ->
                dismissLoader()
                if (resource != null && !resource.isError) {
                    val response = resource.data
                    if (response?.status?.code != 1000) {
                        snackbar = showSnackBar(
                            goal_create_root, response?.status?.desc,
                            duration = Snackbar.LENGTH_LONG, isServerError = true, tag = "ACTION_TARGET_METRIC"
                        )
                    } else {
                        targetMetricItems.clear()
                        // Only units whose key maps to a different display label are kept, and the
                        // key is overwritten by that label; an item the lookup returns unchanged
                        // is dropped.
                        resource.data?.responseObject?.content?.forEach { item ->
                            val unitLabel = UiExtensions.getUnitValue(mContext, item?.unit)
                            if (unitLabel != item?.unit) {
                                item?.unit = unitLabel
                                targetMetricItems.add(item)
                            }
                        }
                    }
                } else snackbar = showSnackBar(
                    goal_create_root, duration = Snackbar.LENGTH_LONG, tag = "ACTION_TARGET_METRIC"
                )
                // Runs on success and on failure alike; after a failed first load the list is
                // empty, so the child starts with only the default percent target.
                setupTargetMetricFragment()
            }
    }

    /**
     * Blank descriptions become null, so whitespace is never sent as a description.
     */
    private fun descriptionText(): String? =
        goal_create_description_et?.text?.trim()?.toString()?.takeIf { it.isNotBlank() }

    /**
     * A blank field means 0.0 when a cycle is selected and null otherwise; text that does not
     * parse also gives null.
     */
    private fun weightageValue(): Double? = if (goal_create_weight_age_et.text.isNullOrBlank()) {
        if (dataViewModel?.selectedCycle != null) 0.0 else null
    } else try {
        goal_create_weight_age_et.text?.toString()?.trim()?.toDouble()
    } catch (e: Exception) {
        null
    }

    override fun onRetry() {
        super.onRetry()
        loadGoalConfig()
    }

    override fun onSnackRetryWith(action: String?) {
        // The loader shown here is dismissed by the callback of whichever request the action
        // starts, for "action1" through the cycle message observer.
        showLoader()
        when (action) {
            "create" -> {
                logCategoryEvent("goal_created", null, "Goals")
                UiExtensions.logError("GoalCreateDialogFragment", "SnackBar RetryClick", "CREATE", lifecycle.currentState)
                createGoal()
            }
            "edit" -> {
                UiExtensions.logError("GoalCreateDialogFragment", "SnackBar RetryClick", "EDIT", lifecycle.currentState)
                editGoal()
            }
            "action1" -> {
                UiExtensions.logError(
                    "GoalCreateDialogFragment",
                    "SnackBar RetryClick", "CYCLE", lifecycle.currentState
                )
                goalCycleSearchFragment?.loadCycles()
            }
            "ACTION_TARGET_METRIC" -> {
                UiExtensions.logError(
                    "GoalCreateDialogFragment",
                    "SnackBar RetryClick", "TARGET_METRIC_UNIT", lifecycle.currentState
                )
                loadTargetMetricUnits()
            }
        }
    }

    /**
     * Every field is checked, so all errors show at once and valid collects the result; only the
     * weightage checks return early.
     */
    private fun validateInputs(): Boolean {
        var valid: Boolean

        // Only create mode needs owners; an edit keeps the goal's existing ones.
        if (ownerIds?.size == 0 && mode == "CREATE") {
            UiExtensions.showTextError(
                goal_create_owner_error_tv, getString(R.string.error_goal_create_no_individual)
            )
            valid = false
        } else {
            UiExtensions.showTextError(goal_create_owner_error_tv, null)
            valid = true
        }

        if (goal_create_name_et.text.isNullOrBlank()) {
            UiExtensions.showInputError(goal_create_name_wrapper, getString(R.string.error_goal_detail))
            valid = false
        } else UiExtensions.showInputError(goal_create_name_wrapper, null)

        // The order check runs only when both dates were chosen; Calendar compares by instant, so
        // a due date earlier the same day as the start also fails.
        if (startDateSelected.not() || dueDateSelected.not()) UiExtensions.showTextError(
            tv_goal_create_due_date_time_error, null
        ) else if (calendarSelectedDueDate < calendarSelectedStartDate) {
            UiExtensions.showTextError(
                tv_goal_create_due_date_time_error, getString(R.string.error_goal_due_date_before_start_date)
            )
            valid = false
        } else UiExtensions.showTextError(tv_goal_create_due_date_time_error, null)

        val target_metric_fragment: GoalTargetMetricFragment? =
            childFragmentManager.findFragmentByTag("TARGET_METRIC_UNIT") as? GoalTargetMetricFragment
        // Child fragments validate themselves and show their own errors; a child that was not
        // added is skipped.
        if (target_metric_fragment != null && !target_metric_fragment.validateInput()) valid = false

        val strategic_objective_fragment: GoalConfigWithTypeFragment? =
            childFragmentManager.findFragmentByTag("STRATEGIC_OBJECTIVE") as? GoalConfigWithTypeFragment
        if (strategic_objective_fragment != null
            && !strategic_objective_fragment.validate(getString(R.string.error_goal_strategic_objective))
        ) valid = false

        // The cycle fails only when text was typed but no listed cycle was picked.
        if (goalCycleSearchFragment?.validateCycle(getString(R.string.error_goal_cycle)) == false)
            valid = false

        try {
            if (goal_create_weight_age_et.isEnabled) {
                if (!goal_create_weight_age_et.text.isNullOrBlank()) {
                    // Example: "150" and "0.5" are both rejected with the maximum-weightage
                    // message; "25" passes.
                    val weightage = goal_create_weight_age_et.text?.toString()?.toDouble() ?: 0.0
                    if (weightage > 100) {
                        UiExtensions.showInputError(goal_create_weight_age_wrapper, getString(R.string.error_goal_max_weight_age))
                        return false
                    }
                    if (weightage < 1) {
                        UiExtensions.showInputError(goal_create_weight_age_wrapper, getString(R.string.error_goal_max_weight_age))
                        return false
                    }
                }
            }
            // A blank weightage is accepted unless a cycle is selected, since a cycle requires
            // weightage.
            if (goal_create_weight_age_et.isEnabled) {
                if (goal_create_weight_age_et.text.isNullOrBlank()) {
                    if (dataViewModel?.selectedCycle != null) {
                        UiExtensions.showInputError(goal_create_weight_age_wrapper, getString(R.string.error_goal_no_weight_age))
                        return false
                    }
                }
            }
            UiExtensions.showInputError(goal_create_weight_age_wrapper, null)
        } catch (e: Exception) {
            Timber.d(e.toString())
            UiExtensions.showInputError(goal_create_weight_age_wrapper, getString(R.string.error_goal_max_weight_age))
            return false
        }
        return valid
    }

    /**
     * Each role counts as held when its stored value is non-empty; with no stored rights all three
     * checks are false.
     */
    private fun isGoalsAdmin(): Boolean = !accessRights?.goalsAdmin.isNullOrEmpty()

    private fun isGoalsLead(): Boolean = !accessRights?.goalsLead.isNullOrEmpty()

    private fun isGoalsUser(): Boolean = !accessRights?.goalsUser.isNullOrEmpty()

    // Weightage based on owner and cycle
    private var weightageFragment: WeightageDistributionFragment? = null

    private fun setupWeightageFragment() {
        // The panel is added once; later calls reuse it and only reload its data.
        if (weightageFragment == null) {
            weightageFragment = WeightageDistributionFragment()
            childFragmentManager.beginTransaction()
                .add(R.id.fl_weightage_distribution_container, weightageFragment!!, "WeightageDistributionFragment")
                .commitNow()
        }
        weightageFragment?.let {
            it.populateStrategic()
            // The edited goal's owner takes precedence; otherwise the first selected assignee is
            // used.
            val userId = goalDetail?.owner?.userId ?: dataViewModel?.selectedAssignees?.getOrNull(0)?.userId
            val cycleId = dataViewModel?.selectedCycle?.id
            // Nothing loads until both an owner and a cycle are known.
            UiExtensions.letIfBothNotNull(userId, cycleId) { ownerId, selectedCycleId ->
                it.loadWeightage(ownerId, selectedCycleId, goalDetail?.id)
            }
        }
    }

    private fun showWeightageConfirmation() {
        MaterialDialog(mContext).apply {
            message(text = getString(R.string.goal_create_weightage_confirmation_text))
            // Cancelling, or closing the dialog, does not submit.
            cancelable(true)
            positiveButton(R.string.proceed_anyway) {
                submitByMode()
                it.dismiss()
            }
            negativeButton(R.string.cancel) { it.dismiss() }
        }.show()
    }

    private fun submitByMode() {
        // The loader is dismissed by the create or edit request's callback.
        showLoader()
        if (mode == "CREATE") {
            createGoal()
        } else if (mode == "EDIT") {
            editGoal()
        }
    }

    private fun openPeoplePicker(peopleType: Int, assigneeResponseList: List<AssigneeResponseListItem>?) {
        Intent(mContext, PeopleActivity::class.java).apply {
            putExtra("getUserType", AssigneeSource.GOALS)
            putExtra("PeopleType", peopleType)
            putExtra("peopleSearchTitle",
                this@GoalCreateDialogFragment.getString(R.string.goal_owner_hint)
            )
            putParcelableArrayListExtra(
                "selectedAssigneeList", assigneeResponseList as ArrayList<AssigneeResponseListItem>?)
            // The picked people come back in onActivityResult under request 1005.
            this@GoalCreateDialogFragment.startActivityForResult(
                this,
                1005
            )
        }
    }

    /**
     * Opens the parent goal; deletion or a new title comes back under request 1013.
     */
    private fun openGoalDetail(goalId: Long?) {
        goalId?.let {
            Intent(mContext, GoalDetailActivity::class.java)
                .apply { putExtra("Id", it) }
                .let { intent ->
                    this@GoalCreateDialogFragment.startActivityForResult(intent, 1013)
                }
        }
    }

    fun setGoalUpdatedListener(listener: ((updatedGoal: ResponseObject?) -> Unit)?) {
        onUpdateListener = listener
    }

    fun setGoalCreatedListener(listener: ((isRefreshRequired: Boolean) -> Unit)?) {
        onCreateListener = listener
    }

    // API calls
    private fun createGoal() {
        // Any error snack from an earlier attempt is hidden before the new request.
        snackbar?.let { if (it.isShownOrQueued) it.dismiss() }

        val parentGoalId = goalId.takeIf { it != 0L }

        val assignedOwnerIds = ownerIds as? List<Long>
        val goalDetailText = goal_create_name_et?.text?.trim()?.toString()
        val goalDetailId = descriptionText()
        val goalTargetMetricItem = currentTargetMetric()
        val goalStartMetricItem = currentStartMetric()

        val goalStrategicObjectiveItem = strategicObjectiveViewModel?.selectedParentItem
        val goalImpactCategoryItems = impactCategoryViewModel?.selectedItems?.toList()
        // Dates not chosen are sent as null; chosen ones go through helper.toUtcDayMillis from the
        // UTC calendars.
        val goalStartDate = if (startDateSelected) helper.toUtcDayMillis(calendarSelectedStartDate) else null
        val goalDueDate = if (dueDateSelected) helper.toUtcDayMillis(calendarSelectedDueDate) else null

        createGoalRequest = mGoalCreateViewModel.buildCreateGoalRequest(
            parentGoalId,
            assignedOwnerIds,
            goalDetailText,
            goalDetailId,
            goalStartMetricItem,
            goalTargetMetricItem,
            goalImpactCategoryItems,
            goalStrategicObjectiveItem,
            goalStartDate,
            goalDueDate,
            dataViewModel?.selectedCycle,
            weightageValue()
        )
        UiExtensions.logError(
            "GoalCreateDialogFragment",
            "", "CREATE", lifecycle.currentState
        )
        mGoalCreateViewModel.createGoal(createGoalRequest)
            .observe(this) { goalDetailResponse ->
                dismissLoader()
                UiExtensions.logError(
                    "GoalCreateDialogFragment",
                    "",
                    "statusCode: " + goalDetailResponse?.data?.status?.code + "  CREATE", lifecycle.currentState
                )
                if (goalDetailResponse != null && !goalDetailResponse.isError) {
                    if (goalDetailResponse.data?.status?.code != 1000) {
                        snackbar = showSnackBar(
                            goal_create_root, goalDetailResponse.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG, isServerError = true, tag = "create"
                        )
                    } else {
                        // Ask the caller to refresh when the goal went to the user the dialog was opened for,
                        // or, without such a user, to the current user
                        if (userId != 0L && ownerIds?.contains(userId) == true) {
                            onCreateListener?.invoke(true)
                        } else if (userId == 0L && ownerIds?.contains(currentUser?.userProfile?.userId) == true) {
                            onCreateListener?.invoke(true)
                            // Only when the goal went to the current user is a global goal-list
                            // notification posted as well.
                            mGlobalNotificationServerImpl.postNotification(
                                "GLOBAL_GOAL_MODULE", "GLOBAL_GOAL_LIST_WORKFLOW",
                                actionType = "GLOBAL_NOTIFICATION_ADD"
                            )
                        } else {
                            onCreateListener?.invoke(false)
                        }
                        // The dialog closes only on success; on failure it stays open with a retry
                        // tagged "create".
                        dismiss()
                    }
                } else snackbar = showSnackBar(
                    goal_create_root, duration = Snackbar.LENGTH_LONG, tag = "create"
                )

            }
    }

    private fun editGoal() {
        snackbar?.let { if (it.isShownOrQueued) it.dismiss() }
        // The copy keeps every field of the loaded goal that is not listed here; with no loaded
        // goal, item is null.
        val item = goalDetail?.copy(
            parentGoal = goalId.takeIf { it != 0L },
            ownerIds = ownerIds as? List<Long>,
            details = goal_create_name_et?.text?.trim()?.toString(),
            description = descriptionText(),
            targetMetric = currentTargetMetric(),
            startMetric = currentStartMetric(),
            strategicObjective = strategicObjectiveViewModel?.selectedParentItem,
            impactCategory = impactCategoryViewModel?.selectedItems?.toList(),
            startDate = if (startDateSelected) helper.toUtcDayMillis(calendarSelectedStartDate) else null,
            dueDate = if (dueDateSelected) helper.toUtcDayMillis(calendarSelectedDueDate) else null,
            cycleInfo = dataViewModel?.selectedCycle,
            weightage = weightageValue(),
        )
        // Call the API to edit the goal
        mGoalCreateViewModel.submitGoal(item)
            .observe(this) { goalDetailResponse ->
                dismissLoader()
                UiExtensions.logError(
                    "GoalCreateDialogFragment",
                    "",
                    "statusCode: " + goalDetailResponse?.data?.status?.code + "  CREATE", lifecycle.currentState
                )
                if (goalDetailResponse != null && !goalDetailResponse.isError) {
                    if (goalDetailResponse.data?.status?.code != 1000) {
                        snackbar = showSnackBar(
                            goal_create_root, goalDetailResponse.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG, isServerError = true, tag = "edit"
                        )
                    } else {
                        // The listener receives the locally built copy, not a body from the server
                        // response.
                        onUpdateListener?.invoke(item)
                        dismiss()
                    }
                } else snackbar = showSnackBar(
                    goal_create_root, duration = Snackbar.LENGTH_LONG, tag = "edit"
                )
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1005) {
                // Owners are rebuilt from the picker result alone, and entries without a userId
                // are skipped.
                ownerIds?.clear()
                val list = arrayListOf<AssigneesItem>()
                val assigneeResponseList: ArrayList<AssigneeResponseListItem>? =
                    data?.getParcelableArrayListExtra("selectedAssigneeList")
                // The cycle child reads this new list when it loads cycles and when it decides
                // whether its field is enabled.
                dataViewModel?.selectedAssignees = assigneeResponseList

                if (assigneeResponseList != null) {
                    (0 until assigneeResponseList.size).map { assigneeResponseList[it] }.forEach {
                        // The avatar row takes AssigneesItem wrappers, so each picked person is
                        // converted to one.
                        list.add(AssigneesItem(userDetails = UserDetails(
                            it?.name,
                            it?.userId,
                            it?.profileImg,
                            it?.status))
                        )
                    }
                    assigneeResponseList.forEach { it?.userId?.let { id -> ownerIds?.add(id) } }
                }
                if (dataViewModel?.selectedAssignees?.size != 0) goalCycleSearchFragment?.loadCycles()
                goalCycleSearchFragment?.updateSpinnerEnabled()

                mAssigneeItemLayout.bindViews(
                    goal_create_owner_rv,
                    layout_add_owner,
                    goal_create_owner_rv,
                    list
                )
                mAssigneeItemLayout.setupAdapter()
            } else if (requestCode == 1013) {
                val updateModel: GoalUpdateRequestToList? = data?.getParcelableExtra("UPDATE_MODEL")
                val id = data?.extras?.getLong("Id")
                // A deleted parent clears goalId, so the parent link hides and a later create
                // sends no parent.
                if (updateModel?.isDeleted == true) {
                    if (id != null) {
                        goalId = 0
                        showSnackbar(
                            goal_create_root,
                            getString(R.string.goal_deleted_successful_response),
                            1
                        )
                    }
                } else updateModel?.detail?.let { detail -> details = detail }
                updateParentGoalViews()
            }
        }
    }

    private fun loadAssignees() {
        UiExtensions.dismissSnackbar(snackbar)
        showLoader()
        // Without a loaded goal the request is made for id 0.
        mGoalCreateViewModel.getAssigneeList(goalDetail?.id ?: 0L)
            .observe(this) { assignees ->
                dismissLoader()
                if (assignees != null && !assignees.isError) {
                    val response = assignees.data
                    if (response?.status?.code != 1000) {
                        snackbar = showSnackBar(
                            goal_detail_root, assignees.data?.status?.desc, isServerError = true, tag = "action1"
                        )
                    } else {
                        this.assignees.clear()
                        assignees.data?.assigneeResponseList?.let { assigneeList ->
                            for (assignee in assigneeList) {
                                this.assignees.add(assignee)
                            }
                        }
                        // The goal's owner is appended after the fetched assignees, so the owner
                        // is always part of the list.
                        this.assignees.add(
                            AssigneeResponseListItem(
                                name = goalDetail?.owner?.name,
                                profileImg = goalDetail?.owner?.profileImg,
                                userId = goalDetail?.owner?.userId
                            )
                        )

                    }
                } else snackbar = showSnackBar(
                    goal_detail_root, tag = "action1"
                )
            }
    }

    override fun getScreenName(): String {
        return "Create Goal"
    }

    /**
     * A MaterialDialog callback that only closes the dialog it receives.
     */
    object DismissAction : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            dialog.dismiss()
        }

    }


    /**
     * A two-Long callback that passes its arguments as the first two parameters of loadWeightage,
     * together with the unit id of the strategic objective's selected goal item, which a nested
     * class may read from the private outer field.
     */
    class WeightageChangeListener(
        private val weightageDistributionFragment: WeightageDistributionFragment,
        private val createDialogFragment: GoalCreateDialogFragment
    ) : (Long, Long) -> Unit {
        override fun invoke(pOrgWeightage: Long, pIndividualWeightage: Long) {
            weightageDistributionFragment.loadWeightage(
                pOrgWeightage,
                pIndividualWeightage,
                createDialogFragment.strategicObjectiveViewModel?.selectedGoalItem?.unitId
            )
        }

    }
}
