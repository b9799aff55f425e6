/*
 * Shows a dialog that records either an ESOP award or an ESOP vesting for one user, chosen by the
 * type argument "AWARD" or "VESTED". newInstance packs the user id, type, holdings and optional
 * prefill values into the arguments, and onCreate unpacks them and builds the view model.
 * onViewCreated then sets up the toolbar and fills the form. The toolbar menu item, or a snackbar
 * retry, runs submitIfValid, which validates the form and sends one AwardEsopsRequestBody to
 * awardEsops or updateEsops depending on type. A status code of 1000 notifies the listener and
 * closes the dialog; any other result shows a snackbar with a retry action.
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
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.buildRequiredLabel
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndLongValueObject
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndStringValueObject
import com.elvavel.app.features.userprofile.model.esops.AwardEsopsRequestBody
import com.elvavel.app.features.userprofile.view.CustomDatePicker
import com.elvavel.app.userprofile.viewmodel.BenefitsViewModel
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.FileUtils
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

class EditAwardESOPsDialogFragment : BaseDialogFragment(TAG) {
    /**
     * Must be set before onCreate, because initViewModel reads it there to build the view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mEditFinanceInfoDialogFragmentViewModel: BenefitsViewModel
    lateinit var sharedUtils: FileUtils
    private var userId: Long = 0
    /**
     * Decides the title, the labels and which endpoint is called; any other value gets no title,
     * keeps the layout labels and never submits.
     */
    private var type: String = "AWARD" // "AWARD" or "VESTED"
    /**
     * After onCreate these are never null: a missing argument reads as 0, so a holding passed as
     * null shows as "0" rather than the long dash.
     */
    private var currentEsopHolding: Long? = null
    private var vestedEsopHolding: Long? = null

    // Optional prefilled fields
    private var esopId: Long? = null
    /**
     * Here, unlike the holdings, a stored 0 is treated as absent and the field stays null, so 0
     * and null prefill values behave the same.
     */
    private var totalEsops: Long? = null
    private var awardedOn: Long? = null

    private var noArgumentEventListener: (() -> Unit)? = null
    /**
     * Keeps the last error snackbar so that a new submit can dismiss it before validating again.
     */
    private var snackbar: Snackbar? = null

    /**
     * The action label is ignored; submitIfValid already routes by type, so both "action1" and
     * "action2" retry the right call.
     */
    override fun onSnackRetryWith(action: String?) {
        submitIfValid()
    }

    /**
     * The listener runs only after a successful save with status 1000, just before the dialog
     * closes.
     */
    fun setNoArgumentEventListener(noArgumentEventListener: () -> Unit) {
        this.noArgumentEventListener = noArgumentEventListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getLong returns 0 for a missing key, so every value read here falls back to 0
        // even without the elvis.
        userId = arguments?.getLong("userId") ?: 0L
        type = arguments?.getString(TYPE) ?: "AWARD"
        currentEsopHolding = arguments?.getLong(CURRENT_ESOP_Holding) ?: 0L
        vestedEsopHolding = arguments?.getLong(VESTED_ESOP_HOLDING) ?: 0L
        // Read optional prefill extras
        if (arguments?.getLong("Id") != 0L) esopId = arguments?.getLong("Id")
        if (arguments?.getLong("TOTAL_ESOPS") != 0L) totalEsops = arguments?.getLong("TOTAL_ESOPS")
        if (arguments?.getLong("AWARDED_ON") != 0L) awardedOn = arguments?.getLong("AWARDED_ON")
        // Built here so that it exists before any submit can use it.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setAdjustResize()
        return inflater.inflate(R.layout.fragment_edit_award_esop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        populateFields()
    }

    private fun setupToolbar() {
        view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationIcon(R.drawable.ic_close_white)
        when (type) {
            "AWARD" -> view?.findViewById<Toolbar>(R.id.toolbar)?.setTitle(R.string.userprofile_menu_award_esop)
            "VESTED" -> view?.findViewById<Toolbar>(R.id.toolbar)?.setTitle(R.string.userprofile_menu_vest_esops)
        }
        view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener { closeDialog() }

        // Inflate and init the menu item for create/edit action
        view?.findViewById<Toolbar>(R.id.toolbar)?.inflateMenu(R.menu.menu_create_dialog)
        // The listener returns true in every case, so the menu click counts as handled even when
        // the type matches neither branch.
        view?.findViewById<Toolbar>(R.id.toolbar)?.setOnMenuItemClickListener {
            if (type == "AWARD" || type == "VESTED") {
                submitIfValid()
            }
            true
        }
    }

    private fun submitIfValid() {
        // Hides an earlier error so it does not stay on screen while the new result is pending.
        if (snackbar?.isShown == true) snackbar?.dismiss()
        if (!validateInputs()) return
        // The text is sent exactly as shown, so a prefilled 12345 that was left unchanged goes out
        // as the string "12,345".
        val esopsCount = view?.findViewById<EditText>(R.id.et_esop_count_value)?.text.toString()
        val dateMillis = view?.findViewById<CustomDatePicker>(R.id.dp_date)?.selectedDate
        // esopId stays null when no id was prefilled, so the same body serves both a new entry and
        // an edit.
        val request = AwardEsopsRequestBody(
            esopId,
            CommonAccessTypeAndStringValueObject(value = esopsCount),
            CommonAccessTypeAndLongValueObject(value = dateMillis)
        )
        when (type) {
            "AWARD" -> submitAward(request)
            "VESTED" -> submitVest(request)
        }
    }

    /**
     * Both fields are checked on every call, so both error labels are refreshed at once rather
     * than stopping at the first failure.
     */
    private fun validateInputs(): Boolean {
        toggleKeyboard()
        val esopsCount = view?.findViewById<EditText>(R.id.et_esop_count_value)?.text.toString()
        val dateMillis = view?.findViewById<CustomDatePicker>(R.id.dp_date)?.selectedDate
        var isValidate = false

        if (esopsCount.isBlank()) {
            view?.findViewById<TextView>(R.id.tv_esop_count_error)?.showTextError(
                getString(R.string.userprofile_enter_esop_count)
            )
        } else {
            view?.findViewById<TextView>(R.id.tv_esop_count_error)?.showTextError(
                null
            )
            isValidate = true
        }

        // A missing date forces the result to false even when the count passed; a count is
        // required and a date is required.
        if (dateMillis == null) {
            view?.findViewById<TextView>(R.id.tv_awarded_on_error)?.showTextError(
                getString(R.string.userprofile_select_date_hint)
            )
            isValidate = false
        } else view?.findViewById<TextView>(R.id.tv_awarded_on_error)?.showTextError(null)
        return isValidate
    }

    private fun populateFields() {
        applyLabelStyles()
        // Counts are shown comma-separated
        currentEsopHolding?.let {
            view?.findViewById<TextView>(R.id.tv_esop_holding_key_value)?.text =
                NumberFormat.getNumberInstance(Locale.US).format(
                    it
                )
        } ?: run {
            view?.findViewById<TextView>(R.id.tv_esop_holding_key_value)?.text = getString(R.string.long_dash)
        }
        vestedEsopHolding?.let {
            view?.findViewById<TextView>(R.id.tv_vested_esop_value)?.text =
                NumberFormat.getNumberInstance(Locale.US).format(
                    it
                )
        } ?: run {
            view?.findViewById<TextView>(R.id.tv_vested_esop_value)?.text = getString(R.string.long_dash)
        }

        totalEsops?.let {
            view?.findViewById<EditText>(R.id.et_esop_count_value)?.setText(
                NumberFormat.getNumberInstance(Locale.US).format(it),
                TextView.BufferType.EDITABLE
            )
        } ?: run {
            // With no prefill the field shows the long dash only as a hint, so it is still blank
            // and fails validation until the user types a count.
            view?.findViewById<EditText>(R.id.et_esop_count_value)?.hint = getString(R.string.long_dash)
        }

        // The picker gets both the date text from the UTC formatter and the raw millis, and
        // selectedDate is later read back for the request.
        awardedOn?.let {
            view?.findViewById<CustomDatePicker>(R.id.dp_date)
                ?.setDate(helper.getDateFormatterInUTC().format(it), it)
        }
    }

    /**
     * Labels are rewritten from their current text, so this must run only once per view, before
     * the fields are used.
     */
    private fun applyLabelStyles() {
        when (type) {
            "AWARD" -> {
                view?.findViewById<TextView>(R.id.tv_esop_count_key)?.text =
                    view?.findViewById<TextView>(R.id.tv_esop_count_key)?.text?.toString()?.buildRequiredLabel()
                view?.findViewById<TextView>(R.id.tv_awarded_on_key)?.text =
                    view?.findViewById<TextView>(R.id.tv_awarded_on_key)?.text?.toString()?.buildRequiredLabel()
            }

            "VESTED" -> {
                // The vest texts replace the layout labels first, so the buildRequiredLabel step
                // below works on the new wording.
                view?.findViewById<TextView>(R.id.tv_esop_count_key)?.text = getString(R.string.userprofile_esop_count_to_vest)
                view?.findViewById<TextView>(R.id.tv_awarded_on_key)?.text = getString(R.string.userprofile_vested_on)
                view?.findViewById<TextView>(R.id.tv_esop_count_key)?.text =
                    view?.findViewById<TextView>(R.id.tv_esop_count_key)?.text?.toString()?.buildRequiredLabel()
                view?.findViewById<TextView>(R.id.tv_awarded_on_key)?.text =
                    view?.findViewById<TextView>(R.id.tv_awarded_on_key)?.text?.toString()?.buildRequiredLabel()
            }
        }
    }

    companion object {
        val TAG: String = EditAwardESOPsDialogFragment::class.java.simpleName
        private const val TYPE = "TYPE"
        /**
         * These keys, and the literal keys "userId", "Id", "TOTAL_ESOPS" and "AWARDED_ON", must
         * match between newInstance and onCreate.
         */
        private const val CURRENT_ESOP_Holding = "CURRENT_ESOP_Holding"

        private const val VESTED_ESOP_HOLDING = "VESTED_ESOP_HOLDING"

        fun newInstance(
            userId: Long, type: String?,
            currentEsopHolding: Long?,
            vestedEsopHolding: Long?,
            id: Long? = null,
            totalEsops: Long? = null,
            awardedOnMillis: Long? = null
        ): EditAwardESOPsDialogFragment {
            val fragment = EditAwardESOPsDialogFragment()
            val args = Bundle()
            args.putLong("userId", userId)
            args.putString(TYPE, type)
            // Null holdings are stored as 0, so onCreate cannot tell them apart from a real
            // holding of zero.
            args.putLong(CURRENT_ESOP_Holding, currentEsopHolding ?: 0L)
            args.putLong(VESTED_ESOP_HOLDING, vestedEsopHolding ?: 0L)
            // Optional values are only stored when given; onCreate then reads both absent keys and
            // zeros as no prefill.
            id?.let { args.putLong("Id", it) }
            totalEsops?.let { args.putLong("TOTAL_ESOPS", it) }
            awardedOnMillis?.let { args.putLong("AWARDED_ON", it) }
            fragment.arguments = args
            return fragment
        }
    }

    private fun initViewModel() {
        mEditFinanceInfoDialogFragmentViewModel =
            ViewModelProvider(this, viewModelFactory).get(BenefitsViewModel::class.java)
    }

    private fun submitAward(request: AwardEsopsRequestBody) {
        // The loader is cleared before the request, and dismissLoader runs first in the observer
        // whatever the result.
        clearLoader()
        // Observing with the fragment as owner ties the callback to its lifecycle; each submit
        // adds a new observer on the LiveData that awardEsops returns.
        mEditFinanceInfoDialogFragmentViewModel.awardEsops(userId, request).observe(this) {
            dismissLoader()
            if (it != null && !it.isError) {
                // A response without error still counts as failed unless its status code is
                // exactly 1000, and the server's description is shown in the snackbar.
                if (it.data?.status?.code != 1000)
                    snackbar = buildSnackbar(
                        requireView().findViewById<RelativeLayout>(R.id.root_award_esop_edit),
                        it.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        showAction = true,
                        actionLabel = "action1"
                    )
                else {
                    // The listener runs before closeDialog, so the caller is told of the save
                    // while the dialog still exists.
                    noArgumentEventListener?.invoke()
                    closeDialog()
                }
            } else {
                snackbar = buildSnackbar(
                    requireView().findViewById<RelativeLayout>(R.id.root_award_esop_edit),
                    it.data?.status?.desc,
                    duration = Snackbar.LENGTH_LONG,
                    showAction = true,
                    actionLabel = "action1"
                )
            }
        }
    }

    private fun submitVest(request: AwardEsopsRequestBody) {
        clearLoader()
        // Vesting goes through updateEsops with the same body; success and failure handling match
        // submitAward except for the action label.
        mEditFinanceInfoDialogFragmentViewModel.updateEsops(userId, request).observe(this) {
            dismissLoader()
            if (it != null && !it.isError) {
                // As in submitAward, only status code 1000 closes the dialog; any other code
                // leaves the form open for a retry.
                if (it.data?.status?.code != 1000)
                    snackbar = buildSnackbar(
                        requireView().findViewById<RelativeLayout>(R.id.root_award_esop_edit),
                        it.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        showAction = true,
                        actionLabel = "action2"
                    )
                else {
                    noArgumentEventListener?.invoke()
                    closeDialog()
                }
            } else {
                snackbar = buildSnackbar(
                    requireView().findViewById<RelativeLayout>(R.id.root_award_esop_edit),
                    it.data?.status?.desc,
                    duration = Snackbar.LENGTH_LONG,
                    showAction = true,
                    actionLabel = "action2"
                )
            }
        }
    }
}
