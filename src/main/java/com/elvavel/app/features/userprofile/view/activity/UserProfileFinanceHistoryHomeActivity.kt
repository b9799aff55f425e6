/*
 * Hosts one of three finance-history screens (salary revisions, ESOPs or payouts) for a single
 * record and lets the user pick a sort order for it from the toolbar. The screen is chosen by the
 * "TYPE" intent int and the record by the "Id" long. onCreate must run its steps in order: layout,
 * toolbar, view model, intent extras, sort lists, then the fragment. The chosen sort index, the
 * ESOPs response object passed in the intent and the record id all go through the shared
 * EsopsViewModel, or the fragment arguments, rather than direct calls into the fragments.
 */
package com.elvavel.app.features.userprofile.view.activity

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.userprofile.model.esops.EsopsInfoResponseObject
import com.elvavel.app.features.userprofile.view.fragment.ESOPSFragment
import com.elvavel.app.features.userprofile.view.fragment.PayoutsHistoryFragment
import com.elvavel.app.features.userprofile.view.fragment.SalaryRevisionFragment
import com.elvavel.app.userprofile.viewmodel.EsopsViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_jobs_home.*
import timber.log.Timber

class UserProfileFinanceHistoryHomeActivity: BaseActivity(TAG) {

    companion object {
        private val TAG = UserProfileFinanceHistoryHomeActivity::class.java.simpleName
    }
    private lateinit var mFinanceHistoryActivityViewModel: EsopsViewModel
    /**
     * Stays 0 when no usable "Id" arrives. In that case readIntentExtras calls onBackPressed
     * instead of storing the id.
     */
    private var recordId: Long = 0L
    /**
     * Each injected fragment gets a Bundle holding recordId under "Id" just before it is added to
     * job_frag_container.
     */
    @Inject
    lateinit var salaryFragment: SalaryRevisionFragment
    @Inject
    lateinit var esopsFragment: ESOPSFragment
    @Inject
    lateinit var payoutsHistoryFragment: PayoutsHistoryFragment
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var sortItemsListForSalaryRevision: ArrayList<String>
    private lateinit var sortItemsListForESOPsHistory: ArrayList<String>
    private lateinit var sortItemsListForPayoutsHistory: ArrayList<String>
    /**
     * -1 survives only when the intent has no extras at all. The when in onCreate has no branch
     * for it, so no fragment is added.
     */
    private var type = -1

