/*
 * Shows one user's finance profile in three cards (salary, ESOPs, and insurance with its
 * dependents), and lets users with edit rights open dialogs that change them. onCreate reads the
 * user id from the arguments and gets the activity-scoped BenefitsViewModel2. onViewCreated then
 * attaches observers to the view model's salary, ESOP, insurance and dependents LiveData before
 * starting the three loads. Each load shows a shimmer placeholder, hides its card and observes its
 * fetch result. On status code 1000 it reveals the card and pushes the data into the shared
 * LiveData, which the observers bind to views; on failure it shows a snackbar whose key lets a
 * retry rerun the same load. Edit dialogs call back into the load methods to refresh, and the
 * userId and snackbar fields are shared by every path.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.isNullOrEmptyList
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.features.userprofile.model.esops.EsopsInfoResponseObject
import com.elvavel.app.features.userprofile.model.insurance.DependentList
import com.elvavel.app.features.userprofile.model.insurance.InsuranceDetail
import com.elvavel.app.features.userprofile.model.salary.SalaryInfoResponseObject
import com.elvavel.app.features.userprofile.view.activity.UserProfileFinanceHistoryHomeActivity
import com.elvavel.app.features.userprofile.view.adapter.InsuranceDependentsAdapter
import com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardESOPsDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardPayoutsDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditInsuranceDependentDetailsDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditInsuranceDetailsDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditReviseSalaryDialogFragment
import com.elvavel.app.userprofile.viewmodel.BenefitsViewModel2
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

/**
 * viewModelFactory must already be injected when onCreate runs, because initViewModel reads it
 * there; the adapter must be injected before the first dependents bind.
 */
class UserProfileFinanceFragment : BaseFragment(TAG) {
    /**
     * Used only in initViewModel, with the hosting activity as the store owner, so this fragment
     * receives the same BenefitsViewModel2 instance as any other caller that asks that activity
     * for it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Holds the four LiveData this fragment observes; click handlers also read their current
     * values back, for example the award history row and the ESOP menu items.
     */
    private lateinit var mUserProfileFinanceViewModel: BenefitsViewModel2

    /**
     * Replaced with a new LinearLayoutManager on every bind that has a non-empty dependents list.
     */
    private lateinit var mDependentInfoViewManager: RecyclerView.LayoutManager
    /**
     * Sent to every fetch, every edit dialog and every history intent; it stays 0L when the
     * fragment has no arguments or no "Id" entry.
     */
    private var userId: Long = 0L

    /**
     * A single adapter instance is reused across binds: each bind replaces its rows through
     * setData and reassigns its attachment listener.
     */
    @Inject
    lateinit var mDependentDetailsAdapter: InsuranceDependentsAdapter

    companion object {
        /**
         * Passed to BaseFragment and used as the tag for every logDebug call in the load methods.
         */
        private val TAG: String = UserProfileFinanceFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.arguments
        // A null bundle falls through to 0L via the elvis operator, and Bundle.getLong returns 0
        // for a missing key, so both cases yield 0L.
        userId = bundle?.getLong("Id") ?: 0L
        // Runs here, before onViewCreated, so the lateinit view model is initialized when the
        // observers and loads touch it; reading it earlier would throw.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_profile_finance, container, false)
    }

    override fun onPause() {
        // The view still exists during onPause, so requireView is usable here; all three
        // placeholders stop animating even if they are already hidden.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_finance_salary_loader).stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_finance_esops_loader).stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_finance_insurance_loader).stopShimmer()
        // Dismisses whichever snackbar was last stored, so a failure message does not stay on
        // screen across a pause.
        snackbar?.dismiss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Each resume restarts all three placeholder animations, whether or not their load has
        // already hidden them.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_finance_salary_loader).startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_finance_esops_loader).startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_finance_insurance_loader).startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers use viewLifecycleOwner, so they detach when the view is destroyed. Because
        // the view model outlives this view, a recreated view is rebound right away from the
        // values the LiveData already hold.
        observeSalary()
        observeEsops()
        observeInsurance()
        observeDependents()

        // The three loads run independently, each with its own placeholder and card, but they
        // share the one snackbar field, so a later failure overwrites the stored reference to an
        // earlier one.
        loadSalaryInfo()
        loadEsopsInfo()
        loadInsuranceInfo()

        setHistoryClickListeners()
    }

