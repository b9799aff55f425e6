/*
 * Lets the user edit one insurance record's insured amount, its denomination and its valid-until
 * date, then sends the edited record to the server. The record id and the record itself arrive as
 * arguments from newInstance and are read in onCreate. onViewCreated fills the fields, enables
 * each one by its access type, and adds a denomination search child fragment. Any toolbar menu
 * item validates the fields, builds a copy of the record with the entered values and observes the
 * update call. Status 1000 pushes the returned record into the activity-scoped view model and
 * closes the dialog. Any other outcome shows a snackbar whose retry runs the save again.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndLongValueObject
import com.elvavel.app.features.userprofile.model.denomination.DenominationSearchResponseObjectItem
import com.elvavel.app.features.userprofile.model.insurance.InsuranceDetail
import com.elvavel.app.features.userprofile.model.insurance.InsuranceInfoResponse
import com.elvavel.app.features.userprofile.model.insurance.InsuranceInfoResponseObject
import com.elvavel.app.features.userprofile.model.salary.Fixed
import com.elvavel.app.features.userprofile.view.CustomDatePicker
import com.elvavel.app.features.userprofile.view.fragment.DenominationSearchFragment
import com.elvavel.app.userprofile.viewmodel.BenefitsViewModel
import com.elvavel.app.userprofile.viewmodel.BenefitsViewModel2
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.FileUtils
import javax.inject.Inject

class EditInsuranceDetailsDialogFragment : BaseDialogFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appUtils: FileUtils

    /**
     * Stays 0 when no arguments were set. The update call then goes out with id 0.
     */
    private var insuranceId: Long = 0L
    private lateinit var userProfileFinanceViewModel: BenefitsViewModel2
    private lateinit var editFinanceInfoViewModel: BenefitsViewModel
    private lateinit var commonSearchListViewModel: ProfileDetailsViewModel
    /**
     * Null when newInstance was called without details. In that case the copy in
     * updateInsuranceDetails is null too, and the request carries no detail.
     */
    private var insuranceDetail: InsuranceDetail? = null

    private var snackbar: Snackbar? = null

    companion object {
        private val TAG = EditInsuranceDetailsDialogFragment::class.java.simpleName
        /**
         * The "Id" and "details" keys must match the reads in onCreate.
         */
        fun newInstance(id: Long, details: InsuranceDetail? = null, tag: String? = null): EditInsuranceDetailsDialogFragment {
            val fragment = EditInsuranceDetailsDialogFragment()
            val bundle = Bundle().apply {
                putLong("Id", id)
                putParcelable("details", details)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only the "update" action, which the error snackbars pass, retries the save. Any other action
     * does nothing.
     */
    override fun onSnackRetryWith(action: String?) {
        when (action) {
            "update" -> updateInsuranceDetails()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getLong returns 0 for a missing key, and a missing bundle falls back to 0 as
        // well.
        insuranceId = arguments?.getLong("Id") ?: 0L
        insuranceDetail = arguments?.getParcelable("details")

        initViewModel()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setAdjustResize()
        return inflater.inflate(R.layout.fragment_edit_insurance_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        populateFields()
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setTitle(R.string.userprofile_title_insurance)
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        // The clicked item is never checked, so every menu item triggers the save.
        toolbar.setOnMenuItemClickListener {
            updateInsuranceDetails()
            true
        }
    }

    private fun updateInsuranceDetails() {

        // Hides an earlier error before a new attempt, so a retry does not leave the old message
        // on screen.
        if (snackbar?.isShown == true) snackbar?.dismiss()

        // Stops before any request when a field is missing. The errors for all missing fields have
        // already been shown at this point.
        if (!validateInputs()) return

        // toLong throws NumberFormatException on text such as "12.5" or a number beyond Long
        // range. The request is then skipped and the amount error is shown.
        try {
            // If insuranceDetail is null, the whole copy is null. If only its amount is null,
            // amount stays null and the entered text is never parsed. validUpto is always rebuilt:
            // it keeps the stored access type and takes the picker's current date.
            val insuranceDetailsToSend: InsuranceDetail? = insuranceDetail?.copy(
                amount = insuranceDetail?.amount?.let {
                    it.copy(
                        value = Fixed(
                            amount = requireView()
                                .findViewById<EditText>(R.id.etInsuredAmountPerPersonValue)
                                .text
                                .toString()
                                .toLong(),
                            denomination = commonSearchListViewModel.denomination?.denomination
                        )
                    )
                },
                validUpto = CommonAccessTypeAndLongValueObject(
                    accessType = insuranceDetail?.validUpto?.accessType,
                    value = requireView().findViewById<CustomDatePicker>(R.id.insuranceValidUptoPicker).selectedDate
                )
            )

            val requestObject = InsuranceInfoResponseObject(
                insuranceDetail = insuranceDetailsToSend
            )

            UiExtensions.logDebug(TAG, "insuranceDetails: $requestObject", "callUpdateInsuranceDetailsApi", lifecycle.currentState)

            clearLoader()
            // Each save calls observe on the returned LiveData with this fragment as lifecycle
            // owner. A retry therefore observes a fresh call.
            editFinanceInfoViewModel.updateInsuranceInfo(insuranceId, requestObject)
                .observe(this, Observer<Resource<InsuranceInfoResponse>> { baseResponse ->
                    UiExtensions.logDebug(
                        TAG,
                        "callUpdateInsuranceDetailsApi: " + baseResponse + " : callUpdateInsuranceDetailsApi",
                        "statusCode: " + baseResponse?.data?.status?.code + " ",
                        lifecycle.currentState
                    )
                    dismissLoader()
                    // The check is false when baseResponse is null or isError is null or true. All
                    // of those cases fall to the generic snackbar below.
                    if (baseResponse?.isError == false) {
                        // Only code 1000 counts as success. Every other code shows the server's
                        // desc text and offers a retry.
                        when (baseResponse.data?.status?.code) {
                            1000 -> {
                                // The value is written to the view model scoped to hostActivity,
                                // so it outlives this dialog once dismiss closes it.
                                userProfileFinanceViewModel.getInsurance().setValue(baseResponse.data?.responseObject?.insuranceDetail)
                                dismiss()
                            }

                            else ->
                                snackbar = showSnackBar(
                                    requireView().findViewById<RelativeLayout>(R.id.rootEditInsurance),
                                    baseResponse.data?.status?.desc, duration = Snackbar.LENGTH_LONG,
                                    isServerError = true, tag = "update"
                                )
                        }
                    }
                    else {
                        // Unlike the branch for other status codes, no description or
                        // isServerError flag is passed here.
                        snackbar = showSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.rootEditInsurance),
                            duration = Snackbar.LENGTH_LONG,
                            tag = "update"
                        )
                    }
                })
        } catch (ex: NumberFormatException) {
            UiExtensions.showTextError(
                requireView().findViewById<TextView>(R.id.tvInsuranceAmountError),
                getString(R.string.userprofile_amount_error)
            )
        } catch (ex: Exception) {
            // Any other failure is only logged. The dialog stays open with no message to the user.
            timber.log.Timber.e(ex.message)
        }
    }

    private fun showDenominationSearch(item: DenominationSearchResponseObjectItem?, accessType: String?) {
        // Adds the search fragment only when its container is empty, so a repeated call does not
        // stack a second one.
        if (childFragmentManager.findFragmentById(R.id.fl_userprofile_insurance_denomination) != null) return
        val denominationSearchFragment = DenominationSearchFragment.newInstance(
            item = item,
            type = accessType
        )
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fl_userprofile_insurance_denomination, denominationSearchFragment)
        // commitNow runs the add synchronously, so a later findFragmentById sees the fragment at
        // once.
        fragmentTransaction.commitNow()
    }

    private fun validateInputs(): Boolean {
        toggleKeyboard()

        // Every check runs even after one fails, so all missing fields show their errors together.
        // A check that passes clears its old error by passing null.
        var isValid = true
        if (requireView().findViewById<EditText>(R.id.etInsuredAmountPerPersonValue).text.toString().isBlank()) {
            UiExtensions.showTextError(
                requireView().findViewById<TextView>(R.id.tvInsuranceAmountError),
                getString(R.string.userprofile_amount_error)
            )
            isValid = false
        } else
            UiExtensions.showTextError(requireView().findViewById<TextView>(R.id.tvInsuranceAmountError), null)

        // The denomination comes from the fragment-scoped view model, not from a view in this
        // layout.
        if (commonSearchListViewModel.denomination == null) {
            UiExtensions.showTextError(
                requireView().findViewById<TextView>(R.id.tvDenominationError),
                getString(R.string.userprofile_denomination_error)
            )
            isValid = false
        } else
            UiExtensions.showTextError(requireView().findViewById<TextView>(R.id.tvDenominationError), null)

        // A picker with no chosen date blocks the save, even when the picker is disabled by its
        // access type.
        if (requireView().findViewById<CustomDatePicker>(R.id.insuranceValidUptoPicker).selectedDate == null) {
            UiExtensions.showTextError(
                requireView().findViewById<TextView>(R.id.tvInsuranceValidError),
                getString(R.string.userprofile_select_date_hint)
            )
            isValid = false
        } else {
            UiExtensions.showTextError(
                requireView().findViewById<TextView>(R.id.tvInsuranceValidError),
                null
            )
        }
        return isValid
    }

    private fun populateFields() {
        applyKeyStyles()
        // The field shows the amount as a whole number, which matches the toLong parse used on
        // save.
        insuranceDetail?.amount?.value?.amount?.let { requireView().findViewById<EditText>(R.id.etInsuredAmountPerPersonValue).setText(it.toLong().toString()) }
        // String?.equals returns false for a null receiver. So a missing access type disables the
        // field, and only an exact "READ_WRITE" enables it.
        requireView().findViewById<EditText>(R.id.etInsuredAmountPerPersonValue)
            .isEnabled = insuranceDetail?.amount?.accessType.equals("READ_WRITE")
        requireView().findViewById<CustomDatePicker>(R.id.insuranceValidUptoPicker).apply {
            // The date is set only when a stored value exists. setDate receives both the formatted
            // text and the raw value.
            insuranceDetail?.validUpto?.value?.toLong()?.let {
                setDate(helper.formatDefaultDate(it), it)
            }
            setViewEnabled(insuranceDetail?.validUpto?.accessType.equals("READ_WRITE"))
        }

        // The search fragment gets the amount's access type, since there is no separate one for
        // the denomination.
        showDenominationSearch(
            DenominationSearchResponseObjectItem(
                denomination = insuranceDetail?.amount?.value?.denomination
            ),
            insuranceDetail?.amount?.accessType
        )
    }

    /**
     * Each label is rebuilt from its current text. This runs from populateFields once per inflated
     * view, where the text comes fresh from the layout.
     */
    private fun applyKeyStyles() {
        requireView().findViewById<TextView>(R.id.tvInsuredAmountPerPersonKey).apply {
            text = text?.toString()?.let { UiExtensions.buildRequiredLabel(it) }
        }
        requireView().findViewById<TextView>(R.id.tvInsuredAmountDenominationKey).apply {
            text = text?.toString()?.let { UiExtensions.buildRequiredLabel(it) }
        }
        requireView().findViewById<TextView>(R.id.tvInsuranceValidKey).apply {
            text = text?.toString()?.let { UiExtensions.buildRequiredLabel(it) }
        }
    }

    /**
     * BenefitsViewModel2 is scoped to hostActivity, so it is shared beyond this dialog. The other
     * two are scoped to this fragment and end with it. viewModelFactory must already be injected
     * when onCreate calls this.
     */
    private fun initViewModel() {
        userProfileFinanceViewModel =
            ViewModelProvider(hostActivity, viewModelFactory).get(BenefitsViewModel2::class.java)
        commonSearchListViewModel =
            ViewModelProvider(this, viewModelFactory).get(ProfileDetailsViewModel::class.java)
        editFinanceInfoViewModel =
            ViewModelProvider(this, viewModelFactory).get(BenefitsViewModel::class.java)
    }
}
