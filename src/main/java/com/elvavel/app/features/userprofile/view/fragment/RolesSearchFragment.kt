/*
 * Shows a set of user roles as chips and offers an autocomplete field for adding more. Arguments
 * read in onCreate supply the starting roles and the edit mode, and decide which ViewModel scope
 * holds the selection. The ViewModel's userRoles collection is the shared selection state, and the
 * chips, the pick handler and the remove listener all change it in step. When the view is created,
 * the starting roles go into both userRoles and the chip list before the chip view is set up.
 * Fetched roles are then split into suggestions for roles not yet selected and labelled items for
 * the spinner, and two roles count as the same when their labels match.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.model.user.UserRoleItem
import com.elvavel.app.base.ui.chip.ChipAdapter
import com.elvavel.app.customview.CustomChipView
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderRolesResponse
import com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter2
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject

class RolesSearchFragment : BaseFragment(TAG) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mTagAutoCompleteAdapter: AddPeopleAdapter2

    @Inject
    lateinit var mChipAdapter: ChipAdapter

    /**
     * Starting roles from the arguments, consumed once by addInitialChips.
     */
    private var initialTags: List<UserRoleItem?>? = null
    /**
     * Fetched roles whose label is not among the selected roles. The list is rebuilt on each fetch
     * result, cleared after each pick and handed to the autocomplete adapter.
     */
    private var pendingItems: MutableList<UserRoleItem>? = mutableListOf()

    // Generic chip items displayed by the CustomChipView
    private var chips: MutableList<ChipItem>? = mutableListOf()
    /**
     * Labelled copies of every non-null fetched role, rebuilt on each fetch result and used to
     * build the spinner's adapter.
     */
    private val roleItems : MutableList<UserRoleItem> = mutableListOf()
    /**
     * When true the ViewModel is private to this fragment. When false it is shared with the parent
     * fragment or, without one, with the activity, so the selection lives in that wider scope.
     */
    private var yesNo = false

    /**
     * Only the exact value "READ_WRITE" leaves the input enabled and marks the chips as editable.
     * Null or any other value makes both read-only.
     */
    private var type: String? = null

    private var selectedPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initViewModel, which picks its scope from yesNo.
        readArguments()
        initViewModel()
    }

    private lateinit var mTagViewModel: ProfileDetailsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_header_actv, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the chips list before setupChipView hands it to the chip view. It uses
        // mTagViewModel, which onCreate has already created.
        addInitialChips()
        setupHint()
        setupAutoComplete()
        setupChipView()
        observeRoles()

        if(type!="READ_WRITE"){
            view.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actvTag).isEnabled = false
        }
    }

    private fun setupChipView() {
        val isReadWrite = type == "READ_WRITE"

        requireView().findViewById<CustomChipView>(R.id.chipView).setupChips(
            mChipAdapter,
            chips,
            false,
            isReadWrite
        )

        // Removes the userRoles element at the tapped chip's position. This works only while chips
        // and roles are added in the same order, as addInitialChips and the pick handler do.
        requireView().findViewById<CustomChipView>(R.id.chipView).setOnChipItemRemoveButtonClickListener { selectedItemPosition ->
            mTagViewModel.userRoles?.remove(
                mTagViewModel.userRoles
                    ?.elementAt(
                        selectedItemPosition
                    )
            )
        }
    }

    private fun addInitialChips() {
        initialTags?.forEach { initialTag ->
            initialTag?.let { mTagViewModel.userRoles?.add(it) }
            chips?.add(ChipItem(text = getHelper().getRoleLabel(getFragmentContext(), initialTag?.roleName)))
        }
        // Clearing the list means a later onViewCreated on the same instance, after its view is
        // recreated, does not add the starting roles to userRoles again.
        initialTags = null
    }

    private fun setupHint() {
        val hintText: String = getString(R.string.search)
        requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actvTag).hint = hintText
    }

    private fun setupAutoComplete() {
        // Set up ACTV adapter
        requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actvTag).setAdapter(mTagAutoCompleteAdapter)

        // Load more listener
        mTagAutoCompleteAdapter.loadMoreCallback = {}

        // Suggestions appear after a single typed character.
        requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actvTag).threshold = 1

        requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actvTag).setOnItemClickListener { parent, _, position, _ ->
            val roleItem = parent.getItemAtPosition(position) as UserRoleItem?
            val isAlreadyAdded = isNewItem(roleItem)

            // isNewItem is true when some selected role has the same label. With selected labels A
            // and B, picking B counts 1 mismatch against a size of 2, so it is skipped. Picking C
            // counts 2 of 2, so it is added.
            if (!isAlreadyAdded) {
                requireView().findViewById<CustomChipView>(R.id.chipView).addChip(
                    getHelper().getRoleLabel(getFragmentContext(), roleItem?.roleName)
                )
                // The chip and the role are added together, so the remove listener's position
                // still points at the matching role.
                roleItem?.let { mTagViewModel.userRoles?.add(it) }
            }

            // Clear input
            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actvTag).setText("")
            // After every pick, whether or not it was added, the text and the pending suggestions
            // are cleared and the adapter is invalidated. pendingItems is filled again on the next
            // fetch result.
            pendingItems?.clear()
            getTagAdapter().notifyDataSetInvalidated()
        }
    }


    private fun observeRoles() {
        // If the view is not of this type, the safe cast gives null and createAdapter is skipped.
        val selectRoleSpinner = requireView().findViewById<View>(R.id.actvTag) as? CustomArrayAdapterAutoCompleteSpinner<UserRoleItem>
        // The observer is tied to the view lifecycle, and each emission rebuilds both lists from
        // scratch.
        mTagViewModel.fetchRoles().observe(
            viewLifecycleOwner,
            Observer<Resource<HeaderRolesResponse>> { resource ->

                pendingItems?.clear()
                getRoleItems().clear()
                mTagViewModel.userRoles?.forEach { }

                // Null data or a null responseObject leaves both lists empty.
                resource?.data?.responseObject?.forEach { role ->
                    addIfNotSelected(role)
                    if (role != null) {
                        getRoleItems().add(
                                UserRoleItem(getHelper().getRoleLabel(getFragmentContext(), role.roleName), role.id))
                    }
                }

                selectedPosition = 0
                selectRoleSpinner?.createAdapter(getRoleItems())

                // Gives the adapter the rebuilt pendingItems, so its suggestions hold only roles
                // not yet selected.
                getTagAdapter().roles = pendingItems
            }
        )
    }

    private fun readArguments() {
        arguments?.let {
            initialTags = it.getParcelableArrayList(ARG_TAGS)
            yesNo = it.getBoolean(ARG_YES_NO)
            it.getString(ARG_LABEL)
            it.getString(ARG_HINT)
            it.getString(ARG_TAG_TYPE)
            it.getString(ARG_NEW_TAG_TEXT)
            type = it.getString(ARG_TYPE)

        }
    }

    private fun initViewModel() {

        if (!yesNo) {
            // A nested fragment shares its parent's ViewModel, and a top-level fragment falls back
            // to the activity.
            parentFragment?.let {
                mTagViewModel = ViewModelProvider(
                    it,
                    viewModelFactory
                )[ProfileDetailsViewModel::class.java]
            } ?: run {
                mTagViewModel = ViewModelProvider(
                    getBaseActivity(),
                    viewModelFactory
                )[ProfileDetailsViewModel::class.java]
            }

        } else {
            mTagViewModel = ViewModelProvider(
                this,
                viewModelFactory
            )[ProfileDetailsViewModel::class.java]
        }
    }

    companion object {
        private const val ARG_TAGS = "listOfTagsItem"
        private const val ARG_YES_NO = "YES_NO_BOOLEAN"
        private const val ARG_LABEL = "label"
        private const val ARG_HINT = "hint"
        private const val ARG_TAG_TYPE = "tagType"
        private const val ARG_NEW_TAG_TEXT = "newTagText"
        // generic type argument used to configure read/write mode
        private const val ARG_TYPE = "TYPE"

        private val TAG = RolesSearchFragment::class.java.simpleName

        /**
         * Stores the options in the arguments Bundle, which the framework keeps across fragment
         * recreation, so readArguments sees them again in onCreate.
         */
        fun newInstance(
            listOfTags: List<UserRoleItem>? = null,
            type: String? = null,
            yesNo: Boolean = false,
            label: String? = null,
            hint: String? = null,
            tagType: String? = null,
            newTagText: String? = null
        ): RolesSearchFragment {
            val fragment = RolesSearchFragment()
            val args = Bundle()
            args.putParcelableArrayList(ARG_TAGS, listOfTags as java.util.ArrayList<UserRoleItem>?)
            args.putBoolean(ARG_YES_NO, yesNo)
            args.putString(ARG_LABEL, label)
            args.putString(ARG_HINT, hint)
            args.putString(ARG_TAG_TYPE, tagType)
            args.putString(ARG_TYPE, type)
            args.putString(ARG_NEW_TAG_TEXT, newTagText)
            fragment.arguments = args
            return fragment
        }
    }

    // True when a role with the same label is already selected (or nothing can be selected)
    private fun isNewItem(role: UserRoleItem?) =
        (mTagViewModel.userRoles?.count { roleTag ->
            getHelper().getRoleLabel(getFragmentContext(), roleTag?.roleName) != getHelper().getRoleLabel(getFragmentContext(), role?.roleName)
        } ?: 0) != mTagViewModel.userRoles?.size

    private fun addIfNotSelected(
        role: UserRoleItem?
    ) {
        // Counts selected roles whose label differs from this role's label, and equality with the
        // size means no label matches. Empty userRoles gives 0 == 0, so every fetched role becomes
        // pending. Null userRoles never equals the count, so none does.
        val notMatchingCount: Int = mTagViewModel.userRoles?.count { selectedItem ->
            getHelper().getRoleLabel(getFragmentContext(), selectedItem?.roleName) != getHelper().getRoleLabel(getFragmentContext(), role?.roleName)
        } ?: 0

        if (notMatchingCount == mTagViewModel.userRoles?.size) {
            // Null roles are skipped.
            role?.let { pendingItems?.add(it) }
        }
    }

    fun getTagAdapter() = mTagAutoCompleteAdapter

    fun getRoleItems() = roleItems
}