    private fun setHistoryClickListeners() {
        // All three history rows open the same activity with the same "Id" extra and differ in
        // TYPE: the salary row sends 0, the ESOPs row sends 1 and the award row sends 2.
        requireView().findViewById<ConstraintLayout>(R.id.layout_salary_revision_history).setOnClickListener {
            logActionEvent("user_profile_action", "open_salary_revision_history", "User Profile")
            val intent =
                Intent(getFragmentContext(), UserProfileFinanceHistoryHomeActivity::class.java)
            intent.putExtra("Id", userId)
            intent.putExtra("TYPE", 0)
            startActivity(intent)
        }

        requireView().findViewById<ConstraintLayout>(R.id.layout_esops_history).setOnClickListener {
            logActionEvent("user_profile_action", "open_esops_history", "User Profile")
            val intent =
                Intent(getFragmentContext(), UserProfileFinanceHistoryHomeActivity::class.java)
            intent.putExtra("Id", userId)
            intent.putExtra("TYPE", 1)
            startActivity(intent)
        }

        requireView().findViewById<ConstraintLayout>(R.id.layout_award_history).setOnClickListener {
            logActionEvent("user_profile_action", "open_award_history", "User Profile")
            val intent =
                Intent(getFragmentContext(), UserProfileFinanceHistoryHomeActivity::class.java)
            intent.putExtra("Id", userId)
            intent.putExtra("TYPE", 2)
            // The extra is the current ESOP value read from the view model at tap time; it is null
            // if no ESOP data has been set yet.
            intent.putExtra(
                "responseObject",
                mUserProfileFinanceViewModel.getEsops().value as Parcelable?
            )
            startActivity(intent)
        }

    }

    private fun initViewModel() {
        // Scoping the view model to getBaseActivity() rather than to this fragment is what lets
        // its data outlive this fragment's view.
        mUserProfileFinanceViewModel =
            ViewModelProvider(getBaseActivity(), viewModelFactory)
                .get(BenefitsViewModel2::class.java)
    }

    private fun observeDependents() {
        // The dependents value comes from the same insurance response and is set immediately after
        // the insurance detail in loadInsuranceInfo.
        mUserProfileFinanceViewModel.getDependents().observe(viewLifecycleOwner) { dependentinfo ->
            bindDependentDetails(dependentinfo)
        }
    }

    private fun observeEsops() {
        mUserProfileFinanceViewModel.getEsops().observe(viewLifecycleOwner) { esopsInfo ->
            bindEsopsInfo(esopsInfo)
        }
    }

    private fun observeInsurance() {
        mUserProfileFinanceViewModel.getInsurance().observe(viewLifecycleOwner) { insuranceInfo ->
            bindInsuranceDetail(insuranceInfo)

        }
    }

    private fun observeSalary() {
        mUserProfileFinanceViewModel.getSalary().observe(viewLifecycleOwner) { salaryInfo ->
            bindSalaryInfo(salaryInfo)
        }
    }

    private var snackbar: Snackbar? = null

