/*
 * Edits a user profile header in a dialog. It reads the header held by an activity-scoped view
 * model, fills text fields, a location autocomplete and three child search fragments from it, and
 * enables each input only when its access type is "READ_WRITE". The toolbar menu action runs
 * validateEmailAndSave, which checks the email format and asks for confirmation when the email
 * differs from the stored one before calling updateHeaderInfo. updateHeaderInfo validates every
 * input, writes the values into the shared header object and sends it through a fragment-scoped
 * view model. On success it publishes the server's header, calls the result listener and
 * dismisses; on failure it restores the old values and shows a snackbar with a retry action.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.model.locationsearch.OnBoardingLocationResponse
import com.elvavel.app.base.model.user.UserRoleItem
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.buildRequiredLabel
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.isValidEmail
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.showInputError
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderLocationItem
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderValueItem
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderValueObject
import com.elvavel.app.features.userprofile.model.userprofileheader.UserProfileHeaderResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.UserProfileHeaderResponseObject
import com.elvavel.app.features.userprofile.view.fragment.HeaderDesignationSearchFragment
import com.elvavel.app.features.userprofile.view.fragment.HeaderTeamSearchFragment
import com.elvavel.app.features.userprofile.view.fragment.RolesSearchFragment
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel as CommonSearchViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileHeaderViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileTabViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.FileUtils
import javax.inject.Inject

/**
 * viewModelFactory must be injected before onCreate runs, because initViewModel uses it there to
 * build all three view models.
 */
