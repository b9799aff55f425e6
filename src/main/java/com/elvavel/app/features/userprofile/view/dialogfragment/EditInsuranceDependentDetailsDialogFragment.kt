/*
 * Lets the user edit, save or delete one insurance dependent in a dialog. The factory packs a
 * parent id and an optional existing item into the arguments, and onCreate reads them back and
 * obtains two view models: one scoped to the host activity and one to this fragment. Once the view
 * exists, the fields are filled from the item and the relationship choices are fetched. The
 * toolbar menu validates the form and sends an update, while the delete link asks for confirmation
 * first. A delete or update that returns status 1000 pushes the change into the activity-scoped
 * model and closes the dialog; any other outcome shows a snackbar whose tag drives the retry.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.buildRequiredLabel
import com.elvavel.app.base.util.UiExtensions.isNullOrEmpty
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.base.util.getAdapterBindingObject as toAutoCompleteItems
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.userprofile.model.insurance.InsuranceInfoValueItem
import com.elvavel.app.userprofile.viewmodel.BenefitsViewModel as EditFinanceInfoDialogFragmentViewModel
import com.elvavel.app.userprofile.viewmodel.BenefitsViewModel2 as UserProfileFinanceViewModel
import com.elvavel.app.utils.FileUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_edit_dependent_details.*

class EditInsuranceDependentDetailsDialogFragment : BaseDialogFragment(TAG) {

    companion object Factory {
        private val TAG = EditInsuranceDependentDetailsDialogFragment::class.java.simpleName
        private const val ARG_UPDATE_DETAILS = "details"
        private const val ARG_DEPENDENT_ID = "Id"

        /**
         * The id is later passed as the first argument of both the update and the delete request.
         * A null item gives an empty form with no delete link, because populateFields shows that
         * link only for an item that has an id.
         */
        fun newInstance(
            id: Long,
            item: InsuranceInfoValueItem? = null
        ): EditInsuranceDependentDetailsDialogFragment {

            val args = Bundle().apply {
                putLong(ARG_DEPENDENT_ID, id)
                putParcelable(ARG_UPDATE_DETAILS, item)
            }

            return EditInsuranceDependentDetailsDialogFragment().also {
                it.arguments = args
            }
        }
    }

    // Parent id read from the arguments. It is 0 when there are no arguments or the key is absent,
    // since getLong falls back to 0.
    private var itemId: Long = 0L
    // Item being edited, or null. Its id is copied into the update payload, so a null item sends
    // an update with a null id.
    private var dependentDetails: InsuranceInfoValueItem? = null

    @Inject
    lateinit var appUtils: FileUtils

    private lateinit var mEditFinanceInfoDialogFragmentViewModel: EditFinanceInfoDialogFragmentViewModel

    private lateinit var mUserProfileFinanceViewModel: UserProfileFinanceViewModel
    private var relationshipOptions: List<StringPair>? = null
    // The text listener compares this pair's second with the typed text, and the update sends its
    // first as the relationship. Validation fails while it is null.
    private var selectedRelationship: StringPair? = null
    private var displayKeys: MutableList<String> = mutableListOf()

    // Kept so that each new request can dismiss the previous snackbar before it starts.
    private var snackbar: Snackbar? = null
    // Set by the delete click listener, so that a "delete" retry can repeat the request. While it
    // is null, that retry does nothing.
    private var pendingDeleteId: Long? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemId = arguments?.getLong(ARG_DEPENDENT_ID) ?: 0L
        dependentDetails = arguments?.getParcelable(ARG_UPDATE_DETAILS)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setAdjustResize()
        return inflater.inflate(R.layout.fragment_edit_dependent_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        populateFields()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun callDeleteApi(dependentItemId: Long) {
        // Hides a snackbar left from an earlier failure, so that a stale retry action does not
        // stay on screen during the new attempt.
        snackbar?.takeIf { it.isShown }?.dismiss()
        logDebug(
            TAG,
            "dependentItemId: $dependentItemId",
            "callDeleteApi",
            lifecycle.currentState
        )

        clearLoader()

        // On status 1000 the dependent is removed from the activity-scoped model before the dialog
        // closes, so the screen underneath drops it too.
        mEditFinanceInfoDialogFragmentViewModel.deleteInsurancePolicy(itemId, dependentItemId)
            .observe(this, Observer {
                logDebug(
                    TAG,
                    "dependentItem: $it : Delete dependent api call",
                    "statusCode: ${it?.data?.status?.code} ",
                    lifecycle.currentState
                )
                dismissLoader()
                // A null or error result gets a generic snackbar. A delivered response with any
                // code other than 1000 shows the server's description instead; both snackbars
                // carry the tag "delete" for retry.
                if (it != null && !it.isError) {
                    if (it.data?.status?.code == 1000) {
                        mUserProfileFinanceViewModel.removeDependent(dependentItemId)
                        dismiss()
                    } else {
                        snackbar = showSnackbar(
                            root_edit_dependent_item,
                            it.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = true,
                            tag = "delete"
                        )
                    }
                } else {
                    snackbar = showSnackbar(
                        root_edit_dependent_item,
                        duration = Snackbar.LENGTH_LONG,
                        tag = "delete"
                    )
                }
            })
    }

    private fun callUpdateApi() {

        snackbar?.takeIf { it.isShown }?.dismiss()

        // Returns without sending anything when a field is invalid; validateInputs has already
        // shown the error labels.
        if (!validateInputs()) return
        val newName = et_dependent_name_value.text.toString()
        val newAge = et_age_value.text.toString()
        // age gets the age field's text, which holds the formatted years-and-months string
        // set in populateFields.
        val newDob = datePicker.selectedDate

        // The name is the first positional argument. The id is null for an item without one, and
        // the relationship is non-null here because validation checked the selection.
        val updatedDetails = InsuranceInfoValueItem(
            newName,
            dateOfBirth = newDob,
            id = dependentDetails?.id,
            relationship = selectedRelationship?.first,
            age = newAge
        )

        logDebug(
            TAG,
            "dependentDetails: $updatedDetails",
            "callUpdateDependentDetailsApi",
            lifecycle.currentState
        )
        clearLoader()

        mEditFinanceInfoDialogFragmentViewModel.updateInsuranceDependent(itemId, updatedDetails)
            .observe(this, Observer {

                logDebug(
                    TAG,
                    "callUpdateDependentDetailsApi: $it : callUpdateDependentDetailsApi",
                    "statusCode: ${it?.data?.status?.code} ",
                    lifecycle.currentState
                )
                dismissLoader()
                if (it != null && !it.isError) {
                    if (it.data?.status?.code == 1000) {
                        // Upserts the object the server returned rather than the local payload, so
                        // any server-assigned fields reach the shared model.
                        mUserProfileFinanceViewModel.upsertDependent(it.data?.responseObject)
                        dismiss()
                    } else {
                        snackbar = showSnackbar(
                            root_edit_dependent_item,
                            it.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = true,
                            tag = "update"
                        )
                    }
                } else {
                    snackbar = showSnackbar(
                        root_edit_dependent_item,
                        duration = Snackbar.LENGTH_LONG,
                        tag = "update"
                    )
                }
            })
    }

    // Repeats the request that the snackbar's retry tag names
    override fun onSnackRetryWith(payload: String?) {
        // Tags other than these two are ignored.
        when (payload) {
            "update" -> callUpdateApi()
            "delete" -> pendingDeleteId?.let { callDeleteApi(it) }
        }
    }


    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setTitle(R.string.userprofile_title_insurance_dependent_details)
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        // The listener ignores which menu item was clicked, so any item in the menu triggers the
        // update. Returning true consumes the click.
        toolbar.setOnMenuItemClickListener {
            callUpdateApi()
            true
        }
    }

    private fun setupRelationshipSpinner() {

        // If the view is not this spinner type, the cast yields null and no listeners or adapter
        // are attached.
        val spinner = relationshipSpinner as? CustomArrayAdapterAutoCompleteSpinner<StringPair>

        spinner?.setOnItemClickListener { parent, _, position, _ ->
            selectedRelationship = parent?.getItemAtPosition(position) as? StringPair
        }

        // Once text is edited away from a chosen item, the selection is cleared. For example,
        // picking an item whose second is "Child" and then deleting one letter leaves "Chil",
        // which no longer matches, so the relationship error shows until an item is picked again.
        spinner?.addOnTextChangedListener { text, _, _, _ ->
            if (
                selectedRelationship != null && selectedRelationship?.second != text.toString()
            ) {
                selectedRelationship = null
            }
        }

        // Only a response with status 1000 fills the list. Any other response is only logged,
        // which leaves the spinner without an adapter.
        mEditFinanceInfoDialogFragmentViewModel.fetchRelationshipStatuses()
            .observe(this, Observer { response ->

                if (response != null && !response.isError) {

                    if (response.data?.status?.code == 1000) {

                        // Null items and items without a display key are skipped. Keys are
                        // appended to the shared list.
                        response.data?.responseObject?.forEach {
                            it?.displayKey?.let { relationship -> displayKeys.add(relationship) }
                        }

                        // The lambda turns each key into the label shown to the user.
                        relationshipOptions = displayKeys.toAutoCompleteItems { displayKey ->
                            helper.getRelationLabel(hostContext, displayKey)
                        }

                        // An adapter is created only when at least one key has arrived.
                        if (!isNullOrEmpty(displayKeys)) {
                            spinner?.createAdapter(relationshipOptions ?: mutableListOf())
                        }
                    } else {
                        timber.log.Timber.e(response.data?.status?.desc)
                    }
                } else {
                    timber.log.Timber.e(response?.data?.status?.desc)
                }
            })
    }

    // All three fields are checked without stopping at the first failure, so every error label
    // shows at once. Each valid field has its earlier error cleared.
    private fun validateInputs(): Boolean {
        toggleKeyboard()
        var isValid = true

        if (et_dependent_name_value.text.toString().isBlank()) {
            tv_dependent_name_error.showTextError(getString(R.string.userprofile_dependent_error))
            isValid =  false
        } else {
            tv_dependent_name_error.showTextError(null)
        }
        // Typed text alone does not count; only a picked or prefilled pair passes this check.
        if (selectedRelationship?.first == null) {
            tv_relationship_error.showTextError(getString(R.string.userprofile_relationship_error))
            isValid =  false
        } else {
            tv_relationship_error.showTextError(null)
        }

        if ((datePicker.selectedDate == null)) {
            tv_birth_date_error.showTextError(getString(R.string.userprofile_select_date_hint))
            isValid =  false
        } else {
            tv_birth_date_error.showTextError(null)
        }

        return isValid
    }


    private fun populateFields() {

        setupLabels()

        dependentDetails?.name?.let {
            et_dependent_name_value.setText(it)
        }
        // Caps the picker at the current time, so no birth date in the future can be chosen.
        datePicker.maxDate = System.currentTimeMillis()

        // The stored value is converted to a Long and used for both the displayed text and the
        // picker value. The age is calculated from the same value and shown as years and months.
        dependentDetails?.dateOfBirth?.let {
            val dob = it.toLong()
            datePicker.setDate(helper.formatDate(dob), dob)
            val age = helper.calculateAge(dob)
            et_age_value.text =  getString(R.string.userprofile_dependents_age, age.years, age.months)
        }

        // Recomputes the age on every new pick, so the age field follows the chosen date.
        datePicker.setListener {
            val age = helper.calculateAge(it)
            et_age_value.text =  getString(R.string.userprofile_dependents_age, age.years, age.months)
        }

        // Runs before setupRelationshipSpinner attaches its text listener, so filling in this text
        // cannot clear the selection set on the next line.
        dependentDetails?.relationship?.let {
            relationshipSpinner.setText(helper.getRelationLabel(hostContext, it))
            selectedRelationship = StringPair(it)
        }

        setupRelationshipSpinner()

        // Only an existing item with an id gets a visible delete link.
        dependentDetails?.id?.let {
            tv_delete_item.visibility = View.VISIBLE

            tv_delete_item.setOnClickListener(
                DeleteClickListener(
                    it,
                    this
                )
            )
        }
    }

    // Records the id on the fragment before showing the confirmation dialog, so that a later
    // "delete" retry knows which dependent to remove.
    private class DeleteClickListener(
        private val id: Long,
        private val fragment: EditInsuranceDependentDetailsDialogFragment
    ) : View.OnClickListener {
        override fun onClick(it: View?) {
            fragment.pendingDeleteId = id
            fragment.showDeleteDialog(id)
        }
    }

    // Rebuilds each of the three labels as a required label from its current text.
    private fun setupLabels() {
        tv_dependent_name_key.text = tv_dependent_name_key.text?.toString()?.buildRequiredLabel()
        tv_relationship_key.text = tv_relationship_key.text?.toString()?.buildRequiredLabel()
        tv_birth_date_key.text = tv_birth_date_key.text?.toString()?.buildRequiredLabel()
    }

    private fun showDeleteDialog(dependentItemId: Long) {
        // Because the dialog is not cancelable, only its two buttons close it. Delete starts the
        // request before closing the dialog.
        MaterialDialog(hostActivity).show {
            message(R.string.userprofile_dependent_detail_delete_confirm)
            cancelable(false)
            positiveButton(R.string.delete) {
                callDeleteApi(dependentItemId)
                it.dismiss()
            }

            negativeButton(R.string.cancel) {
                it.dismiss()
            }
        }
    }

    // Reads viewModelFactory, so injection must be done before onCreate calls this method;
    // otherwise the lateinit access throws. The activity-scoped instance is shared with other
    // fragments of the same activity, while the fragment-scoped one serves this dialog's requests.
    private fun initViewModel() {
        mUserProfileFinanceViewModel = ViewModelProvider(
            hostActivity,
            viewModelFactory
        ).get(UserProfileFinanceViewModel::class.java)


        mEditFinanceInfoDialogFragmentViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(EditFinanceInfoDialogFragmentViewModel::class.java)
    }
}