    private fun loadInsuranceInfo() {
        // The placeholder stays visible and the card stays hidden until a status code of 1000
        // arrives; a failure leaves them in this state.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_finance_insurance_loader).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.layout_finance_insurance).visibility = View.GONE
        Companion.TAG.logDebug("getInsuranceInfo: $userId", "getInsuranceInfo", lifecycle.currentState)
        // Uses the fragment itself as the lifecycle owner rather than viewLifecycleOwner, so this
        // observer lasts until the fragment is destroyed, and each call adds one more observer to
        // the LiveData that fetchInsuranceInfo returns.
        mUserProfileFinanceViewModel.fetchInsuranceInfo(userId).observe(this@UserProfileFinanceFragment) {
            Companion.TAG.logDebug("getInsuranceInfo: $it", "getInsuranceInfo", lifecycle.currentState)
            // There are two failure paths. A null or error result shows the generic message
            // without isApiError. A response with a status code other than 1000 shows the server's
            // desc with isApiError = true. Both carry the key that onSnackRetryWithName dispatches
            // on.
            if (it != null && !it.isError()) {
                // Only 1000 counts as success; a null data object or null status makes the code
                // null, which takes the else branch with a desc that may also be null.
                when (it.data?.status?.code) {
                    1000 -> {
                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_finance_insurance_loader).visibility = View.GONE
                        requireView().findViewById<CardView>(R.id.layout_finance_insurance).visibility = View.VISIBLE
                        // setValue dispatches synchronously to active observers, so the insurance
                        // card and then the dependents list are bound inside these two calls when
                        // the view is started.
                        mUserProfileFinanceViewModel.getInsurance()
                            .setValue(it.data?.responseObject?.insuranceDetail)
                        mUserProfileFinanceViewModel.getDependents()
                            .setValue(it.data?.responseObject?.dependentList)
                    }
                    else -> {
                        // The returned snackbar replaces the field so that onPause and the next
                        // salary load can dismiss it.
                        snackbar =
                            showApiExceptionOnSnackBar(
                                requireView().findViewById<NestedScrollView>(R.id.root_tab_finance),
                                message = it.data?.status?.desc,
                                isApiError = true,
                                key = "getInsurance"
                            )
                    }
                }

            } else {
                snackbar = showApiExceptionOnSnackBar(
                    requireView().findViewById<NestedScrollView>(R.id.root_tab_finance),
                    message = getString(R.string.unable_to_load_data),
                    key = "getInsurance"
                )
            }
        }
    }

    private fun loadEsopsInfo() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_finance_esops_loader).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.layout_finance_esops).visibility = View.GONE
        Companion.TAG.logDebug("getEsopsInfo: $userId", "getEsopsInfo", lifecycle.currentState)
        mUserProfileFinanceViewModel.fetchEsopsInfo(userId).observe(this@UserProfileFinanceFragment) {
            Companion.TAG.logDebug("getEsopsInfo: $it", "getEsopsInfo", lifecycle.currentState)
            if (it != null && !it.isError()) {
                when (it.data?.status?.code) {
                    1000 -> {
                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_finance_esops_loader).visibility = View.GONE
                        requireView().findViewById<CardView>(R.id.layout_finance_esops).visibility = View.VISIBLE
                        // The whole response object is stored, so bindEsopsInfo, the award history
                        // intent and the ESOP menu all read from this one value.
                        mUserProfileFinanceViewModel.getEsops().setValue(it.data?.responseObject)
                    }
                    else -> {
                        snackbar =
                            showApiExceptionOnSnackBar(
                                requireView().findViewById<NestedScrollView>(R.id.root_tab_finance),
                                message = it.data?.status?.desc,
                                isApiError = true,
                                key = "getESOPS"
                            )
                    }
                }

            } else {
                snackbar = showApiExceptionOnSnackBar(
                    requireView().findViewById<NestedScrollView>(R.id.root_tab_finance),
                    message = getString(R.string.unable_to_load_data),
                    key = "getESOPS"
                )
            }

        }
    }

    private fun loadSalaryInfo() {
        // Only the salary load dismisses a stored snackbar before starting; the ESOP and insurance
        // loads leave it on screen.
        snackbar?.let { dismissSnackbar(it) }
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_finance_salary_loader).visibility = View.VISIBLE
        // Looked up as a plain View here, while the other two loads look up their card as
        // CardView.
        requireView().findViewById<View>(R.id.layout_finance_salary).visibility = View.GONE
        Companion.TAG.logDebug("getSalaryInfo: $userId", "getSalaryInfo", lifecycle.currentState)
        mUserProfileFinanceViewModel.fetchSalaryInfo(userId)
            .observe(this@UserProfileFinanceFragment) {
                Companion.TAG.logDebug(
                    "getSalaryInfoREsponse: $it",
                    "getSalaryInfo",
                    lifecycle.currentState
                )
                if (it != null && !it.isError()) {
                    when (it.data?.status?.code) {
                        1000 -> {
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_finance_salary_loader)
                                .visibility = View.GONE
                            requireView().findViewById<View>(R.id.layout_finance_salary).visibility = View.VISIBLE
                            mUserProfileFinanceViewModel.getSalary().setValue(it.data?.responseObject)
                        }
                        else -> {
                            snackbar =
                                showApiExceptionOnSnackBar(
                                    requireView().findViewById<NestedScrollView>(R.id.root_tab_finance),
                                    message = it.data?.status?.desc,
                                    isApiError = true,
                                    key = "getSalary"
                                )
                        }
                    }

                } else {
                    snackbar =
                        showApiExceptionOnSnackBar(
                            requireView().findViewById<NestedScrollView>(R.id.root_tab_finance),
                            message = getString(R.string.unable_to_load_data),
                            key = "getSalary"
                        )
                }


            }
    }

    /**
     * Keys must match the strings that the load methods pass to showApiExceptionOnSnackBar; a null
     * or unknown key does nothing.
     */
    override fun onSnackRetryWithName(key: String?) {
        when (key) {
            "getESOPS" -> loadEsopsInfo()
            "getSalary" -> loadSalaryInfo()
            "getInsurance" -> loadInsuranceInfo()
        }
    }

    /**
     * On a null salary the whole salary layout is hidden again. For example, a 1000 response with
     * no responseObject first shows the layout in loadSalaryInfo, then setValue(null) reaches this
     * method and hides it.
     */
    private fun bindSalaryInfo(salaryInfo: SalaryInfoResponseObject?) {
        salaryInfo?.let { salary ->
            if (salary.hasEditAccess == true) {
                requireView().findViewById<TextView>(R.id.tv_revise_salary).visibility = View.VISIBLE
                // The listener is replaced on every bind. The lambda handed to the dialog reruns
                // loadSalaryInfo, which resets the placeholder and rebinds on success.
                requireView().findViewById<TextView>(R.id.tv_revise_salary).setOnClickListener {
                    logActionEvent("user_profile_action", "revise_salary", "User Profile")
                    val salaryfragment = EditReviseSalaryDialogFragment.newInstance(userId)
                    salaryfragment.setEventListeners({
                        loadSalaryInfo()
                    })
                    salaryfragment.show(
                        childFragmentManager,
                        "EditReviseSalaryDialogFrag"
                    )
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_revise_salary).visibility = View.GONE
            }


            // The amount passes through toLong and is grouped with US separators, so 1234567 shows
            // as "1,234,567" next to its denomination; a missing amount shows the long dash.
            salary.total?.amount?.let {
                requireView().findViewById<TextView>(R.id.tv_total_gross_value).text = getString(
                    R.string.userprofile_total_salary_value,
                    NumberFormat.getNumberInstance(Locale.US).format(it.toLong()),
                    salary.total?.denomination
                )
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.tv_total_gross_value).text =
                    getString(R.string.long_dash)
            }

            // The percentile is passed as a Double into the format resource; a missing value shows
            // the long dash.
            salary.benchmarkPercentile?.let {
                requireView().findViewById<TextView>(R.id.tv_comparative_benchmark_value).text =
                    getString(R.string.userprofile_salary_percentile, it.toDouble())
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.tv_comparative_benchmark_value).text =
                    getString(R.string.long_dash)
            }


            salary.fixed?.amount?.let {
                requireView().findViewById<TextView>(R.id.tv_fixed_salary_value).text = getString(
                    R.string.userprofile_total_salary_value,
                    NumberFormat.getNumberInstance(Locale.US).format(it.toLong()),
                    salary.fixed?.denomination
                )
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.tv_fixed_salary_value).text =
                    getString(R.string.long_dash)
            }

            salary.variable?.amount?.let {
                requireView().findViewById<TextView>(R.id.tv_variable_pay_value).text = getString(
                    R.string.userprofile_total_salary_value,
                    NumberFormat.getNumberInstance(Locale.US).format(it.toLong()),
                    salary.variable?.denomination
                )
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.tv_variable_pay_value).text =
                    getString(R.string.long_dash)
            }

            salary.timeSinceLastRevision?.let {
                // The same Int is both the plural quantity and the format argument, so 1 selects
                // the locale's singular form where one exists and 30 its plural form.
                requireView().findViewById<TextView>(R.id.tv_last_revision_time_value).text = resources
                    .getQuantityString(
                        R.plurals.count_days, it.toInt(),
                        it.toInt()
                    )
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.tv_last_revision_time_value).text =
                    getString(R.string.long_dash)
            }

            salary.lastRevisionOn?.let {
                // The value is converted to Long and formatted by the base helper's formatDate.
                requireView().findViewById<TextView>(R.id.tv_last_revision_done_value).text =
                    getHelper().formatDate(it.toLong())
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.tv_last_revision_done_value).text =
                    getString(R.string.long_dash)
            }
            salary.percentageChange?.changePercent?.let {
                requireView().findViewById<TextView>(R.id.tv_12_months_revision_value).text = getString(
                    R.string.userprofile_salary_revision_percentage,
                    it.toDouble()
                )
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.tv_12_months_revision_value).text =
                    getString(R.string.long_dash)
            }

            // This uses let without a safe call, so it also runs when changeType is null; null,
            // like any value other than "INCREASED" or "DECREASED", reaches the else branch and
            // hides the arrow.
            salary.percentageChange?.changeType.let {
                if (it == "INCREASED") {
                    requireView().findViewById<ImageView>(R.id.img_salary_revision_change).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_salary_revision_change).setImageDrawable(
                        ContextCompat.getDrawable(getFragmentContext(), R.drawable.ic_up_arrow)
                    )
                } else if (it == "DECREASED") {
                    requireView().findViewById<ImageView>(R.id.img_salary_revision_change).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_salary_revision_change).setImageDrawable(
                        ContextCompat.getDrawable(getFragmentContext(), R.drawable.ic_down_arrow)
                    )
                } else {
                    requireView().findViewById<ImageView>(R.id.img_salary_revision_change).visibility = View.GONE
                }
            }
        } ?: kotlin.run {
            requireView().findViewById<View>(R.id.layout_finance_salary).visibility = View.GONE
        }
    }

    /**
     * Unlike the salary and ESOP binders, a null detail changes nothing here: the edit icon,
     * amount and validity date keep whatever they showed before.
     */
    private fun bindInsuranceDetail(insuranceDetail: InsuranceDetail?) {
        insuranceDetail?.let { insuranceInfo ->
            if (insuranceInfo.hasEditAccess == true) {
                requireView().findViewById<ImageView>(R.id.img_insurance_edit).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_insurance_edit).setOnClickListener {
                    logActionEvent("user_profile_action", "update_insurance_detail", "User Profile")
                    // The dialog receives the detail captured at bind time, not a fresh read from
                    // the view model.
                    val salInsurance = EditInsuranceDetailsDialogFragment.newInstance(
                        userId,
                        insuranceInfo
                    )
                    salInsurance.show(
                        childFragmentManager, "EditInsuranceDetailsDialogFragment"
                    )
                }
            } else {
                requireView().findViewById<ImageView>(R.id.img_insurance_edit).visibility = View.GONE
            }

            // The same amount formatting as the salary figures: toLong, US grouping, then the
            // denomination through the shared resource, or the long dash if any part of the chain
            // is null.
            insuranceInfo.amount?.value?.amount?.let {
                requireView().findViewById<TextView>(R.id.tv_insurance_amount_value).text = getString(
                    R.string.userprofile_total_salary_value,
                    NumberFormat.getNumberInstance(Locale.US).format(it.toLong()),
                    insuranceInfo.amount?.value?.denomination
                )
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.tv_insurance_amount_value).text =
                    getString(R.string.long_dash)
            }

            insuranceInfo.validUpto?.value?.let {
                requireView().findViewById<TextView>(R.id.tv_insurance_valid_value).text =
                    getHelper().formatDate(it.toLong())
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.tv_insurance_valid_value).text =
                    getString(R.string.long_dash)
            }
        }
    }

    private fun bindDependentDetails(insuranceDependentDetails: DependentList?) {
        // Only an accessType of exactly "READ_WRITE" shows the add icon; a null list or any other
        // value hides it.
        if (insuranceDependentDetails?.accessType == "READ_WRITE") {
            requireView().findViewById<ImageView>(R.id.img_dependent_details_add).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_dependent_details_add).setOnClickListener {
                logActionEvent(
                    "user_profile_action",
                    "add_insurance_dependant",
                    "User Profile"
                )
                // Adding passes only userId, while editing from the list also passes the chosen
                // dependent.
                val salInsurance = EditInsuranceDependentDetailsDialogFragment.newInstance(
                    userId
                )
                salInsurance.show(
                    childFragmentManager,
                    "EditInsuranceDetailsDialogFragment"
                )

            }
        } else {
            requireView().findViewById<ImageView>(R.id.img_dependent_details_add).visibility = View.GONE
        }
        // A non-empty list shows and fills the RecyclerView; a null or empty list hides it.
        if (isNullOrEmptyList(insuranceDependentDetails?.value).not()) {
            mDependentInfoViewManager = LinearLayoutManager(
                getFragmentContext()
            )
            requireView().findViewById<RecyclerView>(R.id.rv_dependent_details).let {
                it.visibility = View.VISIBLE
                it.layoutManager = mDependentInfoViewManager
                insuranceDependentDetails?.value?.let { items ->
                    mDependentDetailsAdapter.setData(ArrayList(items), insuranceDependentDetails?.accessType)
                }
                mDependentDetailsAdapter.setAttachmentButtonListener { position ->
                    logActionEvent(
                        "user_profile_action",
                        "edit_insurance_dependant",
                        "User Profile"
                    )
                    // The dependent is read from the view model's current value at tap time, not
                    // from the list captured at bind; getOrNull yields null instead of throwing
                    // when the position is out of range.
                    val insuranceInfo =
                        mUserProfileFinanceViewModel.getDependents().value?.value?.getOrNull(position)
                    val salInsurance = EditInsuranceDependentDetailsDialogFragment.newInstance(
                        userId, insuranceInfo
                    )
                    salInsurance.show(
                        childFragmentManager, "EditInsuranceDependentDetailsDialogFragment"
                    )
                }
                // The adapter is attached after its data and listener are set, reusing the same
                // instance on every bind.
                it.adapter = mDependentDetailsAdapter
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_dependent_details).visibility = View.GONE
        }

    }

    private fun bindEsopsInfo(esopsInfo: EsopsInfoResponseObject?) {
        // A null ESOP value hides the whole ESOP card; otherwise the menu trigger is set up before
        // the figures are bound.
        esopsInfo?.let { esops ->

            bindEsopsMenu(esops)


            // Holdings are shown as grouped numbers without a denomination, so 2500 shows as
            // "2,500".
            esops.currentESOPHolding?.value?.let { value->
                requireView().findViewById<TextView>(R.id.tv_current_esop_holding_value).text =
                    NumberFormat.getNumberInstance(Locale.US).format(value.toLong())
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.tv_current_esop_holding_value).text = getString(R.string.long_dash)
            }

            esops.vestedESOPHolding?.value?.let {
                requireView().findViewById<TextView>(R.id.tv_vested_esop_holding_value).text =
                    NumberFormat.getNumberInstance(Locale.US).format(it.toLong())
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.tv_vested_esop_holding_value).text =
                    getString(R.string.long_dash)
            }


            // All payouts go into one TextView, joined with newlines by formatAmounts.
            if (isNullOrEmptyList(esops.payout?.value).not()) {
                requireView().findViewById<TextView>(R.id.tv_total_award_value).text =
                    mUserProfileFinanceViewModel.formatAmounts(
                        "\n",
                        esops.payout?.value
                    )
            } else {
                // A null or empty payout list shows the long dash.
                requireView().findViewById<TextView>(R.id.tv_total_award_value).text =
                    getString(R.string.long_dash)
            }
        } ?: kotlin.run {
            requireView().findViewById<CardView>(R.id.layout_finance_esops).visibility = View.GONE
        }

    }

    private fun bindEsopsMenu(esopsInfo: EsopsInfoResponseObject?) {

        // The menu trigger appears when at least one of the three access flags is true; null flags
        // count as false.
        if (esopsInfo?.hasCurrentESOPEditAccess == true || esopsInfo?.hasVestedESOPEditAccess == true || esopsInfo?.hasPayoutEditAccess == true) {
            requireView().findViewById<TextView>(R.id.tv_menu_esops).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_menu_esops).visibility = View.GONE
        }

        // The click listener is set whether or not the trigger is visible, and it captures the
        // esopsInfo passed to this bind.
        requireView().findViewById<TextView>(R.id.tv_menu_esops).setOnClickListener {
            // Each tap builds a new PopupMenu anchored to the tapped view.
            PopupMenu(getFragmentContext(), it).apply {
                menuInflater.inflate(R.menu.menu_finance_esops, menu)
                // Items are only ever switched to visible here, never hidden, so an item without
                // access keeps the visibility declared in the menu resource.
                if (esopsInfo?.hasCurrentESOPEditAccess == true) {
                    menu.findItem(R.id.menu_award_esops).isVisible = true
                }
                if (esopsInfo?.hasVestedESOPEditAccess == true) {
                    menu.findItem(R.id.menu_vest_esops).isVisible = true
                }
                if (esopsInfo?.hasPayoutEditAccess == true) {
                    menu.findItem(R.id.menu_award_payouts).isVisible = true
                }

                // show() runs before the item listener is set, but both run within this click
                // callback on the main thread, so the listener is in place before any item can be
                // tapped.
                show()

                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.menu_award_esops -> {
                            logActionEvent(
                                "user_profile_action",
                                "add_award",
                                "User Profile"
                            )
                            // Current and vested holdings are read from the view model when the
                            // item is tapped, so the dialog receives the latest ESOP data rather
                            // than the value captured at bind time.
                            val currentEsops = mUserProfileFinanceViewModel.getEsops().value?.currentESOPHolding?.value
                            val currentVested = mUserProfileFinanceViewModel.getEsops().value?.vestedESOPHolding?.value
                            // Awarding and vesting use the same dialog class and differ only in
                            // the second argument, "AWARD" here and "VESTED" in the next branch.
                            val awardHistoryFragment =
                                EditAwardESOPsDialogFragment.newInstance(
                                    userId,
                                    "AWARD",
                                    currentEsops,
                                    currentVested
                                )
                            // When the dialog fires this listener, the ESOP load reruns and the
                            // card rebinds from the new response.
                            awardHistoryFragment.setNoArgumentEventListener {
                                loadEsopsInfo()
                            }

                            awardHistoryFragment.show(
                                childFragmentManager, "EditAwardESOPsDialogFragment"
                            )

                        }
                        R.id.menu_vest_esops -> {
                            logActionEvent("user_profile_action", "add_esops", "User Profile")

                            val currentEsops = mUserProfileFinanceViewModel.getEsops().value?.currentESOPHolding?.value
                            val currentVested = mUserProfileFinanceViewModel.getEsops().value?.vestedESOPHolding?.value
                            val vestHistoryFragment = EditAwardESOPsDialogFragment.newInstance(
                                userId,
                                "VESTED",
                                currentEsops,
                                currentVested
                            )

                            vestHistoryFragment.setNoArgumentEventListener {
                                loadEsopsInfo()
                            }

                            vestHistoryFragment.show(
                                childFragmentManager, "EditVestESOPsDialogFragment"
                            )

                        }
                        // The payout dialog receives only userId, and it also reloads ESOP data
                        // through its listener.
                        R.id.menu_award_payouts -> {
                            logActionEvent("user_profile_action", "add_special_payout", "User Profile")
                            val awardPayoutsFragment =
                                EditAwardPayoutsDialogFragment.newInstance(userId)
                            awardPayoutsFragment.setNoArgumentEventListener {
                                loadEsopsInfo()
                            }
                            awardPayoutsFragment.show(
                                childFragmentManager, "EditAwardPayoutsDialogFragment"
                            )


                        }

                    }
                    // Returns true for every item, including ids no branch matches, so each click
                    // counts as handled.
                    true

                }


            }

        }

    }

}
