/*
 * Lets the user edit, create or delete one emergency contact in a dialog. The caller passes a user
 * id, the parcelled contact list and the index of the contact to edit. onCreate reads these, and
 * onViewCreated sets up the toolbar and fills the form. The relationship spinner is then filled by
 * a separate view-model request. Saving validates the form and builds a request from the fields
 * and the edited entry's ids. When the status code is 1000, it writes the returned contact into
 * the activity-scoped profile view model and dismisses the dialog. A failed update or delete shows
 * a snackbar whose retry tag routes back through onSnackRetryWith.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.mapToAutocompleteItems
import com.elvavel.app.base.util.showInputError
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.base.util.buildRequiredLabel as toMandatoryLabel
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContactResponse
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContactValueItem
import com.elvavel.app.features.userprofile.view.fragment.WorkLocationFragment
import com.elvavel.app.userprofile.viewmodel.EmergencyContactViewModel
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileDataViewModel
import javax.inject.Inject

/**
 * Dialog for a single emergency contact. Form values are read straight from the views when saving,
 * not kept as fields.
 */
class EditEmergencyContactDialogFragment : BaseDialogFragment(TAG) {

    /**
     * Must be injected before onCreate, since initViewModel uses it to build all three view
     * models.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Read from the "Id" argument and used as the user for update and delete calls; stays 0 when
     * there are no arguments.
     */
    private var userId: Long = 0L
    /**
     * The parcelled contact list and its owner data. It also supplies the customer id, edit flag,
     * user id and access type sent with an update.
     */
    private var details: EmergencyContactResponse? = null
    private lateinit var userProfileViewModel: UserProfileDataViewModel
    private lateinit var emergencyContactViewModel: EmergencyContactViewModel
    private lateinit var profileDetailsViewModel: ProfileDetailsViewModel
    /**
     * Last error snackbar shown, kept so that a new update or delete can dismiss it first.
     */
    private var snackbar: Snackbar? = null
    /**
     * Set by the delete link before the call, so a snackbar retry repeats the delete with the same
     * contact id.
     */
    private var deleteId: Long? = null
    private var relationshipItems: List<StringPair>? = null
    /**
     * Relationship picked from the spinner, as (display key, localized label). It is cleared when
     * the typed text stops matching the label, so only a picked item is ever sent.
     */
    private var selectedRelationship: StringPair? = null
    private var workLocationFragment: WorkLocationFragment? = null
    /**
     * Index into the contact list. The default -1 matches no entry, so the form starts empty, the
     * delete link stays hidden and the saved request carries a null id.
     */
    private var selectedIndex: Int = -1

    /**
     * Display keys in the order the server returned them, used to build the spinner items.
     */
    private val relationshipDisplayKeys = mutableListOf<String>()
    /**
     * Maps each display key back to its server key; looked up when the saved relationship is
     * built.
     */
    private val relationshipKeyByDisplay = hashMapOf<String, String>()

