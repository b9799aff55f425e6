/*
 * A dialog for editing one payout record of an employee. It reads the employee id and an optional
 * existing payout from its arguments, then gets two view models scoped to the host activity and
 * two scoped to itself. When the view is created it sets up the toolbar, shows the total payout,
 * fetches the category list into the spinner, adds a child denomination picker and prefills the
 * fields; the prefill runs again once the categories arrive. The save action validates every
 * field, builds a PayoutRequestBody and sends it; success bumps payoutsSort on the shared
 * EsopsViewModel and dismisses the dialog. Failures show a retry snackbar whose operation name is
 * routed back through onSnackRetryWith.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.buildRequiredLabel
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.mapToAutocompleteItems
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndLongValueObject
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndStringValueObject
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.features.userprofile.model.denomination.DenominationSearchResponseObjectItem
import com.elvavel.app.features.userprofile.model.esops.PayoutAmountRequestBody
import com.elvavel.app.features.userprofile.model.esops.PayoutCategoryRequestBody
import com.elvavel.app.features.userprofile.model.esops.PayoutRequestBody
import com.elvavel.app.features.userprofile.model.esops.PayoutsHistoryContentItem
import com.elvavel.app.features.userprofile.model.salary.Fixed
import com.elvavel.app.features.userprofile.view.CustomDatePicker
import com.elvavel.app.features.userprofile.view.fragment.DenominationSearchFragment
import com.elvavel.app.userprofile.viewmodel.BenefitsViewModel
import com.elvavel.app.userprofile.viewmodel.BenefitsViewModel2
import com.elvavel.app.userprofile.viewmodel.EsopsViewModel
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.FileUtils
import javax.inject.Inject
import timber.log.Timber

class EditAwardPayoutsDialogFragment : BaseDialogFragment(TAG) {

    companion object {
        private val TAG = EditAwardPayoutsDialogFragment::class.java.simpleName

        /**
         * The "Id" and "content" keys must match the ones onCreate reads. Passing no item leaves
         * the form empty, and the update request is then sent with a null id.
         */
        fun newInstance(id: Long, item: PayoutsHistoryContentItem? = null) = EditAwardPayoutsDialogFragment().apply {
            arguments = Bundle().apply {
                putLong("Id", id)
                putParcelable("content", item)
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appUtils: FileUtils


    /**
     * This stays 0 when the fragment has no arguments, and that 0 is what updatePayout sends.
     */
    private var employeeId: Long = 0
    private lateinit var mUserProfileFinanceViewModel: BenefitsViewModel2
    private lateinit var mEditFinanceInfoDialogFragmentViewModel: BenefitsViewModel
    private lateinit var mCommonSearchListViewModel: ProfileDetailsViewModel
    private lateinit var mFinanceHistoryActivityViewModel: EsopsViewModel

    private var payoutItem: PayoutsHistoryContentItem? = null
    private var snackbar: Snackbar? = null

    /**
     * Holds the display keys mapped to spinner items, with labels from getAwardCategoryLabel; it
     * is rebuilt from displayKeys on every successful category fetch.
     */
    private var categoryList: MutableList<StringPair>? = null
    /**
     * first holds the category's display key; the text listener compares second against the
     * spinner text. A null value means no category is chosen, and validation fails.
     */
    private var selectedCategory: StringPair? = null
    /**
     * Maps each server display key to its key so updatePayout can send both. Entries whose key is
     * null are left out of this map but still appear in displayKeys.
     */
    private var keyByDisplayKey: MutableMap<String, String> = mutableMapOf()
    private var displayKeys = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong returns 0 for a missing key, so the elvis operator only matters when arguments
        // itself is null.
        employeeId = arguments?.getLong("Id") ?: 0
        payoutItem = arguments?.getParcelable("content")

        // This runs in onCreate so the lateinit view models are set before onViewCreated calls
        // loadPayoutData.
        initViewModel()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setAdjustResize()
        return inflater.inflate(R.layout.fragment_edit_payouts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        loadPayoutData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Retries the operation whose failure was reported on the snackbar
    override fun onSnackRetryWith(operation: String?) {
        // The visible snackbar is dismissed first so a new failure during the retry can show its
        // own snackbar.
        if (this.snackbar?.isShown == true) snackbar?.dismiss()
        // These strings must match the operation values passed in updatePayout and loadCategories.
        // "fetchList" reruns the whole spinner setup, which registers the listeners again and
        // refetches the list.
        when (operation) {
            "update" -> updatePayout()
            "fetchList" -> setupCategorySpinner()
        }
    }

    private var noArgumentEventListener: (() -> Unit)? = null

    fun setNoArgumentEventListener(noArgumentEventListener: () -> Unit) {
        this.noArgumentEventListener = noArgumentEventListener
    }

    private fun initViewModel() {
        // The activity-scoped models (BenefitsViewModel2, EsopsViewModel) share state with the
        // host screen, such as esops data and payoutsSort. The other two live only as long as this
        // dialog.
        mUserProfileFinanceViewModel = ViewModelProvider(getHostActivity(), viewModelFactory)[BenefitsViewModel2::class.java]
        mCommonSearchListViewModel = ViewModelProvider(this, viewModelFactory)[ProfileDetailsViewModel::class.java]
        mEditFinanceInfoDialogFragmentViewModel = ViewModelProvider(this, viewModelFactory)[BenefitsViewModel::class.java]
        mFinanceHistoryActivityViewModel = ViewModelProvider(getHostActivity(), viewModelFactory)[EsopsViewModel::class.java]
    }

    private fun updatePayout() {
        // validateInputs shows every field error itself, so the method simply returns when any
        // field fails.
        if (!validateInputs()) return

        try {
            // Example: if the server listed display key "A" with key "k1", choosing "A" sends
            // ("A", "k1"). If "A" has no mapping, for instance when it was prefilled before the
            // list loaded, the display key is sent as the key too.
            val key: String? = keyByDisplayKey[selectedCategory?.first] ?: selectedCategory?.first
            val updateCategoryRequest = PayoutCategoryRequestBody(
                value = GenderListResponseObjectItem(
                    selectedCategory?.first,
                    key
                )
            )

            val payoutDescriptionValue =
                requireView().findViewById<EditText>(R.id.et_payout_description_value).text.toString()
            val payoutDescriptionRequest = CommonAccessTypeAndStringValueObject(
                value = payoutDescriptionValue
            )

            // validateInputs has already rejected a null date, so a value is present here.
            val awardedOnValue = requireView().findViewById<CustomDatePicker>(R.id.et_paid_on_value).selectedDate
            val awardedDateRequest = CommonAccessTypeAndLongValueObject(
                value = awardedOnValue
            )

            // validateInputs rejects text that does not parse as a Long and shows the amount error,
            // so this parse succeeds here.
            val payoutAmountValue = requireView().findViewById<EditText>(R.id.et_payout_amount_value).text.toString().toLong()
            val payoutAmountRequest = PayoutAmountRequestBody(
                value = Fixed(
                    amount = payoutAmountValue,
                    denomination = mCommonSearchListViewModel.denomination?.denomination,
                )
            )

            // Passing the existing payout's id makes this an update of that record; with no
            // payoutItem the id is null.
            val updatePayoutRequest = PayoutRequestBody(
                description = payoutDescriptionRequest,
                givenOn = awardedDateRequest,
                payout = payoutAmountRequest,
                category = updateCategoryRequest,
                id = payoutItem?.id // Set the existing payout ID for updates
            )
            // Every emission of the observed result calls dismissLoader first, whatever the
            // outcome.
            clearLoader()
            // Each save tap starts a new request and attaches a new observer with the fragment as
            // lifecycle owner.
            mEditFinanceInfoDialogFragmentViewModel.updatePayout(employeeId, updatePayoutRequest).observe(this, Observer { it ->
                dismissLoader()
                // A null or error result gets a retry snackbar tagged "update", so retrying
                // resends through updatePayout with the current field values.
                if (it == null || it.isError) {
                    this.snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.root_award_payout_edit), it.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG, isRetry = true,
                        operation = "update"
                    )
                    return@Observer
                }
                val response = it.data
                // Only status code 1000 counts as success. Any other code, or a missing status,
                // shows the server's desc with a retry.
                if (response?.status?.code != 1000) {
                    this.snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.root_award_payout_edit), it.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG, isRetry = true,
                        operation = "update"
                    )
                    return@Observer
                } else {
                    // Setting a LiveData value notifies its observers even when the value is
                    // unchanged, so observers of payoutsSort hear about the change; 1 is used when
                    // no sort was set yet.
                    mFinanceHistoryActivityViewModel.payoutsSort.value = mFinanceHistoryActivityViewModel.payoutsSort.value ?: 1
                    dismiss()
                }
            })
        } catch (ex: Exception) {
            // Exceptions thrown while building or sending the request are only logged, and the
            // user sees no message.
            Timber.e(ex, "Exception while Updating Payout Info")
        }
    }

    private fun loadCategories(spinner: CustomArrayAdapterAutoCompleteSpinner<StringPair>?) {
        clearLoader()
        // The category options come from this fetch. On success the spinner is filled and the
        // fields are prefilled again.
        mEditFinanceInfoDialogFragmentViewModel.fetchDependentStatuses().observe(this, Observer {
            dismissLoader()
            if (it == null || it.isError) {
                snackbar = showApiExceptionOnSnackBar(
                    requireView().findViewById<RelativeLayout>(R.id.root_award_payout_edit),
                    it.data?.status?.desc,
                    duration = Snackbar.LENGTH_LONG,
                    isRetry = true,
                    operation = "fetchList"
                )
                return@Observer
            }
            val response = it.data
            if (response?.status?.code != 1000) {
                snackbar = showApiExceptionOnSnackBar(
                    requireView().findViewById<RelativeLayout>(R.id.root_award_payout_edit),
                    it.data?.status?.desc,
                    duration = Snackbar.LENGTH_LONG,
                    isRetry = true,
                    operation = "fetchList"
                )
                return@Observer
            }
            // Items without a displayKey are skipped. displayKeys keeps growing across fetches
            // because it is never cleared here.
            response?.responseObject?.forEach { item ->
                item?.displayKey?.let { displayKeys.add(it) }
                letIfBothNotNull(item?.displayKey, item?.key) { display, key ->
                    keyByDisplayKey.put(display, key)
                }
            }

            categoryList = displayKeys.mapToAutocompleteItems {
                getHelper().getAwardCategoryLabel(
                    getHostContext(), it
                )
            }.toMutableList()

            // An adapter is created only for a non-empty list, but populateFields runs either way
            // so prefilled values still appear.
            if (!categoryList.isNullOrEmpty()) {
                spinner?.createAdapter(categoryList ?: arrayListOf())
            }
            populateFields()

        })

    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setTitle(R.string.userprofile_menu_payouts)
        toolbar.setNavigationOnClickListener { dismiss() }
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        // Any menu item in this toolbar triggers the save path and reports the click as handled.
        toolbar.setOnMenuItemClickListener {
            updatePayout()
            true
        }
    }

    private fun setupCategorySpinner() {
        // The safe cast yields null if the view is another type; the listeners are then skipped,
        // but loadCategories still fetches the list.
        val categorySpinner = requireView().findViewById<View>(R.id.actv_payout_category) as? CustomArrayAdapterAutoCompleteSpinner<StringPair>

        // Picking a list entry stores that exact StringPair as the selection.
        categorySpinner?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val item = parent?.getItemAtPosition(position) as? StringPair
                selectedCategory = item
            }

        // Typing over a chosen category drops the selection
        categorySpinner?.addOnTextChangedListener { s, _, _, _ ->
            if (selectedCategory != null && selectedCategory?.second != s.toString()) selectedCategory = null
        }
        loadCategories(categorySpinner)
    }

    private fun addDenominationFragment() {
        // If a fragment already fills the container, for example one restored by the child
        // fragment manager, no second denomination picker is added.
        if (childFragmentManager.findFragmentById(R.id.fl_userprofile_payout_denomination) != null) return
        // The picker is seeded with the existing payout's denomination and a null id, or with
        // nothing when there is no payout.
        val denomination = payoutItem?.payout?.value?.denomination?.let {
            DenominationSearchResponseObjectItem(null, it)
        }
        val denominationFragment = DenominationSearchFragment.newInstance(denomination)
        childFragmentManager.commit {
            add(R.id.fl_userprofile_payout_denomination, denominationFragment)
        }
    }


    private fun validateInputs(): Boolean {
        var isValid = true
        toggleKeyboard()

        // Each check sets or clears its own error label, and all checks run so every invalid field
        // is flagged at once.
        if (selectedCategory?.first == null) {
            requireView().findViewById<TextView>(R.id.tv_payout_category_error)
                .showTextError(getString(R.string.userprofile_select_category_hint))
            isValid = false
        } else requireView().findViewById<TextView>(R.id.tv_payout_category_error).showTextError(null)

        if (requireView().findViewById<EditText>(R.id.et_payout_description_value).text.toString().isBlank()) {
            requireView().findViewById<TextView>(R.id.tv_payout_description_error)
                .showTextError(getString(R.string.userprofile_description_error))
            isValid = false
        } else requireView().findViewById<TextView>(R.id.tv_payout_description_error).showTextError(null)

        // Example: "1250" passes, while "12.50", blank text or a number past Long.MAX_VALUE give
        // null and show the amount error. This is what lets updatePayout call toLong() safely.
        if (requireView().findViewById<EditText>(R.id.et_payout_amount_value).text.toString().toLongOrNull() == null) {
            requireView().findViewById<TextView>(R.id.tv_payout_amount_error)
                .showTextError(getString(R.string.userprofile_amount_error))
            isValid = false
        } else requireView().findViewById<TextView>(R.id.tv_payout_amount_error).showTextError(null)

        // The denomination is read from the dialog-scoped ProfileDetailsViewModel, the same source
        // updatePayout uses for the request.
        if (mCommonSearchListViewModel.denomination?.denomination == null) {
            requireView().findViewById<TextView>(R.id.tv_payout_denomination_error)
                .showTextError(getString(R.string.userprofile_denomination_error))
            isValid = false
        } else requireView().findViewById<TextView>(R.id.tv_payout_denomination_error).showTextError(null)

        if (requireView().findViewById<CustomDatePicker>(R.id.et_paid_on_value).selectedDate == null) {
            requireView().findViewById<TextView>(R.id.tv_awarded_on_error)
                .showTextError(getString(R.string.userprofile_select_date_hint))
            isValid = false
        } else requireView().findViewById<TextView>(R.id.tv_awarded_on_error).showTextError(null)

        return isValid
    }

    private fun loadPayoutData() {
        setupLabels()
        // The total comes from the activity's esops data when it exists, and from
        // BenefitsViewModel2.getEsops() otherwise.
        val esopsData = mFinanceHistoryActivityViewModel.esopsInfoData.value ?: mUserProfileFinanceViewModel.getEsops().value
        // The total payout text is set only when the payout list is non-empty; formatAmounts joins
        // the amounts with line breaks.
        if (!esopsData?.payout?.value.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_total_payout_value)?.text =
                mUserProfileFinanceViewModel.formatAmounts("\n", esopsData?.payout?.value)
        }
        // The spinner setup starts the category fetch, so this direct populateFields call fills
        // the fields now and the fetch callback fills them again later.
        setupCategorySpinner()
        addDenominationFragment()
        populateFields()
    }

    /**
     * Each key label is rebuilt from its current text with buildRequiredLabel. The view is
     * inflated fresh each time, so this runs once per label.
     */
    private fun setupLabels() {
        requireView().findViewById<TextView>(R.id.tv_payout_category_key).text =
            requireView().findViewById<TextView>(R.id.tv_payout_category_key).text?.toString()
                ?.buildRequiredLabel()
        requireView().findViewById<TextView>(R.id.tv_payout_description_key).text =
            requireView().findViewById<TextView>(R.id.tv_payout_description_key).text?.toString()
                ?.buildRequiredLabel()
        requireView().findViewById<TextView>(R.id.tv_payout_amount_key).text = requireView().findViewById<TextView>(R.id.tv_payout_amount_key).text?.toString()
            ?.buildRequiredLabel()
        requireView().findViewById<TextView>(R.id.tv_paid_on_key).text =
            requireView().findViewById<TextView>(R.id.tv_paid_on_key).text?.toString()?.buildRequiredLabel()
    }

    private fun populateFields() {

        // setText fires the spinner's text listener, which can clear selectedCategory. The
        // selection is assigned only after setText so the prefilled category survives.
        payoutItem?.category?.value?.displayKey?.let { displayKey ->
            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_payout_category)
                .setText(
                    helper.getAwardCategoryLabel(
                        getHostActivity(), displayKey
                    ), TextView.BufferType.EDITABLE
                )
            selectedCategory = StringPair(displayKey)
        }

        payoutItem?.description?.value?.let {
            requireView().findViewById<EditText>(R.id.et_payout_description_value).setText(
                it, TextView.BufferType.EDITABLE
            )
        }
        // The amount is shown as a whole number through toLong(), which fits the Long parse that
        // validation requires.
        payoutItem?.payout?.value?.amount?.toLong()?.let {
            requireView().findViewById<EditText>(R.id.et_payout_amount_value).setText(
                it.toString(), TextView.BufferType.EDITABLE
            )
        }

        // The stored timestamp fills both the picker's display text, formatted by the helper, and
        // its raw date value.
        payoutItem?.givenOn?.value?.toLong()?.let {
            requireView().findViewById<CustomDatePicker>(R.id.et_paid_on_value).setDate(
                helper.getDateFormatter().format(
                    it
                ), it
            )
        }
    }
}
