/*
 * Lets the user edit people-list filters and returns them to the caller. It reads a
 * UsersFilterParams from the intent under "FILTER_PARAM" and hands that object's saved selections
 * to the injected UserFilterAdapter. On Apply, it passes the adapter's payloads through
 * UserFilterViewModel.filterActive, writes the results back into that same params object and
 * returns it with RESULT_OK. Clear All resets both the params and the adapter, while toolbar back
 * returns RESULT_CANCELED. In onCreate, the view models and selectedFilters are set before the
 * adapter and click handlers use them.
 */
package com.elvavel.app.features.people.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.FabUtils
import com.elvavel.app.base.viewmodel.JobFunctionSearchViewModel
import com.elvavel.app.base.viewmodel.LocationSearchViewModel
import com.elvavel.app.base.viewmodel.ReportingManagerViewModel as ManagerSearchViewModel
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.orgchart.UserFilterAdapter
import com.elvavel.app.people.viewmodel.UserFilterViewModel
import com.elvavel.app.usersfilter.UsersFilterParams
import com.elvavel.app.people.viewmodel.UsersSortViewModel as UserListViewModel
import com.elvavel.app.features.employmentsearch.viewmodel.UserProfileHeaderViewModel as CommonChipSearchFilterViewModel
import com.elvavel.app.features.userprofile.model.UserAttributeFilterRequestPayload
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.utils.SpacingItemDecoration
import kotlinx.android.synthetic.main.activity_users_list_filter.*
import javax.inject.Inject

class UsersListFilterActivity() : BaseActivity(screenName) {
    /**
     * Read lazily from the launching intent on first access; it stays null when the extra is
     * missing, which turns every filterParam?. update below into a no-op.
     */
    val filterParam: UsersFilterParams? by lazy {
        intent.getParcelableExtra<UsersFilterParams>("FILTER_PARAM")
    }

    private companion object {
        private val screenName = UsersListFilterActivity::class.java.simpleName
    }

    private fun clearFilterState() {
        filterParam?.apply {
            // Status is not nulled like the other fields but reset to two defaults, ACTIVE and
            // INVITED, each paired with its localized label.
            selectedStatus = listOf(GenderListResponseObjectItem(getString(R.string.ACTIVE), "ACTIVE"), GenderListResponseObjectItem(getString(R.string.INVITED), "INVITED"))
            selectedManager = null
            selectedTeams = null
            selectedDesignation = null
            selectedEmployeeType = null
            selectedGender = null
            selectedLocation = null
            selectedJobFunction = null
            selectedBloodGroup = null
            selectedRole = null
            selectedCurrentProject = null
            selectedProjectRole = null
            selectedProjectManager = null
            selectedPayGrade = null
            selectedMaritalStatus = null
        }
        mUsersListFilterAdapter.clearAllFilters()
        // Pairs with the disable in the Clear All handler, so the button is usable again once the
        // reset has run.
        btn_users_list_clear_all.isEnabled = true
    }


    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory
    lateinit var mUsersListFilterViewModel: UserFilterViewModel
    lateinit var mTeamSearchViewModel: TeamSearchViewModel
        private set
    lateinit var mManagerSearchViewModel: ManagerSearchViewModel
        private set
    lateinit var mCommonChipSearchFilterViewModel: CommonChipSearchFilterViewModel
        private set
    lateinit var mJobFunctionSearchViewModel: JobFunctionSearchViewModel
        private set
    lateinit var mLocationSearchViewModel: LocationSearchViewModel
        private set

    @Inject
    lateinit var mUsersListFilterAdapter: UserFilterAdapter


    /**
     * Holds the param's copyOfDataInFilter, set in onCreate; it is null when there is no param or
     * the param holds none.
     */
    private var selectedFilters: ArrayList<UserAttributeFilterRequestPayload?>? = null

    private fun setupClickListeners() {
        btn_users_list_clear_all.setOnClickListener {
            logEventWithExtras("user_list_action", "clear_filter", "User List")
            btn_users_list_clear_all.isEnabled = false
            hideKeyboard()
            clearFilterState()
        }

        btn_users_list_apply.setOnClickListener {
            logEventWithExtras("user_list_action", "apply_filter", "User List")
            // The raw adapter payloads go into copyOfDataInFilter so a later launch with this
            // param shows them again, while filterRequestPayload gets what filterActive derives
            // from them.
            val newSelectedData = mUsersListFilterAdapter.filterPayloads
            val filterData = mUsersListFilterViewModel.filterActive(newSelectedData)
            // isActiveFilter is read only after filterActive has run on the new payloads.
            filterParam?.filterApplied = mUsersListFilterViewModel.isActiveFilter
            filterParam?.copyOfDataInFilter = newSelectedData
            filterParam?.filterRequestPayload = filterData
            hideKeyboard()
            val resultIntent = Intent()
            // The same params object, now updated, goes back under the key it arrived on, so the
            // caller reads it the way it wrote it.
            resultIntent.putExtra("FILTER_PARAM", filterParam)
            setResult(Activity.RESULT_OK, resultIntent)
            // onBackPressed here only calls finish, so the result set above is what the caller
            // receives.
            onBackPressed()
        }
    }

    private fun setupRecyclerView() {
        rv_custom_attributes_filter.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_custom_attributes_filter.addItemDecoration(SpacingItemDecoration(FabUtils.convertDpToPixel(this, 8f).toInt()))
        mUsersListFilterAdapter.filterPayloads = selectedFilters
        rv_custom_attributes_filter.adapter = mUsersListFilterAdapter
    }

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.title_filter)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            // Toolbar back reports RESULT_CANCELED and sends no params back.
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }
    }


    private fun initLogoutViewModel() {
        // Each view model comes from the injected factory scoped to this activity, so it is kept
        // across configuration changes; mUsersListFilterViewModel must be set before Apply is
        // tapped because the handler reads it.
        mTeamSearchViewModel = ViewModelProvider(this, mViewModelFactory).get(TeamSearchViewModel::class.java)
        mManagerSearchViewModel = ViewModelProvider(this, mViewModelFactory).get(ManagerSearchViewModel::class.java)
        mJobFunctionSearchViewModel = ViewModelProvider(this, mViewModelFactory).get(JobFunctionSearchViewModel::class.java)
        mLocationSearchViewModel = ViewModelProvider(this, mViewModelFactory).get(LocationSearchViewModel::class.java)
        mUsersListFilterViewModel = ViewModelProvider(this, mViewModelFactory).get(UserFilterViewModel::class.java)
        mCommonChipSearchFilterViewModel = ViewModelProvider(this, mViewModelFactory).get(CommonChipSearchFilterViewModel::class.java)
        val userListViewModel = ViewModelProvider(this, mViewModelFactory).get(UserListViewModel::class.java)
    }

    /**
     * System back also lands here and sets no result, so the caller gets Android's default
     * RESULT_CANCELED.
     */
    override fun onBackPressed() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_users_list_filter)
        setupToolbar()
        initLogoutViewModel()
        // Read before setupRecyclerView, which hands it to the adapter so earlier selections
        // reappear.
        selectedFilters = filterParam?.copyOfDataInFilter
        setupRecyclerView()
        setupClickListeners()
    }

    override fun getScreenName(): String {
        return "User List Filter"
    }
}