class EditUserProfileHeaderDialogFragment : BaseDialogFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appUtils: FileUtils

    /**
     * Activity-scoped model whose userProfileHeader supplies the initial field values and the
     * access types checked in validation, and receives the saved header on success.
     */
    private lateinit var userProfileViewModel: UserProfileTabViewModel
    /**
     * Scoped to this fragment; supplies the location list and performs the update request.
     */
    private lateinit var editProfileHeaderViewModel: UserProfileHeaderViewModel
    /**
     * Read from the "Id" argument; stays 0 when the dialog was built without arguments.
     */
    private var userProfileId: Long = 0
    /**
     * Set in onViewCreated; if the activity model held no header yet, it is null, so
     * updateHeaderInfo writes nothing and sends null.
     */
    private var profileHeader: UserProfileHeaderResponseObject? = null
    /**
     * Last failure snackbar, kept so that the next save attempt can dismiss it before trying
     * again.
     */
    private var errorSnackbar: Snackbar? = null
    /**
     * Scoped to this fragment; its headerValue, headerValueItem and userRoles are read at save
     * time for the designation, team and roles.
     */
    private lateinit var commonSearchViewModel: CommonSearchViewModel
    /**
     * Location taken from the header or picked from the list. It is cleared once the typed text no
     * longer equals its name, so a save then sends a location with a null name and id.
     */
    private var selectedLocation: HeaderLocationItem? = null
    /**
     * Invoked only with true, after a successful save, just before the dialog dismisses itself.
     */
    private var onResultListener: ((success: Boolean) -> Unit)? = null

    companion object {
        private val TAG = EditUserProfileHeaderDialogFragment::class.java.simpleName

        /**
         * Stores the id under "Id", the key onCreate reads back; the two must match.
         */
        fun newInstance(userProfileId: Long): EditUserProfileHeaderDialogFragment {
            val fragment = EditUserProfileHeaderDialogFragment()
            val bundle = Bundle()
            bundle.putLong("Id", userProfileId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userProfileId = arguments?.getLong("Id") ?: 0L
        // Runs before any view exists, so the lateinit view model fields are set before
        // populateFields, validation and saving read them.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The value returned by super is discarded; the dialog's view is always this freshly
        // inflated layout.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_edit_profile_header, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // This is the same object that the activity-scoped view model holds, not a copy. The field
        // edits in updateHeaderInfo therefore change the shared header in place before the server
        // answers, and are put back when the update fails.
        profileHeader = userProfileViewModel.userProfileHeader.value
        // populateFields reads userProfileViewModel again rather than profileHeader; both refer to
        // the same header object.
        populateFields()
    }

    /**
     * The close icon dismisses without saving. Any menu item triggers the save, because the
     * listener ignores which item was clicked.
     */
    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setTitle(R.string.userprofile_title_profile_header_edit)

        toolbar.setNavigationOnClickListener {
            dismiss()
        }
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        toolbar.setOnMenuItemClickListener {
            validateEmailAndSave()
            true
        }
    }

    /**
     * Each text value is set only when it is non-null, while the enabled flag compares the access
     * type with "READ_WRITE". A null header or a missing access type therefore leaves the field
     * disabled.
     */
    private fun populateFields() {
        applyLabelStyles()
        val header = userProfileViewModel.userProfileHeader.value

        header?.name?.value?.let {
            requireView().findViewById<EditText>(R.id.et_userpofile_name_value).setText(it)
        }
        requireView().findViewById<EditText>(R.id.et_userpofile_name_value).isEnabled =
            header?.name?.accessType == "READ_WRITE"
        header?.officeEmail?.value?.let {
            requireView().findViewById<EditText>(R.id.et_userpofile_header_email_value).setText(it)
        }
        requireView().findViewById<EditText>(R.id.et_userpofile_header_email_value).isEnabled =
            header?.officeEmail?.accessType == "READ_WRITE"

        header?.officePhoneNumber?.value?.let {
            requireView().findViewById<TextInputEditText>(R.id.et_userprofile_header_phone_no)
                .setText(it)
        }
        requireView().findViewById<TextInputEditText>(R.id.et_userprofile_header_phone_no).isEnabled =
            header?.officePhoneNumber?.accessType == "READ_WRITE"

        // selectedLocation is seeded only when the stored location has a name; a location with an
        // id but no name leaves it null.
        header?.location?.value?.let {
            it.name?.let { name ->
                requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_header_location)
                    .setText(name)
                selectedLocation = HeaderLocationItem(it.id, it.name)
            }
        }
        // The location list is fetched only for an editable location; otherwise the autocomplete
        // is just disabled.
        when (header?.location?.accessType) {
            "READ_WRITE" -> setupLocationSpinner()
            else -> requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_header_location).isEnabled =
                false
        }
        showDesignationSearch(header?.designation?.value, header?.designation?.accessType)
        // Only the first team in the list is shown. Saving writes back a one-element list or null.
        showTeamSearch(header?.userTeam?.value?.getOrNull(0), header?.userTeam?.accessType)
        // A null header also takes this branch, so the role label and its container are hidden.
        if (header?.userRole == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_header_role_key).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_userprofile_header_role_value).visibility = View.GONE
        } else {
            // filterNotNull drops null role entries before they are handed to the search fragment.
            showRoleSearch(header.userRole?.value?.filterNotNull(), header.userRole?.accessType)
        }
    }

    private fun applyLabelStyles() {
        requireView().findViewById<TextView>(R.id.tv_userprofile_header_email_key).text = requireView().findViewById<TextView>(R.id.tv_userprofile_header_email_key).text?.toString()?.buildRequiredLabel()
        requireView().findViewById<TextView>(R.id.tv_userprofile_header_name_key).text = requireView().findViewById<TextView>(R.id.tv_userprofile_header_name_key).text?.toString()?.buildRequiredLabel()
        requireView().findViewById<TextView>(R.id.tv_userprofile_header_role_key).text = requireView().findViewById<TextView>(R.id.tv_userprofile_header_role_key).text?.toString()?.buildRequiredLabel()
    }

    /**
     * Adds the child fragment only when the container is empty, so a restored child fragment is
     * kept rather than duplicated. commitNow makes it present as soon as this returns.
     */
    private fun showRoleSearch(value: List<UserRoleItem>?, accessType: String?) {
        if (childFragmentManager.findFragmentById(R.id.fl_userprofile_header_role_value) != null) return

        val fragment = RolesSearchFragment.newInstance(value, accessType)
        val ft = childFragmentManager.beginTransaction()
        ft.add(R.id.fl_userprofile_header_role_value, fragment)
        ft.commitNow()
    }

    /**
     * Same guard as showRoleSearch, applied to the team container.
     */
    private fun showTeamSearch(value: HeaderValueItem?, accessType: String?) {
        if (childFragmentManager.findFragmentById(R.id.fl_userprofile_header_team) != null) return

        val fragment = HeaderTeamSearchFragment.newInstance(value, accessType)
        val ft = childFragmentManager.beginTransaction()
        ft.add(R.id.fl_userprofile_header_team, fragment)
        ft.commitNow()
    }

    /**
     * Same guard as showRoleSearch, applied to the designation container.
     */
    private fun showDesignationSearch(value: HeaderValueObject?, accessType: String?) {
        if (childFragmentManager.findFragmentById(R.id.fl_userprofile_header_designation) != null) return

        val fragment = HeaderDesignationSearchFragment.newInstance(value, accessType)
        val ft = childFragmentManager.beginTransaction()
        ft.add(R.id.fl_userprofile_header_designation, fragment)
        ft.commitNow()
    }

    /**
     * Wires selection tracking and loads the location list. It runs only for an editable location,
     * from populateFields.
     */
    private fun setupLocationSpinner() {

        val locationSpinner: CustomArrayAdapterAutoCompleteSpinner<HeaderLocationItem>? =
            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<HeaderLocationItem>>(R.id.actv_userprofile_header_location)
        locationSpinner?.run {
            onItemClickListener = AdapterView.OnItemClickListener { adapterView, _, position, _ ->
                val item = adapterView?.getItemAtPosition(position)
                // as? gives null for an item that is not a HeaderLocationItem, which clears the
                // selection.
                selectedLocation = item as? HeaderLocationItem
            }
        }
        // Forget the picked location once the typed text no longer matches it
        locationSpinner?.addOnTextChangedListener { text, _, _, _ ->
            if (selectedLocation != null && selectedLocation?.name != text.toString()) {
                selectedLocation = null
            }
        }

        // A null resource, an error resource or a status code other than 1000 is only logged, and
        // the spinner gets no adapter. Otherwise every entry of content becomes an item for the
        // adapter.
        editProfileHeaderViewModel.fetchOnBoardingLocations()
            .observe(this, Observer<Resource<OnBoardingLocationResponse>> { resource ->
                if (resource == null || resource.isError) {

                    timber.log.Timber.e(resource?.data?.status?.desc)
                } else {
                    if (resource.data?.status?.code != 1000) {

                        timber.log.Timber.e(resource.data?.status?.desc)
                    } else {
                        val locations = mutableListOf<HeaderLocationItem>()
                        resource.data?.responseObject?.content?.forEach {
                            // A null entry still produces an item, with a null id and name.
                            locations.add(HeaderLocationItem(it?.id, it?.name))
                        }
                        locationSpinner?.createAdapter(locations)
                    }
                }
            })
    }

    /**
     * "update" is the action type that updateHeaderInfo gives its failure snackbars. Retrying
     * reruns the whole flow, including the email check and the confirmation; other types are
     * ignored.
     */
    override fun onSnackRetryWith(type: String?) {
        when (type) {
            "update" -> validateEmailAndSave()
        }
    }

    /**
     * Checks only the email format, whatever the email's access type, so a read-only email must
     * also pass isValidEmail before any save. A changed email goes through the confirmation
     * dialog; an unchanged one logs the event and saves directly.
     */
    private fun validateEmailAndSave() {
        val et = requireView().findViewById<EditText>(R.id.et_userpofile_header_email_value)
        val value = et?.text?.toString()

        if (value != null && value.isValidEmail()) {
            if (isEmailChanged()) {
                showEmailChangeConfirmation()
            } else {
                logCategoryEvent("user_profile_action", "save_quick_info", "User Profile")
                updateHeaderInfo()
            }
        } else {
            val tvEmailError = requireView().findViewById<TextView>(R.id.tv_header_email_error)
            tvEmailError.showTextError(getString(R.string.email_invalid))
            // Asks the parent to treat the error view as the focused child, so that a scrolling
            // parent can bring it into view.
            tvEmailError.parent.requestChildFocus(requireView().findViewById<TextView>(R.id.tv_header_email_error),
                requireView().findViewById<TextView>(R.id.tv_header_email_error))
        }
    }

    /**
     * Writes the inputs into the shared header in place, recording a restore lambda for each field
     * it touches. Example: name "Ann" becomes "Anna"; if the request fails, the lambda sets it
     * back to "Ann". A field that is null in the header is neither written nor restored.
     */
    private fun updateHeaderInfo() {
        // Clears any snackbar from an earlier failed attempt before this one starts.
        errorSnackbar?.dismissSnackbar()

        if (validateInputs()) {
            val restoreValues = mutableListOf<() -> Unit>()
            profileHeader?.name?.let {
                val previous = it.value
                restoreValues.add { it.value = previous }
                it.value =
                    requireView().findViewById<EditText>(R.id.et_userpofile_name_value).text.toString()
            }
            profileHeader?.officeEmail?.let {
                val previous = it.value
                restoreValues.add { it.value = previous }
                it.value =
                    requireView().findViewById<EditText>(R.id.et_userpofile_header_email_value).text.toString()
            }
            profileHeader?.officePhoneNumber?.let {
                val previous = it.value
                restoreValues.add { it.value = previous }
                it.value =
                    requireView().findViewById<TextInputEditText>(R.id.et_userprofile_header_phone_no).text.toString()
            }
            profileHeader?.location?.let {
                val previous = it.value
                restoreValues.add { it.value = previous }
                // Always written from selectedLocation, even when the location is read-only. A
                // cleared selection sends a null name and id.
                it.value = HeaderValueObject(name = selectedLocation?.name, id = selectedLocation?.id)
            }
            profileHeader?.designation?.let {
                val previous = it.value
                restoreValues.add { it.value = previous }
                it.value = commonSearchViewModel.headerValue
            }
            profileHeader?.userTeam?.let {
                val previous = it.value
                restoreValues.add { it.value = previous }
                it.value = commonSearchViewModel.headerValueItem?.let { header -> listOf(header) }
            }
            profileHeader?.userRole?.let {
                val previous = it.value
                restoreValues.add { it.value = previous }
                // toList puts a new list into the header, so later changes to the view model's
                // roles do not alter the header being sent.
                it.value = commonSearchViewModel.userRoles?.toList()
            }
            // clearLoader runs before the request, and dismissLoader runs on every response,
            // successful or not.
            clearLoader()
            TAG.logDebug("callUpdateHeaderInfoApi: $profileHeader", "callUpdateHeaderInfoApi", lifecycle.currentState)
            editProfileHeaderViewModel.updateUserProfileHeader(userProfileId, profileHeader)
                .observe(this, Observer<Resource<UserProfileHeaderResponse>> { resource ->
                    TAG.logDebug("callUpdateHeaderInfoApi: $resource : callUpdateHeaderInfoApi", "statusCode: ${resource?.data?.status?.code} ", lifecycle.currentState)
                    dismissLoader()
                    if (resource != null && !resource.isError) {
                        // A status code other than 1000 counts as a failure even though the
                        // request itself completed. The values are restored and the server's
                        // description is shown with a retry action.
                        if (resource.data?.status?.code != 1000) {
                            restoreValues.forEach { it() }
                            errorSnackbar = showApiExceptionOnSnackBar(
                                requireView().findViewById<RelativeLayout>(R.id.root_profile_header_edit),
                                resource.data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG, actionType = "update", isApiError = true
                            )
                        } else {
                            // Replaces the activity-scoped header with the server's response
                            // object, then notifies the listener and dismisses.
                            userProfileViewModel.userProfileHeader.setValue(resource.data?.responseObject)
                            this.onResultListener?.invoke(true)
                            dismiss()
                        }
                    } else {
                        // A null or error resource also restores the values, but shows a generic
                        // message and does not pass isApiError.
                        restoreValues.forEach { it() }
                        errorSnackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.root_profile_header_edit),
                            getString(R.string.unable_to_load_data),
                            duration = Snackbar.LENGTH_LONG, actionType = "update"
                        )
                    }
                })
        }
    }

    /**
     * Checks every rule without stopping at the first failure, so all errors show at once, and
     * clears the error of each rule that passes. The name is required only when editable. The
     * roles error appears only when userRoles is non-null and empty, so a null list passes.
     */
    private fun validateInputs(): Boolean {
        toggleKeyboard()
        var result = true
        if (userProfileViewModel.userProfileHeader.value?.name?.accessType == "READ_WRITE" && requireView().findViewById<EditText>(
                R.id.et_userpofile_name_value
            ).text.toString()
                .isBlank()
        ) {
            requireView().findViewById<TextView>(R.id.tv_header_name_error)
                .showTextError(getString(R.string.userprofile_employee_name_error))
            result = false
        } else {
            requireView().findViewById<TextView>(R.id.tv_header_name_error).showTextError(null)
        }
        if (userProfileViewModel.userProfileHeader.value?.userRole?.accessType == "READ_WRITE" && commonSearchViewModel.userRoles?.isEmpty() == true) {
            requireView().findViewById<TextView>(R.id.tv_header_role_error)
                .showTextError(getString(R.string.userprofile_role_error))
            result = false
        } else {
            requireView().findViewById<TextView>(R.id.tv_header_role_error).showTextError(null)
        }
        // Example for an editable email: blank shows the required error, a valid address clears
        // the error, and any other text shows the invalid error.
        if (userProfileViewModel.userProfileHeader.value?.officeEmail?.accessType == "READ_WRITE") {
            val et = requireView().findViewById<EditText>(R.id.et_userpofile_header_email_value)
            val value = et?.text?.toString()
            if (value != null && value.isBlank()) {
                requireView().findViewById<TextView>(R.id.tv_header_email_error)
                    .showTextError(getString(R.string.userprofile_employee_email_error))
                result = false
            } else if (value != null && value.isValidEmail()) {
                requireView().findViewById<TextView>(R.id.tv_header_email_error).showTextError(null)
            } else {
                requireView().findViewById<TextView>(R.id.tv_header_email_error)
                    .showTextError(getString(R.string.email_invalid))
                result = false
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_header_email_error).showTextError(null)
        }

        // The phone check ignores access type. Example: "123" is shorter than 4 and shows the
        // contact error, "1234" passes, and empty or spaces-only text clears the error.
        requireView().findViewById<TextInputEditText>(R.id.et_userprofile_header_phone_no).text?.let {
            if (it.trim().isNotBlank()) {
                if (it.length < 4) {
                    requireView().findViewById<TextInputLayout>(R.id.et_userprofile_header_phone_no_wrapper).showInputError(
                        getString(R.string.userprofile_contact_error)
                    )
                    result = false
                } else {
                    requireView().findViewById<TextInputLayout>(R.id.et_userprofile_header_phone_no_wrapper).showInputError(
                        null
                    )
                }
            } else {
                requireView().findViewById<TextInputLayout>(R.id.et_userprofile_header_phone_no_wrapper).showInputError(
                    null
                )
            }
        }
        return result
    }

    private fun isEmailChanged(): Boolean {
        val currentInputValue = requireView().findViewById<EditText>(R.id.et_userpofile_header_email_value).text?.toString() ?: ""
        val profileEmail = userProfileViewModel.userProfileHeader.value?.officeEmail?.value ?: ""
        return currentInputValue.trim() != profileEmail.trim()
    }

    /**
     * Not cancelable, so the user must choose a button. Proceed logs the same event as an
     * unchanged-email save and then calls updateHeaderInfo. Cancel closes only the confirmation
     * and keeps the edits in the form.
     */
    private fun showEmailChangeConfirmation() {

        MaterialDialog(hostActivity).show {

            title(
                res = R.string.userprofile_email_change
            )
            cancelable(false)
            positiveButton(
                res = R.string.proceed
            ) { dialog ->
                logCategoryEvent("user_profile_action", "save_quick_info", "User Profile")
                updateHeaderInfo()
                dialog.dismiss()
            }
            negativeButton(res = R.string.cancel) { dialog ->
                dialog.dismiss()
            }
        }

    }

    /**
     * The profile model comes from hostActivity, so it is shared with the activity and outlives
     * this dialog. The other two models are tied to this fragment and end with it.
     */
    private fun initViewModel() {
        userProfileViewModel =
            ViewModelProvider(hostActivity, viewModelFactory).get(UserProfileTabViewModel::class.java)
        editProfileHeaderViewModel =
                ViewModelProvider(this, viewModelFactory).get(
                    UserProfileHeaderViewModel::class.java
                )
        commonSearchViewModel =
                ViewModelProvider(this, viewModelFactory).get(CommonSearchViewModel::class.java)
    }

    /**
     * The listener lives only in a field, not in the arguments, so it must be set again on a
     * recreated instance.
     */
    fun setOnResultListener(mDocumentCreateEventListener: ((success: Boolean) -> Unit)) {
        onResultListener = mDocumentCreateEventListener
    }

}
