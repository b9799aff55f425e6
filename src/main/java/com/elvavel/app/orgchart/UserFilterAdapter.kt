/*
 * Drives a RecyclerView of user filter rows, one per entry in filterPayloads, and writes what the
 * user enters back into each payload's query. getItemViewType picks a row kind from the
 * attribute's dataType and, for STRING attributes, from whether the key is in its set of search
 * keys. onCreateViewHolder inflates the matching layout and stores the parent context, and
 * onBindViewHolder hands the payload to that holder. Plain string, integer and date rows edit the
 * query through view listeners. Search rows host a fragment inside the row, seed its selection
 * from the hosting UsersListFilterActivity, and copy each change to both the activity's
 * filterParam and the query; clearAllFilters resets the same payloads, reaching bound search rows
 * through the fragment fields those rows assign.
 */
package com.elvavel.app.orgchart

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.features.jobfunctionsearch.view.JobFunctionSearchFragment
import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment
import com.elvavel.app.base.locationsearch.adapter.LocationAdapter
import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.customview.CustomIntegerFilterView
import com.elvavel.app.customview.CustomStringFilterView
import com.elvavel.app.customview.filters.DateRangeFilterView
import com.elvavel.app.features.people.view.activity.UsersListFilterActivity
import com.elvavel.app.customtable.types.LocalizedLabelFormatter
import com.elvavel.app.features.userprofile.model.UserAttributeFilterRequestPayload
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserAttributeFilterLongRequestPayload
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserAttributeFilterStringRequestPayload
import com.elvavel.app.features.userprofile.view.filterfragments.BloodGroupChipSearchFragment
import com.elvavel.app.features.userprofile.view.filterfragments.CurrentProjectChipSearchFragment
import com.elvavel.app.features.userprofile.view.filterfragments.DesignationChipSearchFragment
import com.elvavel.app.features.userprofile.view.filterfragments.EmploymentSearchFragment
import com.elvavel.app.features.userprofile.view.filterfragments.GenderChipSearchFragment
import com.elvavel.app.features.userprofile.view.filterfragments.MaritalStatusChipSearchFragment
import com.elvavel.app.features.userprofile.view.filterfragments.PayGradeChipSearchFragment
import com.elvavel.app.features.userprofile.view.filterfragments.ProjectManagerChipSearchFragment
import com.elvavel.app.features.userprofile.view.filterfragments.ProjectRoleChipSearchFragment
import com.elvavel.app.features.userprofile.view.filterfragments.RolesChipSearchFragment
import com.elvavel.app.features.userprofile.view.filterfragments.StatusChipSearchFragment
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class UserFilterAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds one payload per row in display order. The row listeners replace the query of the
     * payload at their current adapterPosition, so a caller reads the chosen filters from these
     * same objects. A null list shows no rows, and a null entry maps to view type -1, which is the
     * progress row.
     */
    var filterPayloads: ArrayList<UserAttributeFilterRequestPayload?>? =
        ArrayList()
    /**
     * Reassigned from the parent on every onCreateViewHolder call and read-only outside the class.
     * Until the first holder is created it is null, which makes clearAllFilters return early and
     * skips label setup in the binders. Search rows bind only when it is a
     * UsersListFilterActivity.
     */
    var context: Context? = null
        private set
    /**
     * Must be assigned before a DATE_TIME row is bound, because bindDateFilter passes it to
     * DateRangeFilterView.bind, and reading an unset lateinit throws.
     */
    lateinit var helper: AppDisplayHelper

    /**
     * Each search fragment field below is written by bindStringSearch when the row with the
     * matching key is bound. Every bind replaces any earlier instance, so a field points at the
     * most recently created fragment for its key. clearAllFilters checks isInitialized before it
     * touches any of them.
     */
    lateinit var statusSearchFragment: StatusChipSearchFragment

    lateinit var managerSearchFragment: ManagerSearchFragment

    lateinit var teamSearchFragment: TeamSearchFragment

    lateinit var designationSearchFragment: DesignationChipSearchFragment

    lateinit var rolesSearchFragment: RolesChipSearchFragment

    lateinit var locationSearchFragment: LocationSearchFragment

    lateinit var jobFunctionSearchFragment: JobFunctionSearchFragment

    lateinit var projectNameSearchFragment: CurrentProjectChipSearchFragment

    lateinit var projectRoleSearchFragment: ProjectRoleChipSearchFragment

    lateinit var projectManagerSearchFragment: ProjectManagerChipSearchFragment

    lateinit var payGradeSearchFragment: PayGradeChipSearchFragment

    lateinit var employmentSearchFragment: EmploymentSearchFragment

    lateinit var genderSearchFragment: GenderChipSearchFragment

    lateinit var bloodGroupSearchFragment: BloodGroupChipSearchFragment

    lateinit var maritalStatusSearchFragment: MaritalStatusChipSearchFragment

    /**
     * Turns an attribute's displayKey into the label shown on every row kind. Each binder calls it
     * once a context is stored, so it must be assigned before rows are bound.
     */
    lateinit var userProfileUtils: LocalizedLabelFormatter

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * Does nothing until onCreateViewHolder has stored a context. Each search fragment field is
     * assigned only when its row is bound, so a row not bound yet has its query cleared here
     * instead. The keys handled here must match searchKeys in getItemViewType.
     */
    fun clearAllFilters() {
        if (context == null)
            return
        // The index is kept so the non-search branches can redraw just the row whose query they
        // cleared. Payloads whose dataType is none of STRING, INTEGER or DATE_TIME are left
        // unchanged.
        filterPayloads?.forEachIndexed { index, payload ->
            when (payload?.userSearchAttribute?.dataType) {
                "STRING" -> {
                    // For search keys, the fragment's own reset is called; a row never bound has no
                    // fragment, so its query is cleared directly, as the else branch does.
                    fun clearUnbound() {
                        (payload as? UserAttributeFilterStringRequestPayload)?.query = null
                        (payload as? UserAttributeFilterLongRequestPayload)?.query = null
                    }
                    when (payload?.userSearchAttribute?.key) {
                        "status" -> {
                            // Unlike the other keys, an unbound status row is not emptied. Its
                            // query is set back to ACTIVE and INVITED, the selection this branch
                            // uses as the reset state.
                            if (::statusSearchFragment.isInitialized) statusSearchFragment.resetFilter()
                            else (payload as? UserAttributeFilterStringRequestPayload)?.query = listOf("ACTIVE", "INVITED")
                        }

                        "reportingManager" -> {
                            // The manager row and most other search keys keep numeric ids in a
                            // Long payload, which is why clearUnbound tries both payload classes.
                            if (::managerSearchFragment.isInitialized) managerSearchFragment.clearSelections() else clearUnbound()
                        }

                        "userTeam" -> {
                            if (::teamSearchFragment.isInitialized) teamSearchFragment.clearSelection() else clearUnbound()
                        }

                        "userRole" -> {
                            if (::rolesSearchFragment.isInitialized) rolesSearchFragment.clearAll() else clearUnbound()
                        }

                        "userDesignation" -> {
                            if (::designationSearchFragment.isInitialized) designationSearchFragment.clearSelection() else clearUnbound()
                        }

                        "employeeType" -> {
                            if (::employmentSearchFragment.isInitialized) employmentSearchFragment.clearSelection() else clearUnbound()
                        }

                        "gender" -> {
                            if (::genderSearchFragment.isInitialized) genderSearchFragment.clearAll() else clearUnbound()
                        }

                        "bloodGroup" -> {
                            if (::bloodGroupSearchFragment.isInitialized) bloodGroupSearchFragment.clearSelection() else clearUnbound()
                        }

                        "maritalStatus" -> {
                            if (::maritalStatusSearchFragment.isInitialized) maritalStatusSearchFragment.reset() else clearUnbound()
                        }

                        "location" -> {
                            if (::locationSearchFragment.isInitialized) locationSearchFragment.clearSelection() else clearUnbound()
                        }

                        "jobFunction" -> {
                            if (::jobFunctionSearchFragment.isInitialized) jobFunctionSearchFragment.clearSelection() else clearUnbound()
                        }

                        "currentProjectTeam" -> {
                            if (::projectNameSearchFragment.isInitialized) projectNameSearchFragment.clearSelection() else clearUnbound()
                        }

                        "projectRole" -> {
                            if (::projectRoleSearchFragment.isInitialized) projectRoleSearchFragment.clearSelection() else clearUnbound()
                        }

                        "projectManager" -> {
                            if (::projectManagerSearchFragment.isInitialized) projectManagerSearchFragment.clearSelection() else clearUnbound()
                        }

                        "payGrade" -> {
                            if (::payGradeSearchFragment.isInitialized) payGradeSearchFragment.reset() else clearUnbound()
                        }

                        else -> {
                            // Fallback when no search fragment handles this key:
                            // clear the query if there is one
                            (payload as? UserAttributeFilterStringRequestPayload)
                                ?.let { stringPayload ->
                                    if (!stringPayload.query.isNullOrEmpty()) {
                                        // Only a non-empty query is cleared and redrawn, so rows
                                        // that are already empty are not rebound.
                                        stringPayload.query = null
                                        notifyItemChanged(index) // refresh that item
                                    }
                                }
                        }
                    }
                }

                "INTEGER" -> {
                    // ensure filter payload query cleared and UI reset
                    (payload as? UserAttributeFilterLongRequestPayload)?.let { longPayload ->
                        if (!longPayload.query.isNullOrEmpty()) {
                            // notifyItemChanged rebinds the row. bindIntegerFilter then passes the
                            // null query to setFilterValues as the text ",", with both parts
                            // empty.
                            longPayload.query = null
                            notifyItemChanged(index)
                        }
                    }
                }

                "DATE_TIME" -> {
                    // ensure date range cleared in the payload
                    (payload as? UserAttributeFilterLongRequestPayload)?.let { longPayload ->
                        if (!longPayload.query.isNullOrEmpty()) {
                            // The rebind that follows calls reset on the DateRangeFilterView and
                            // then binds a null start and end, so the old range does not stay in
                            // the row.
                            longPayload.query = null
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return this.filterPayloads?.size ?: 0
    }


    // 0: plain string, 2: string with search fragment, 3: integer range, 4: date range
    override fun getItemViewType(position: Int): Int {
        // The set is rebuilt on every call and must list the same keys as the branches in
        // clearAllFilters and bindStringSearch. A STRING key missing from this set is shown as a
        // plain text row. A key present here but missing from bindStringSearch gets a row with
        // only its label.
        val searchKeys = setOf(
            "status", "reportingManager", "userTeam", "userRole", "userDesignation",
            "employeeType", "gender", "bloodGroup", "maritalStatus", "location",
            "jobFunction", "currentProjectTeam", "projectRole", "projectManager", "payGrade"
        )
        // Anything other than the three handled data types, including a null payload or attribute,
        // yields -1. onCreateViewHolder turns -1 into a progress row.
        return when (this.filterPayloads?.get(position)?.userSearchAttribute?.dataType) {
            "STRING" -> {
                // For example, dataType STRING with key gender gives 2 and a search row, while
                // STRING with a key outside the set gives 0 and a free-text row.
                if (searchKeys.contains(this.filterPayloads?.get(position)?.userSearchAttribute?.key))
                    2
                else
                    0
            }

            "INTEGER" -> 3
            "DATE_TIME" -> 4
            else -> -1
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the payload rather than read from the holder. The safe casts
        // skip a holder of any other class, and type -1 has no branch, so progress rows are never
        // bound.
        when (getItemViewType(position)) {
            0 -> {
                val stringHolder = holder as? StringFilterViewHolder
                stringHolder?.bindStringFilter(this.filterPayloads?.get(position))
            }

            2 -> {
                val searchHolder = holder as? StringSearchViewHolder
                searchHolder?.bindStringSearch(this.filterPayloads?.get(position))
            }

            3 -> {
                val intHolder = holder as? IntegerFilterViewHolder
                intHolder?.bindIntegerFilter(this.filterPayloads?.get(position))
            }

            4 -> {
                val dateHolder = holder as? DateFilterViewHolder
                dateHolder?.bindDateFilter(this.filterPayloads?.get(position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored on every call so that clearAllFilters and the binders have a context. The search
        // rows later cast this same value to UsersListFilterActivity.
        this.context = parent.context
        // Each view type maps to one layout and one holder class. Anything else, which
        // getItemViewType produces as -1, gets the progress bar layout.
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_custom_string_layout,
                    parent, false
                )
                StringFilterViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_custom_string_search_layout, parent, false)
                StringSearchViewHolder(view)
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_custom_integer_layout,
                    parent, false
                )
                IntegerFilterViewHolder(view)
            }

            4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_custom_date_time_view, parent, false)
                DateFilterViewHolder(view)
            }

            else -> {
                val progressView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                ProgressViewHolder(progressView)
            }
        }
    }

    /**
     * Row for a STRING attribute whose key has no search fragment; it edits a single free-text
     * value.
     */
    inner class StringFilterViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(
            containerView
        ), LayoutContainer {
        fun bindStringFilter(payload: UserAttributeFilterRequestPayload?) {
            // Without a displayKey the method returns before both the label setup and the
            // listener, so such a row never writes to its payload.
            if (payload?.userSearchAttribute?.displayKey == null) return
            // The label is passed as both of the first two arguments. The initial value is the
            // first query entry, or null when the query is null or empty or the payload is not the
            // String kind.
            context?.let { ctx ->
                containerView.findViewById<CustomStringFilterView>(R.id.string_filter_view).configure(
                    userProfileUtils.getProfileFieldLabel(
                        ctx, payload.userSearchAttribute?.displayKey
                    ),
                    userProfileUtils.getProfileFieldLabel(
                        ctx, payload.userSearchAttribute?.displayKey
                    ),
                    (payload as? UserAttributeFilterStringRequestPayload)
                        ?.query?.getOrNull(0)
                )
            }


            // The listener looks the payload up by adapterPosition when the text changes instead
            // of capturing the bound one. Blank text, such as only spaces, gives a null query, and
            // any other text gives a one-item list, so abc becomes [abc].
            containerView.findViewById<CustomStringFilterView>(R.id.string_filter_view)?.setOnTextChangeListener { text ->
                    (filterPayloads?.get(adapterPosition) as? UserAttributeFilterStringRequestPayload)?.query =
                        text.takeIf { it.isNotBlank() }?.let { listOf(it) }
                }
        }
    }

    /**
     * Row for a STRING attribute with a search key. It shows the label in tv_key and hosts that
     * key's search fragment in its frame.
     */
    inner class StringSearchViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(
            containerView
        ), LayoutContainer {
        /**
         * Looked up once when the holder is created. The reference stays valid after
         * bindStringSearch changes the frame's id.
         */
        private val container = containerView.findViewById<FrameLayout>(R.id.fl_field)
        fun bindStringSearch(payload: UserAttributeFilterRequestPayload?) {
            // Nothing is bound unless the stored context is a UsersListFilterActivity, because the
            // fragment manager, filterParam and view models all come from it.
            val activity = context as? UsersListFilterActivity ?: return
            val fragmentManager = activity.supportFragmentManager
            // On a rebind, container.id is the id generated by the previous bind, so this finds
            // the fragment the row placed before. Its removal is queued ahead of the new replace.
            // On a first bind, the lookup uses the shared fl_field id.
            val existing = fragmentManager.findFragmentById(container.id)
            existing?.let {
                fragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
            }

            // Every search row inflates the same layout, so each container starts with the shared
            // fl_field id. Before any fragment is placed by id, the container gets an id of its own.
            val randomId = View.generateViewId()
            val frameLayout = container
            // A fresh id is generated on every bind, even when the row shows the same key again.
            frameLayout.id = randomId


            // The label is set only when displayKey is present; the fragment below is attached
            // either way.
            if (payload?.userSearchAttribute?.displayKey != null)
                context?.let { ctx ->
                    containerView.findViewById<TextView>(R.id.tv_key).text = userProfileUtils.getProfileFieldLabel(
                        ctx, payload.userSearchAttribute?.displayKey
                    )
                }


            // Each branch follows the same steps: build the fragment and store it in its adapter
            // field, and seed the starting selection from filterParam through newInstance or an
            // activity view model. It then registers a listener that writes the new selection to
            // filterParam and converts it into the payload query, and commits a replace into the
            // newly numbered frame. Keys without a branch get only the label.
            when (payload?.userSearchAttribute?.key) {
                "status" -> {
                    // status, employeeType, gender, bloodGroup and maritalStatus pass their
                    // selection to newInstance after dropping nulls. Their listeners store each
                    // selected item's key as text in a String payload.
                    statusSearchFragment =
                        StatusChipSearchFragment.newInstance(activity.filterParam?.selectedStatus?.filterNotNull())
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, statusSearchFragment, "StatusSearchFragment")
                        ?.commit()

                    statusSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedStatus = result
                        // Items without a key are skipped, so a selection of three items where one
                        // has a null key gives a two-item query. A null or empty result gives an
                        // empty list, not null.
                        val list = ArrayList<String>()
                        result?.forEach { item ->
                            item?.key?.let { list.add(it) }
                        }
                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterStringRequestPayload)?.query =
                            list
                    }
                }

                "reportingManager" -> {
                    managerSearchFragment = ManagerSearchFragment()
                    // The current managers are seeded into the activity's manager view model as a
                    // LinkedHashSet before the fragment is committed. The set keeps their order
                    // and drops nulls and equal duplicates.
                    val initialLinked =
                        activity.filterParam?.selectedManager?.let { LinkedHashSet(it.filterNotNull()) }
                            ?: LinkedHashSet()
                    activity.mManagerSearchViewModel.assignees = initialLinked

                    // filterParam receives the fragment's own view model assignees rather than the
                    // result passed in. The query is built from result, taking each non-null
                    // userId as a Long.
                    managerSearchFragment.setManagerDataChangeListener { result ->
                        activity.filterParam?.selectedManager = ArrayList(managerSearchFragment.viewModel.assignees)

                        val list = ArrayList<Long>()
                        result?.forEach { it?.userId?.let { id -> list.add(id.toLong()) } }

                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query =
                            list
                    }
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, managerSearchFragment, "ManagerSearchFragment")
                        ?.commit()
                }

                "userTeam" -> {
                    teamSearchFragment = TeamSearchFragment()
                    val initialLinked =
                        activity.filterParam?.selectedTeams?.let { LinkedHashSet(it.filterNotNull()) }
                            ?: LinkedHashSet()
                    // Teams are seeded through setSelectedTeams rather than a property. The
                    // listener stores the result list in filterParam and each non-null teamId as a
                    // Long in the query.
                    activity.mTeamSearchViewModel.setSelectedTeams(initialLinked)

                    teamSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedTeams = ArrayList(result)
                        val list = ArrayList<Long>()
                        result?.forEach { it?.teamId?.let { id -> list.add(id.toLong()) } }

                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query =
                            list
                    }
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, teamSearchFragment, "TeamSearchFragment")
                        ?.commit()
                }

                "userRole" -> {
                    // userRole and payGrade also seed through newInstance. Unlike the other
                    // newInstance keys, they write numeric ids into a Long payload.
                    rolesSearchFragment =
                        RolesChipSearchFragment.newInstance(activity.filterParam?.selectedRole?.toMutableList())
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, rolesSearchFragment, "RoleSearchFragment")
                        ?.commit()
                    rolesSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedRole = result
                        val list = ArrayList<Long>()
                        result?.forEach { item ->
                            item?.id?.let { list.add(it.toLong()) }
                        }
                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query =
                            list
                    }
                }

                "userDesignation" -> {
                    designationSearchFragment = DesignationChipSearchFragment()
                    val initialLinked =
                        activity.filterParam?.selectedDesignation?.let { LinkedHashSet(it.filterNotNull()) }
                            ?: LinkedHashSet()
                    // Designations are seeded into the chip view model's headerValues. Their
                    // listener stores the result in filterParam and each non-null id as a Long.
                    activity.mCommonChipSearchFilterViewModel.headerValues = initialLinked

                    designationSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedDesignation = ArrayList(result)
                        val list = ArrayList<Long>()
                        result?.forEach { it?.id?.let { id -> list.add(id.toLong()) } }
                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query =
                            list
                    }
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, designationSearchFragment, "DesignationSearchFragment")
                        ?.commit()
                }

                "employeeType" -> {
                    employmentSearchFragment =
                        EmploymentSearchFragment.newInstance(activity.filterParam?.selectedEmployeeType?.filterNotNull()?.toMutableList())
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, employmentSearchFragment, "EmployeeTypeSearchFragment")
                        ?.commit()
                    employmentSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedEmployeeType = result
                        val list = ArrayList<String>()
                        result?.forEach { item ->
                            item?.key?.let { list.add(it) }
                        }
                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterStringRequestPayload)?.query =
                            list

                    }
                }

                "gender" -> {
                    genderSearchFragment =
                        GenderChipSearchFragment.newInstance(activity.filterParam?.selectedGender?.filterNotNull())
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, genderSearchFragment, "GenderSearchFragment")
                        ?.commit()
                    genderSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedGender = result
                        val list = ArrayList<String>()
                        result?.forEach { item ->
                            item?.key?.let { list.add(it) }
                        }
                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterStringRequestPayload)?.query =
                            list
                    }
                }

                "bloodGroup" -> {
                    bloodGroupSearchFragment =
                        BloodGroupChipSearchFragment.newInstance(activity.filterParam?.selectedBloodGroup?.filterNotNull())
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, bloodGroupSearchFragment, "BloodGroupSearchFragment")
                        ?.commit()
                    bloodGroupSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedBloodGroup = result
                        val list = ArrayList<String>()
                        result?.forEach { item ->
                            item?.key?.let { list.add(it) }
                        }
                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterStringRequestPayload)?.query =
                            list
                    }
                }

                "maritalStatus" -> {
                    maritalStatusSearchFragment =
                        MaritalStatusChipSearchFragment.newInstance(activity.filterParam?.selectedMaritalStatus?.filterNotNull())
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, maritalStatusSearchFragment, "MaritalSearchFragment")
                        ?.commit()
                    maritalStatusSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedMaritalStatus = result
                        val list = ArrayList<String>()
                        result?.forEach { item ->
                            item?.key?.let { list.add(it) }
                        }
                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterStringRequestPayload)?.query =
                            list
                    }
                }

                "jobFunction" -> {
                    jobFunctionSearchFragment = JobFunctionSearchFragment()
                    val initialLinked =
                        activity.filterParam?.selectedJobFunction?.let { LinkedHashSet(it.filterNotNull()) }
                            ?: LinkedHashSet()
                    // Job functions use the same LinkedHashSet seeding as teams and locations,
                    // here through jobFunctionItems.
                    activity.mJobFunctionSearchViewModel.jobFunctionItems = initialLinked

                    jobFunctionSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedJobFunction = ArrayList(result)
                        val list = ArrayList<Long>()
                        result?.forEach { it?.id?.let { id -> list.add(id.toLong()) } }

                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query =
                            list
                    }
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, jobFunctionSearchFragment, "JobFunctionSearchFragment")
                        ?.commit()
                }

                "location" -> {
                    // This fragment gets its view model factory, its adapter and onboarding mode
                    // from this code. All of these are set before the replace transaction is
                    // committed.
                    locationSearchFragment = LocationSearchFragment()
                    locationSearchFragment.viewModelFactory = activity.mViewModelFactory
                    locationSearchFragment.mLocationAdapter = LocationAdapter()
                    locationSearchFragment.setOnBoardingMode(true)
                    val initialLinked =
                        activity.filterParam?.selectedLocation?.let { LinkedHashSet(it.filterNotNull()) }
                            ?: LinkedHashSet()
                    activity.mLocationSearchViewModel.locationItems = initialLinked

                    locationSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedLocation = ArrayList(result)
                        val list = ArrayList<Long>()
                        result?.forEach { it?.id?.let { id -> list.add(id.toLong()) } }

                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query =
                            list
                    }
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, locationSearchFragment, "LocationSearchFragment")
                        ?.commit()
                }

                "currentProjectTeam" -> {
                    projectNameSearchFragment = CurrentProjectChipSearchFragment()
                    val initialLinked =
                        activity.filterParam?.selectedCurrentProject?.let { LinkedHashSet(it.filterNotNull()) }
                            ?: LinkedHashSet()
                    // Designations, current projects and project roles all seed the same
                    // commonChipSearchFilterViewModel, each through its own property.
                    activity.mCommonChipSearchFilterViewModel.projectItems = initialLinked

                    projectNameSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedCurrentProject = ArrayList(result)
                        val list = ArrayList<Long>()
                        result?.forEach { it?.id?.let { id -> list.add(id.toLong()) } }

                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query =
                            list
                    }
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, projectNameSearchFragment, "ProjectNameSearchFragment")
                        ?.commit()
                }

                "projectRole" -> {
                    projectRoleSearchFragment = ProjectRoleChipSearchFragment()
                    val initialLinked =
                        activity.filterParam?.selectedProjectRole?.let { LinkedHashSet(it.filterNotNull()) }
                            ?: LinkedHashSet()
                    activity.mCommonChipSearchFilterViewModel.otherProjectItems = initialLinked

                    projectRoleSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedProjectRole = ArrayList(result)
                        val list = ArrayList<Long>()
                        result?.forEach { it?.id?.let { id -> list.add(id.toLong()) } }

                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query =
                            list
                    }
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, projectRoleSearchFragment, "ProjectRoleSearchFragment")
                        ?.commit()
                }

                "projectManager" -> {
                    projectManagerSearchFragment = ProjectManagerChipSearchFragment()
                    val initialLinked =
                        activity.filterParam?.selectedProjectManager?.let { LinkedHashSet(it.filterNotNull()) }
                            ?: LinkedHashSet()
                    // Project managers go into the manager view model's selectedAssignees. The
                    // reportingManager row uses the assignees property instead, so the two rows
                    // seed different properties of the same view model.
                    activity.mManagerSearchViewModel.selectedAssignees = initialLinked

                    projectManagerSearchFragment.setManagerDataChangeListener { result ->
                        activity.filterParam?.selectedProjectManager = ArrayList(result)
                        val list = ArrayList<String>()
                        // This is the only search key that stores ids as text. Each userId passes
                        // through toLong() and then toString(), so 42 is stored as "42" in a
                        // String payload.
                        result?.forEach { it?.userId?.let { id -> list.add(id.toLong().toString()) } }
                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterStringRequestPayload)
                            ?.query =
                            list
                    }
                    fragmentManager?.beginTransaction()?.replace(
                        frameLayout.id, projectManagerSearchFragment, "ProjectManagerSearchFragment"
                    )?.commit()
                }

                "payGrade" -> {
                    payGradeSearchFragment =
                        PayGradeChipSearchFragment.newInstance(activity.filterParam?.selectedPayGrade?.filterNotNull())
                    fragmentManager?.beginTransaction()
                        ?.replace(frameLayout.id, payGradeSearchFragment, "PayGradeSearchFragment")
                        ?.commit()
                    payGradeSearchFragment.setDataChangeListener { result ->
                        activity.filterParam?.selectedPayGrade = result
                        val list = ArrayList<Long>()
                        result?.forEach { it?.id?.let { id -> list.add(id.toLong()) } }
                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query =
                            list
                    }
                }
            }
        }
    }

    /**
     * Row for an INTEGER attribute, showing a lower and an upper bound.
     */
    inner class IntegerFilterViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(
            containerView
        ), LayoutContainer {
        fun bindIntegerFilter(payload: UserAttributeFilterRequestPayload?) {
            // The first two query entries are the lower and upper bound. A missing entry or a null
            // query becomes an empty part in the text passed below, so the query [5, null] becomes
            // "5," and a null query becomes ",".
            val fromValue = (payload as? UserAttributeFilterLongRequestPayload)?.query?.getOrNull(0)?.toString()
            val toValue = (payload as? UserAttributeFilterLongRequestPayload)?.query?.getOrNull(1)?.toString()

            context?.let { ctx ->
                val filterView = containerView.findViewById<CustomIntegerFilterView>(R.id.integer_filter_view)
                filterView.setFilterValues(
                    userProfileUtils.getProfileFieldLabel(ctx, payload?.userSearchAttribute?.displayKey), "${fromValue ?: ""},${toValue ?: ""}"
                )
            }
            // On any change, the bounds are read back from the view rather than from the listener
            // argument. If both are empty the query becomes null; otherwise it is [min, max] with
            // either side allowed to be null, so only a max of 10 gives [null, 10]. Each bound
            // passes through toInt() before toLong().
            containerView.findViewById<CustomIntegerFilterView>(R.id.integer_filter_view).setOnTextChangeListeners { text ->
                    val filterView =
                        containerView.findViewById<CustomIntegerFilterView>(R.id.integer_filter_view)
                    if (filterView.getMinInteger() == null && filterView.getMaxInteger() == null) {
                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query =
                            null
                    } else {
                        val min = filterView.getMinInteger()?.toInt()?.toLong()
                        val max = filterView.getMaxInteger()?.toInt()?.toLong()
                        (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query =
                            listOf<Long?>(min, max)
                    }
                }

        }
    }

    /**
     * Row for a DATE_TIME attribute, holding a start and an end value as Longs.
     */
    inner class DateFilterViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(
            containerView
        ), LayoutContainer {
        fun bindDateFilter(payload: UserAttributeFilterRequestPayload?) {
            // The view is reset before binding, so a recycled row does not keep the range of the
            // payload it showed before.
            containerView.findViewById<DateRangeFilterView>(R.id.date_range_filter_view).reset()

            context?.let { ctx ->
                containerView.findViewById<DateRangeFilterView>(R.id.date_range_filter_view)
                    .setLabel(userProfileUtils.getProfileFieldLabel(ctx, payload?.userSearchAttribute?.displayKey))
            }
            // As in the integer row, query entries 0 and 1 are the start and end, each null when
            // missing.
            val start = (payload as? UserAttributeFilterLongRequestPayload)?.query?.getOrNull(0)
            val end = (payload as? UserAttributeFilterLongRequestPayload)?.query?.getOrNull(1)
            containerView.findViewById<DateRangeFilterView>(R.id.date_range_filter_view).bind(start, end, helper)
            // After a change, if both dates are empty the query becomes null; otherwise it becomes
            // a two-item list. A range with only a start is stored as [start, null].
            containerView.findViewById<DateRangeFilterView>(R.id.date_range_filter_view).setOnDateChangeListeners {
                val view = containerView.findViewById<DateRangeFilterView>(R.id.date_range_filter_view)

                if (view.getStartDate() == null && view.getEndDate() == null) {
                    (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query = null
                } else {
                    (filterPayloads?.get(adapterPosition) as? UserAttributeFilterLongRequestPayload)?.query =
                        listOf<Long?>(view.getStartDate(), view.getEndDate())
                }
            }
        }
    }

    /**
     * Holder for view type -1. It only shows the progress bar layout and is never bound.
     */
    inner class ProgressViewHolder(itemView: View) :
        RecyclerView.ViewHolder(
            itemView
        )

}