    /**
     * Index 1 is the second label in each sort list, "recorded date, latest first" in all three.
     * It is used only while the matching view model value is still null.
     */
    private var defaultSalarySortIndex = 1
    private var defaultEsopsSortIndex = 1
    private var defaultPayoutsSortIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_jobs_home)
        setupToolbar()
        // Must come before readIntentExtras, which writes esopsInfoData into this lateinit view
        // model and would throw if it were not yet set.
        setupViewModel()
        readIntentExtras()
        initSortLists()

        // No else branch, so any type outside 0..2 leaves the container empty with only the
        // toolbar shown.
        when(type) {
            0 -> showSalaryFragment()
            1 -> showEsopsFragment()
            2 -> showPayoutsFragment()
        }
    }

    private fun showEsopsFragment() {
        val bundle = Bundle()
        bundle.putLong("Id", recordId)
        esopsFragment.arguments = bundle
        UiExtensions.addFragment(
            this,
            esopsFragment,
            R.id.job_frag_container,
            "ESOPSFragment",
            false
        )
        toolbar.title = getString(R.string.userprofile_title_esops)
        // Replaces the listener set by any earlier call. It returns true for every item, so all
        // menu clicks are consumed, but only menu_sort acts. type is read at click time.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_sort -> {
                    logEventWithExtras("user_profile_action","sort_click", "User Profile")
                    showSortDialog(type)
                }
            }
            true
        }
    }

    private fun showPayoutsFragment() {
        val bundle = Bundle()
        bundle.putLong("Id", recordId)
        payoutsHistoryFragment.arguments = bundle
        UiExtensions.addFragment(
            this,
            payoutsHistoryFragment,
            R.id.job_frag_container,
            "PayoutsFragment",
            false
        )
        toolbar.title = getString(R.string.userprofile_title_awards)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_sort -> {
                    logEventWithExtras("user_profile_action","sort_click", "User Profile")
                    showSortDialog(type)
                }
            }
            true
        }
    }

    private fun showSalaryFragment() {
        val bundle = Bundle()
        bundle.putLong("Id", recordId)
        salaryFragment.arguments = bundle
        UiExtensions.addFragment(
            this,
            salaryFragment,
            R.id.job_frag_container,
            "SalaryFragment",
            false
        )
        toolbar.title = getString(R.string.userprofile_title_salary)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_sort -> {
                    logEventWithExtras("user_profile_action","sort_click", "User Profile")
                    showSortDialog(type)
                }
            }
            true
        }
    }

    /**
     * onBackPressed does not return from this method. The TYPE and responseObject reads below
     * still run, and onCreate still goes on to add a fragment.
     */
    private fun readIntentExtras() {
        intent?.extras?.let {
            // getLong yields 0 when the key is missing, so a missing "Id" and an explicit 0 take
            // the same branch.
            val idValue = it.getLong("Id")

            if (idValue != 0L){
                recordId = idValue
            } else {
                Timber.d("$TAG received null Id : so finishing activity")
                onBackPressed()
            }
        } ?: run {
            Timber.d("$TAG received empty extras: so finishing activity")
            onBackPressed()
        }

        intent?.extras?.let {
            // getInt yields 0 when "TYPE" is absent but other extras exist, which selects the
            // salary screen.
            val typeValue = it.getInt("TYPE")
            type = typeValue
        }

        // The safe cast gives null when the extra is missing or is another Parcelable type. That
        // null is still written to esopsInfoData.
        val esopsResponseObject = intent.getParcelableExtra<Parcelable>("responseObject") as? EsopsInfoResponseObject
        mFinanceHistoryActivityViewModel.esopsInfoData.value = esopsResponseObject

    }

    override fun getScreenName(): String {
        return "Finance History"
    }

    /**
     * List positions are the indices the sort dialog returns and the view model stores. Reordering
     * an entry changes what an already-stored index means for that screen.
     */
    private fun initSortLists() {
        sortItemsListForSalaryRevision = arrayListOf(
            resources.getString(R.string.sort_recorded_date_earliest_first),
            getString(R.string.sort_recorded_date_latest_first),
            getString(R.string.sort_percentage_change_lowest_first),
            getString(R.string.sort_percentage_change_highest_first)
        )

        sortItemsListForESOPsHistory = arrayListOf(
            getString(R.string.sort_recorded_date_earliest_first),
            getString(R.string.sort_recorded_date_latest_first),
            getString(R.string.sort_total_esops_lowest_first),
            getString(R.string.sort_total_esops_highest_first),
            getString(R.string.sort_vested_esops_lowest_first),
            getString(R.string.sort_vested_esops_highest_first),
            getString(R.string.sort_activity_by_a_to_z),
            getString(R.string.sort_activity_by_z_to_a),
            getString(R.string.sort_number_of_esops_lowest_first),
            getString(R.string.sort_number_of_esops_highest_first),
            getString(R.string.sort_effective_date_earliest_first),
            getString(R.string.sort_effective_date_latest_first),
            getString(R.string.sort_recorded_by_a_to_z),
            getString(R.string.sort_recorded_by_z_to_a)
        )

        sortItemsListForPayoutsHistory = arrayListOf(
            getString(R.string.sort_recorded_date_earliest_first),
            getString(R.string.sort_recorded_date_latest_first),
            getString(R.string.sort_amount_lowest_first),
            getString(R.string.sort_amount_highest_first)
        )

    }

    /**
     * Sets the salary title as a starting value; each show method overwrites it. The shared menu's
     * filter item is hidden so that only sort remains.
     */
    private fun setupToolbar() {
        toolbar.title = getString(R.string.userprofile_title_salary)
        toolbar.inflateMenu(R.menu.menu_sort_filter)

        toolbar.menu.findItem(R.id.menu_filter).isVisible = false

        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupViewModel() {
        mFinanceHistoryActivityViewModel = ViewModelProvider(this, viewModelFactory).get(EsopsViewModel::class.java)
    }

    /**
     * Opens the sort sheet for the given screen with the stored index preselected, or the default
     * 1. On a pick it dismisses the sheet and writes the index into the matching LiveData. A
     * sortType outside 0..2 opens nothing.
     */
    private fun showSortDialog(sortType: Int) {
        when(sortType) {
            0 -> {
                val fragment = SortBottomSheetDialogFragment.FACTORY.newInstance(
                    sortItemsListForSalaryRevision,
                    mFinanceHistoryActivityViewModel.salaryRevisionSort.value ?: defaultSalarySortIndex
                )

                fragment.show(supportFragmentManager, "SortBottomSheetDialogFragment")

                // The listener is attached after show to this same instance, so only this dialog's
                // pick updates salaryRevisionSort. For example, choosing "percentage change,
                // highest first" stores 3.
                fragment.setOnItemSelected { selectedIndex ->
                    fragment.dismiss()
                    mFinanceHistoryActivityViewModel.salaryRevisionSort.value = selectedIndex
                }
            }

            1 -> {
                val fragment = SortBottomSheetDialogFragment.FACTORY.newInstance(
                    sortItemsListForESOPsHistory,
                    mFinanceHistoryActivityViewModel.esopsSort.value ?: defaultEsopsSortIndex
                )

                fragment.show(supportFragmentManager, "SortBottomSheetDialogFragment")

                // Uses the 14-entry ESOPs list. For example, picking "recorded by, Z to A" stores
                // 13 in esopsSort.
                fragment.setOnItemSelected { selectedIndex ->
                    fragment.dismiss()
                    mFinanceHistoryActivityViewModel.esopsSort.value = selectedIndex
                }
            }

            2 -> {
                val fragment = SortBottomSheetDialogFragment.FACTORY.newInstance(
                    sortItemsListForPayoutsHistory,
                    mFinanceHistoryActivityViewModel.payoutsSort.value ?: defaultPayoutsSortIndex
                )

                fragment.show(supportFragmentManager, "SortBottomSheetDialogFragment")

                // For example, choosing "amount, lowest first" from the payouts list stores 2 in
                // payoutsSort. Reopening the sheet then preselects position 2.
                fragment.setOnItemSelected { selectedIndex ->
                    fragment.dismiss()
                    mFinanceHistoryActivityViewModel.payoutsSort.value = selectedIndex
                }
            }
        }
    }
}
