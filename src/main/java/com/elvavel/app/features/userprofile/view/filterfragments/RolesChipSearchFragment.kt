package com.elvavel.app.features.userprofile.view.filterfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.user.UserRoleItem
import com.elvavel.app.base.viewmodel.UserProfileHeaderViewModel
import com.elvavel.app.features.userprofile.view.adapter2.UserRoleChipAdapter
import com.elvavel.app.features.userprofile.view.adapter2.UserRoleAdapter
import javax.inject.Inject

class RolesChipSearchFragment: BaseFragment(TAG) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var mCustomConfigSearchChipLayoutAdapter: UserRoleChipAdapter
    @Inject
    lateinit var mCustomConfigSearchListLayoutAdapter: UserRoleAdapter
    private lateinit var flexBoxViewManager: FlexboxLayoutManager
    private var dataChangeListener: ((List<UserRoleItem?>?) -> Unit)? = null
    private var tagItems: MutableList<UserRoleItem>? = null
    private var detailItems: MutableList<UserRoleItem>? = null
    private lateinit var mRolesChipSearchViewModel: UserProfileHeaderViewModel
    private var selectedItems: MutableList<UserRoleItem> =  mutableListOf()

    companion object Factory {
        val TAG = RolesChipSearchFragment::class.java.simpleName
        /**
         * creates the fragment with the given role lists as arguments
         */
        fun newInstance(
            tagItems: MutableList<UserRoleItem?>? = null,
            details: MutableList<UserRoleItem?>? = null,
            label: String? = null,
            enableWorkPolicy: Boolean = false,
            searchHint: String? = null,
            caption: String? = null,
            desc: String? = null,
            sortCatHint: String? = null
        ) =
            RolesChipSearchFragment().apply {
                arguments = Bundle().apply {
                    // tagItems and details must be ArrayList instances or null; any other
                    // MutableList fails this cast.
                    putParcelableArrayList("listOfTagsItem", tagItems as ArrayList<UserRoleItem>?)
                    putParcelableArrayList("details", (details as ArrayList<UserRoleItem>?))
                }
            }
    }

    /**
     * observes roles from the view model
     */
    private fun observeRoles() {
        // Only status code 1000 counts as a successful load; any other code, a null status, or a
        // failed request goes to the error branch.
        mRolesChipSearchViewModel.getHeaderRoles().observe(viewLifecycleOwner) { resource ->
            if (resource != null && !resource.isError){
                val statusCode = resource.data?.status?.code
                if(statusCode != null && statusCode == 1000) {
                    selectedItems.clear()
                    resource.data?.responseObject?.forEach {
                        if (it != null) {
                            // Each role from a successful load is also added to selectedItems, a
                            // separate list. onRolesLoaded uses a copy of the response list as
                            // detailItems, and later removals edit it, so clearAll refills the
                            // search list from selectedItems.
                            selectedItems.add(it)
                        }
                    }
                    onRolesLoaded(resource.data?.responseObject?.toMutableList())
                } else {
                    val errorDesc = resource.data?.status?.desc
                    timber.log.Timber.e(errorDesc)
                }
            } else {
                val errorDesc = resource?.data?.status?.desc
                timber.log.Timber.e(errorDesc)
            }
        }
    }

    /**
     * inits chip view
     */
    private fun setupChipView() {
        flexBoxViewManager = FlexboxLayoutManager(hostActivity)
        flexBoxViewManager.setFlexDirection(0)
        flexBoxViewManager.setJustifyContent(0)

        requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).layoutManager = flexBoxViewManager
        mCustomConfigSearchChipLayoutAdapter.setRoles(tagItems)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        mCustomConfigSearchChipLayoutAdapter.setOnChipClickListener { _, item ->
            removeChip(item)
            this.addDetailItem(item)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).adapter = mCustomConfigSearchChipLayoutAdapter

        val set = mCustomConfigSearchChipLayoutAdapter.getRoles()
        // The chip row is shown only when there are chips to display and is not hidden here.
        if(set != null && set.isNotEmpty()){
            requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).visibility= View.VISIBLE
        }
    }

    /**
     * removes role from chip adapter
     * @param item: role to be removed from list
     */
    private fun removeChip(item: UserRoleItem?) {
        // Works on a copy of the chip roles, and a null roles list is treated as empty.
        val hashSet: MutableList<UserRoleItem> = if (mCustomConfigSearchChipLayoutAdapter.getRoles() == null) mutableListOf() else ArrayList(mCustomConfigSearchChipLayoutAdapter.getRoles()!!)

        hashSet.remove(item)
        mCustomConfigSearchChipLayoutAdapter.setRoles(hashSet)
        tagItems = hashSet.toMutableList()
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        // The listener gets the updated chip list after every removal.
        dataChangeListener?.invoke(mCustomConfigSearchChipLayoutAdapter.getRoles())

        // The chip row is hidden only once the last chip is gone.
        if (hashSet.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).visibility= View.GONE
        }
    }

    /**
     * initializes view model
     */
    private fun initViewModel() {
        // Uses the parent fragment's view model when nested, otherwise the activity's.
        mRolesChipSearchViewModel = if(parentFragment != null)
            ViewModelProvider(requireParentFragment(), viewModelFactory).get(UserProfileHeaderViewModel::class.java)
        else
            ViewModelProvider(hostActivity, viewModelFactory).get(UserProfileHeaderViewModel::class.java)
    }

    /**
     * adds selected role to chip adapter and removes it from search adapter
     * @param item: role to be added to list
     */
    private fun addChip(item: UserRoleItem) {
        val hashSet: MutableList<UserRoleItem> = if (mCustomConfigSearchChipLayoutAdapter.getRoles() == null) mutableListOf() else ArrayList(mCustomConfigSearchChipLayoutAdapter.getRoles()!!)
        // Selecting a role that is already a chip adds nothing, but the adapter refresh and
        // listener call below still run.
        if(!hashSet.contains(item)) {
            hashSet.add(item)
            // A role becomes a chip and leaves the search list together, so it never shows in
            // both.
            detailItems?.remove(item)
            mCustomConfigSearchListLayoutAdapter.setItems(detailItems)
        }
        mCustomConfigSearchChipLayoutAdapter.setRoles(hashSet)
        tagItems = hashSet.toMutableList()
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(mCustomConfigSearchChipLayoutAdapter.getRoles())

        if (hashSet.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).visibility= View.VISIBLE
        }
    }

    /**
     * adds role to search adapter dataset
     * @param item: role to be added to list
     */
    private fun addDetailItem(item: UserRoleItem?){
        if(item != null){
            detailItems?.add(item)
            mCustomConfigSearchListLayoutAdapter.setItems(detailItems)
        }
    }

    /**
     * reads role lists from arguments
     */
    private fun readArguments() {
        // Without arguments, tagItems and detailItems stay null.
        arguments?.let {
            tagItems =  it.getParcelableArrayList("listOfTagsItem")
            detailItems =  it.getParcelableArrayList("details")
        }
    }

    /**
     * initializes search adapter
     */
    private fun setupSearchView() {
        // Pre-selected roles from the arguments are removed from the search list before it is
        // shown.
        if (tagItems != null && tagItems!!.isNotEmpty()) {
            for (item in tagItems!!) {
                detailItems?.remove(item)
            }
        }
        mCustomConfigSearchListLayoutAdapter.setItems(detailItems)

        requireView().findViewById<AutoCompleteTextView>(R.id.actv_roles_search).setAdapter(mCustomConfigSearchListLayoutAdapter)
        (requireView().findViewById<AutoCompleteTextView>(R.id.actv_roles_search).setOnTouchListener { _, _ ->
            requireView().findViewById<AutoCompleteTextView>(R.id.actv_roles_search).showDropDown()
            requireView().findViewById<AutoCompleteTextView>(R.id.actv_roles_search).requestFocus()
            false
        })

        requireView().findViewById<AutoCompleteTextView>(R.id.actv_roles_search).onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->  //autocomplete item onClick
            val item = parent.getItemAtPosition(position) as UserRoleItem
            addChip(item)
            // Clears the typed query after a pick so the next search starts empty.
            requireView().findViewById<AutoCompleteTextView>(R.id.actv_roles_search).setText("")
            mCustomConfigSearchListLayoutAdapter.notifyDataSetInvalidated()
        }
        // Runs on every successful load, rebuilding the layout manager and chip click listener
        // each time.
        setupChipView()
    }

    /**
     * sets roles items to be used by search adapter
     * @param v: roles to be used by search adapter
     */
    fun onRolesLoaded(v: MutableList<UserRoleItem>?) {
        // A null response list is ignored and leaves the views unset.
        v?.let {
            this.detailItems  = it
            this.setupSearchView()
        }
    }

    /**
     * sets method to call on change of selected roles
     * @param teamDataChangeListener: method to call on change of selected roles
     */
    fun setDataChangeListener(teamDataChangeListener: (List<UserRoleItem?>?) -> Unit) {
        this.dataChangeListener = teamDataChangeListener
    }

    /**
     * called on fragment creation
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
    }

    /**
     * returns view
     * @param inflater: layout inflater
     * @param container: view group
     * @param savedInstanceState
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.custom_config_string_search, container, false)
    }

    /**
     * starts observing roles
     * @param view: root view
     * @param savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.actv_roles_search).visibility = View.VISIBLE
        // Observing starts here because the load handler calls requireView().
        this.observeRoles()
    }

    /**
     * clears the selected roles and restores all loaded roles to the search list
     */
    fun clearAll() {
        // The listener receives null here rather than an empty list.
        tagItems?.clear()
        dataChangeListener?.invoke(null)
        // detailItems is emptied before the refill so roles are not listed twice.
        detailItems?.clear()
        selectedItems.forEach {
            detailItems?.add(it)
        }


        mCustomConfigSearchListLayoutAdapter.setItems(detailItems)

        // Chips are dropped by nulling the adapter's roles, and the chip row's visibility is left
        // as it is.
        mCustomConfigSearchChipLayoutAdapter.setRoles(null)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()

        // view? makes this skip the text field when the fragment has no view.
        view?.findViewById<AutoCompleteTextView>(R.id.actv_roles_search)?.setText("")
    }
}