    companion object {
        private val TAG = EditEmergencyContactDialogFragment::class.java.simpleName

        // The argument keys written here must match the ones read in onCreate.
        fun newInstance(
            id: Long,
            details: EmergencyContactResponse?,
            selectedIndex: Int
        ): EditEmergencyContactDialogFragment {
            val fragment = EditEmergencyContactDialogFragment()
            val args = Bundle()
            args.putLong("Id", id)
            args.putParcelable("details", details)
            args.putInt("SELECTED_VALUE", selectedIndex)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The profile view model is scoped to the host activity, so a saved or removed contact is seen
     * by other screens that share it. The other two view models live only as long as this dialog.
     */
    private fun initViewModel() {
        userProfileViewModel =
            ViewModelProvider(baseActivity, viewModelFactory)[UserProfileDataViewModel::class.java]
        emergencyContactViewModel = ViewModelProvider(this, viewModelFactory)[EmergencyContactViewModel::class.java]
        profileDetailsViewModel = ViewModelProvider(this, viewModelFactory)[ProfileDetailsViewModel::class.java]
    }

    /**
     * Handles a snackbar retry using the tag passed as retryWith. "update" validates and saves the
     * current form again, while "delete" repeats the last delete only if one was started.
     */
    override fun onSnackRetryWith(type: String?) {
        when (type) {
            "update" -> updateEmergencyContactDetails()
            "delete" -> {
                deleteId?.let { deleteEmergencyContact(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = arguments?.getLong("Id") ?: 0L
        details = arguments?.getParcelable("details")
        arguments?.let {
            selectedIndex = it.getInt("SELECTED_VALUE")
        }
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setAdjustResize()
        return inflater.inflate(R.layout.layout_emergency_contact_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // Runs after the view exists, because every field is looked up through requireView.
        bindEmergencyContact(selectedIndex)
    }

    /**
     * Fills the form from the contact at pos, and a null field leaves its input as inflated. The
     * relationship text and selectedRelationship are set before setupRelationshipSpinner adds the
     * text watcher, so this first setText cannot clear the preset selection.
     */
    private fun bindEmergencyContact(pos: Int) {
        // Mark the name and phone labels as mandatory
        val nameKeyView = requireView().findViewById<TextView>(R.id.tv_userprofile_emergency_name_key)
        nameKeyView.setText(nameKeyView.text?.toString()?.toMandatoryLabel())
        val phoneKeyView = requireView().findViewById<TextView>(R.id.tv_userprofile_emergency_phone_key)
        phoneKeyView.setText(phoneKeyView.text?.toString()?.toMandatoryLabel())
        // getOrNull returns null for -1 or for an index past the end. Every field step below then
        // does nothing, but the spinner and location setup still run.
        val item = details?.emergencyContacts?.value?.getOrNull(pos)
        item?.name?.let { requireView().findViewById<EditText>(R.id.et_userpofile_emergency_name).setText(it) }
        item?.relationship?.let { relationship ->
            relationship.key?.let { key ->
                requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_emergency_relationship)
                    .setText(helper.getRelationLabel(hostContext, item?.relationship?.displayKey))
                // Stored as (display key, label) so the text watcher can compare against the label
                // and saving can map the display key back to a server key.
                selectedRelationship = StringPair(relationship.displayKey, helper.getRelationLabel(hostContext, relationship.displayKey))
            }
        }
        this.setupRelationshipSpinner()
        item?.email?.let { requireView().findViewById<EditText>(R.id.et_userpofile_emergency_email).setText(it) }
        item?.primaryPhoneNumber?.let {
            requireView().findViewById<TextInputEditText>(R.id.et_userpofile_emergency_phone).setText(it)
        }
        item?.secondaryPhoneNumber?.let {
            requireView().findViewById<TextInputEditText>(R.id.et_userpofile_emergency_sec_ph).setText(it)
        }
        item?.address?.let { requireView().findViewById<EditText>(R.id.et_userpofile_emergency_address).setText(it) }
        item?.zipCode?.let { requireView().findViewById<EditText>(R.id.et_userpofile_emergency_zipcode).setText(it) }
        item?.isPrimary?.let { requireView().findViewById<CheckBox>(R.id.cb_emergency_primary).isChecked = it }
        // The delete link appears only when the edited entry has a server id, and that id goes to
        // the click listener.
        val typeId = details?.emergencyContacts?.value?.getOrNull(selectedIndex)?.id
        typeId?.let { id ->
            val textView = requireView().findViewById<TextView>(R.id.tv_delete_emergency)
            textView.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_delete_emergency).setOnClickListener(DeleteClickListener(id))
        }
        this.showWorkLocation(item?.location)
    }

    /**
     * If a WorkLocationFragment is already attached to the container, for example one restored by
     * the fragment manager, it is reused and the method returns early so no second copy is added.
     * Otherwise a new one is created for the given location (null when there is no entry).
     * commitNow adds it at once rather than on a later frame.
     */
    private fun showWorkLocation(locationItem: LocationItem?) {
        (childFragmentManager.findFragmentById(R.id.fl_userpofile_emergency_location) as? WorkLocationFragment)
            ?.let { workLocationFragment = it; return }
        workLocationFragment = WorkLocationFragment.newInstance(locationItem)
        childFragmentManager.beginTransaction().apply {
            add(R.id.fl_userpofile_emergency_location, workLocationFragment!!)
            commitNow()
        }
    }

    private fun setupRelationshipSpinner() {
        val autoCompleteTextView =
            requireView().findViewById<View>(R.id.actv_emergency_relationship) as? CustomArrayAdapterAutoCompleteSpinner<StringPair>
        // Picking an item stores the adapter item at that position as the current selection.
        autoCompleteTextView?.setOnItemClickListener { parent, view, position, id ->
            selectedRelationship = parent?.getItemAtPosition(position) as? StringPair
        }
        // An edit that leaves the text different from the selected label drops the selection. For
        // example, with label "Sister", deleting one character gives "Siste", which no longer
        // matches, so selectedRelationship becomes null.
        autoCompleteTextView?.addOnTextChangedListener { text, start, before, count ->
            if (selectedRelationship != null) {
                if (selectedRelationship?.second != text.toString()) selectedRelationship = null
            }
        }
        getRelationshipStatuses(autoCompleteTextView)
    }

    /**
     * Observes the relationship list request. On success, each item with both a key and a display
     * key is added to the two collections, and items missing either are skipped. The spinner items
     * are labels that helper resolves from each display key, and the adapter is created only if at
     * least one key arrived. Error resources and non-1000 codes are only logged through Timber.
     */
    private fun getRelationshipStatuses(spinner: CustomArrayAdapterAutoCompleteSpinner<StringPair>?) {
        emergencyContactViewModel.fetchRelationshipStatuses().observe(this) { resource ->
            if (resource != null && !resource.isError) {
                // 1000 is the status code this dialog treats as success for all its calls.
                if (resource.data?.status?.code == 1000) {
                    resource.data?.responseObject?.let { responseObject ->
                        for (item in responseObject) {
                            letIfBothNotNull(item?.key, item?.displayKey) { key, displayKey ->
                                relationshipDisplayKeys.add(displayKey)
                                relationshipKeyByDisplay.put(displayKey, key)
                            }
                        }
                    }

                    relationshipItems =
                        relationshipDisplayKeys.mapToAutocompleteItems {
                            helper.getRelationLabel(
                                hostContext,
                                it
                            )
                        }
                    if (relationshipDisplayKeys.isNotEmpty()) {
                        spinner?.createAdapter(relationshipItems ?: arrayListOf())
                    }
                } else {
                    timber.log.Timber.e(resource.data?.status?.desc)
                }
            } else timber.log.Timber.e(resource?.data?.status?.desc)
        }
    }

    /**
     * Every check runs, so all error messages are shown or cleared in one pass, and the result is
     * false if any field fails. The name must not be empty. The primary phone must be non-blank
     * and at least 4 characters long. The secondary phone is checked the same way, so a blank
     * secondary number also fails. For example, name "Ann", primary "123" and secondary "5678"
     * show an error on the primary field and return false.
     */
    private fun validateFields(): Boolean {
        toggleKeyboard()
        var isValid: Boolean
        val nameview = requireView().findViewById<EditText>(R.id.et_userpofile_emergency_name)
        if (nameview.text.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_emergency_name_error)
                .showTextError(getString(R.string.job_filter_job_hint))
            isValid = false
        } else {
            requireView().findViewById<TextView>(R.id.tv_emergency_name_error).showTextError(null)
            isValid = true
        }

        val numberView = requireView().findViewById<TextInputEditText>(R.id.et_userpofile_emergency_phone)
        numberView.text?.let {
            if (it.trim().isNotBlank()) {
                // The length is taken from the untrimmed text, so " 12 " counts as 4 characters
                // and passes.
                if (it.length >= 4) {
                    requireView().findViewById<TextInputLayout>(R.id.et_userpofile_emergency_phone_wrapper)
                        .showInputError(null)
                } else {
                    requireView().findViewById<TextInputLayout>(R.id.et_userpofile_emergency_phone_wrapper)
                        .showInputError(getString(R.string.userprofile_contact_error))
                    isValid = false
                }
            } else {
                requireView().findViewById<TextInputLayout>(R.id.et_userpofile_emergency_phone_wrapper)
                    .showInputError(getString(R.string.userprofile_edit_contact_no_hint))
                isValid = false
            }
        }

        val altNumberView = requireView().findViewById<TextInputEditText>(R.id.et_userpofile_emergency_sec_ph)
        altNumberView.text?.let {
            // The earlier result is kept only when this field passes, so a failure from an earlier
            // check is never turned back into true.
            isValid = if (it.trim().isNotBlank()) {
                if (it.length < 4) {
                    requireView().findViewById<TextInputLayout>(R.id.et_userpofile_emergency_sec_ph_wrapper)
                        .showInputError(getString(R.string.userprofile_contact_error))
                    false
                } else {
                    requireView().findViewById<TextInputLayout>(R.id.et_userpofile_emergency_sec_ph_wrapper)
                        .showInputError(null)
                    isValid
                }
            } else {
                requireView().findViewById<TextInputLayout>(R.id.et_userpofile_emergency_sec_ph_wrapper)
                    .showInputError(getString(R.string.userprofile_edit_contact_no_hint))
                false
            }
        }
        return isValid
    }

    /**
     * The close icon dismisses without saving. Any menu item, whatever its id, triggers a save.
     */
    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.ic_close_white)
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setTitle(R.string.userprofile_emergency_contact_key)
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { dismiss() }
        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_create_dialog)
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { item ->
            updateEmergencyContactDetails()
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * Records the contact id before deleting, so onSnackRetryWith("delete") can repeat the
     * request.
     */
    private inner class DeleteClickListener(private val id: Long) : View.OnClickListener {
        override fun onClick(view: View) {
            deleteId = id
            deleteEmergencyContact(id)
        }
    }

    /**
     * Deletes the contact for userId and observes the result. With code 1000, it removes the
     * contact from the shared profile view model and closes the dialog. A null or error resource,
     * or any other code, shows a snackbar tagged "delete" for retry, using the server description
     * when a status was returned.
     */
    private fun deleteEmergencyContact(contactId: Long) {
        // Hides an earlier error so that only the outcome of this request is shown.
        if (snackbar != null && snackbar!!.isShown) {
            snackbar?.dismiss()
        }
        clearLoader()
        emergencyContactViewModel.deleteEmergencyContact(userId, contactId)
            .observe(this) { resource ->
                dismissLoader()
                if (resource == null || resource.isError) {
                    snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById<NestedScrollView>(R.id.emergency_edit_root_sv),
                        getString(R.string.unable_to_load_data),
                        duration = Snackbar.LENGTH_LONG,
                        retryWith = "delete"
                    )
                } else {
                    if (resource.data?.status?.code != 1000) snackbar =
                        showApiExceptionOnSnackBar(
                            requireView().findViewById<NestedScrollView>(R.id.emergency_edit_root_sv),
                            resource.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            showRetryAction = true,
                            retryWith = "delete"
                        )
                    else {
                        userProfileViewModel.removeEmergencyContact(contactId)
                        dismiss()
                    }
                }
            }
    }

    /**
     * Stops after validation if it fails. Otherwise it builds the request from the stored details,
     * the edited entry's id and the trimmed form values. The work location comes from
     * profileDetailsViewModel, not from the child fragment.
     */
    private fun updateEmergencyContactDetails() {
        if (snackbar != null && snackbar!!.isShown) {
            snackbar?.dismiss()
        }
        if (validateFields()) {
            val customerId = details?.customerId
            val editEnabled = details?.editEnabled
            // This local shadows the userId field. The request body gets its user id from details,
            // while the update call below uses this.userId from the arguments.
            val userId = details?.userId
            val accessType = details?.emergencyContacts?.accessType
            // Null when selectedIndex matches no entry, such as -1, so the request carries no
            // contact id.
            val id = details?.emergencyContacts?.value?.getOrNull(selectedIndex)?.id
            val name = requireView().findViewById<EditText>(R.id.et_userpofile_emergency_name).text.toString().trim()
            // The object itself is always created. It holds the selected display key and the
            // server key mapped to it, and both are null when nothing was picked.
            val relationship: GenderListResponseObjectItem? = GenderListResponseObjectItem(
                selectedRelationship?.first,
                selectedRelationship?.first?.let { relationshipKeyByDisplay[it] }
            )
            val email = requireView().findViewById<EditText>(R.id.et_userpofile_emergency_email).text.toString().trim()
            val primaryNo =
                requireView().findViewById<TextInputEditText>(R.id.et_userpofile_emergency_phone).text.toString().trim()
            val secondaryNo =
                requireView().findViewById<TextInputEditText>(R.id.et_userpofile_emergency_sec_ph).text.toString().trim()
            val address =
                requireView().findViewById<EditText>(R.id.et_userpofile_emergency_address).text.toString().trim()
            val workLocation = profileDetailsViewModel.location
            val zipcode =
                requireView().findViewById<EditText>(R.id.et_userpofile_emergency_zipcode).text.toString().trim()
            val isPrimary = requireView().findViewById<CheckBox>(R.id.cb_emergency_primary).isChecked

            val updateReq = emergencyContactViewModel.buildEmergencyContactRequest(
                customerId,
                editEnabled,
                userId,
                accessType,
                EmergencyContactValueItem(
                    id,
                    name,
                    relationship,
                    email,
                    primaryNo,
                    secondaryNo,
                    address,
                    zipcode,
                    workLocation,
                    isPrimary
                )
            )
            clearLoader()
            emergencyContactViewModel.updateEmergencyContact(this.userId, updateReq)
                .observe(this) { response ->
                    dismissLoader()
                    if (response == null || response.isError) {
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<NestedScrollView>(R.id.emergency_edit_root_sv),
                            getString(R.string.unable_to_load_data),
                            duration = Snackbar.LENGTH_LONG,
                            retryWith = "update"
                        )
                    } else {
                        if (response.data?.status?.code != 1000) snackbar =
                            showApiExceptionOnSnackBar(
                                requireView().findViewById<NestedScrollView>(R.id.emergency_edit_root_sv),
                                response.data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                showRetryAction = true,
                                retryWith = "update"
                            )
                        else {
                            // Only the first contact in the returned list is written back. If the
                            // list is empty or missing, getOrNull gives null and that null is
                            // still passed to saveEmergencyContact.
                            val updatedValueItem =
                                response.data?.responseObject?.emergencyContacts?.value?.getOrNull(0)
                            userProfileViewModel.saveEmergencyContact(updatedValueItem)
                            dismiss()
                        }
                    }
                }
        }
    }
}
