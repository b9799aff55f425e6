/*
 * Lets the user pick reviewers from an autocomplete field fed by paged searches, and shows each
 * pick as a chip in a flexbox list that can be removed when search is enabled. In onCreate the
 * view model is created and filled from the arguments. onViewCreated then builds the chips, wires
 * the autocomplete and loads the first page. The chosen users live in the view model's
 * selectedUsers set, and selectedChips mirrors it by position. Each pick or removal passes that
 * set to dataChangeListener. Search hits collect in searchResults after being filtered against the
 * chosen users, the view model's selectedUser and excludedReviewers.
 */
package com.elvavel.app.features.appraisal.view.fragment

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
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.features.appraisal.model.getquestionaire.User
import com.elvavel.app.appraisal.adapter.AddPeopleAdapter
import com.elvavel.app.appraisal.viewmodel.ReviewerSelectionViewModel
import com.elvavel.app.features.recognize.adapter.ChipAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class ReviewerSearchFragment : BaseFragment(TAG) {

    private lateinit var mReviewerAutocompleteView: AutoCompleteTextView
    @Inject
    lateinit var reviewerAutoCompleteAdapter: AddPeopleAdapter
    lateinit var mReviewerSearchViewModel: ReviewerSelectionViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Kept in the same order as selectedUsers, because chip removal deletes the set element at the
     * same index as the chip.
     */
    private var selectedChips: MutableList<ChipItem> = mutableListOf()
    @Inject
    lateinit var mChipLayoutFlexBoxAdapter: ChipAdapter
    private lateinit var flexBoxViewManager: FlexboxLayoutManager
    /**
     * Starts at 0. loadNextPage increments it before fetching and decrements it on error, so a
     * failed page is requested again next time. reloadCurrentPage resets it to 0.
     */
    private var pageNumber: Int = 0

    private var searchResults:MutableList<User?> = mutableListOf()
    /**
     * The default empty list excludes nobody. If set to null, addReviewerIfEligible returns before
     * adding, so no results are added.
     */
    private  var excludedReviewers:ArrayList<User>? = ArrayList()

    /**
     * Does nothing until setManagerDataChangeListener replaces it.
     */
    private var dataChangeListener: (users: LinkedHashSet<User?>) -> Unit = {
    }

    companion object {
        private val TAG = ReviewerSearchFragment::class.java.simpleName
        /**
         * The bundle keys written here must match the ones restoreArguments reads back.
         */
        fun newInstance(isReviewerFieldIsEditable: Boolean, selectedReviewers: ArrayList<User>?, selectedUser:User?): ReviewerSearchFragment {
          val  mCurrentFragment = ReviewerSearchFragment()
            val bundle = Bundle()
            bundle.putBoolean("IS_REVIEWER_FIELD_EDITABLE", isReviewerFieldIsEditable)
            bundle.putParcelableArrayList("SELECTED_REVIEWERS", selectedReviewers)
            bundle.putParcelable("SELECTED_USER", selectedUser)
            mCurrentFragment.arguments = bundle

            return mCurrentFragment
        }
    }


    /**
     * Writes into mReviewerSearchViewModel, so initViewModel must run first, as onCreate does.
     */
    private fun restoreArguments() {
        arguments?.let {
            val selectedReviewers =
                it.getParcelableArrayList<User>("SELECTED_REVIEWERS")
            selectedReviewers?.apply {
                mReviewerSearchViewModel.selectedUsers.addAll(this)
            }
            mReviewerSearchViewModel.searchEnabled =
                it.getBoolean("IS_REVIEWER_FIELD_EDITABLE")

            mReviewerSearchViewModel.selectedUser =
                it.getParcelable("SELECTED_USER")
        }
    }

    private fun setupAutoComplete() {
        mReviewerAutocompleteView.setAdapter(reviewerAutoCompleteAdapter)
        reviewerAutoCompleteAdapter.setLoadMoreCallback {
            loadNextPage()
        }

        // With a threshold of 1, suggestions appear after the first typed character.
        mReviewerAutocompleteView.threshold = 1
        mReviewerAutocompleteView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // The clicked user is added to both the chip list and the set. The text and
                // results are then cleared, so the next search starts from an empty list.
                val item: User? = parent!!.getItemAtPosition(position) as User?
                selectedChips.add(ChipItem(item?.name, item?.profileImg))
                mReviewerSearchViewModel.selectedUsers.add(item)
                dataChangeListener(mReviewerSearchViewModel.selectedUsers)
                mReviewerAutocompleteView.setText("")
                searchResults.clear()
                reviewerAutoCompleteAdapter.notifyDataSetInvalidated()
                mChipLayoutFlexBoxAdapter.setItems(selectedChips)
                mChipLayoutFlexBoxAdapter.notifyDataSetChanged()
            }
        }
    }


    private fun setupChipLayout() {
        //flex box
        flexBoxViewManager = FlexboxLayoutManager(getFragmentContext())
        flexBoxViewManager.flexDirection = 0
        flexBoxViewManager.justifyContent = 0
        requireView().findViewById<RecyclerView>(R.id.rv_chip_layout).visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_chip_layout).layoutManager =
            flexBoxViewManager
        mChipLayoutFlexBoxAdapter.setItems(selectedChips)
        mChipLayoutFlexBoxAdapter.showClose = mReviewerSearchViewModel.searchEnabled
        // Removes the chip at index it, then the set element at the same index through elementAt.
        // This only stays correct while both collections keep the same order.
        mChipLayoutFlexBoxAdapter.onRemoveListener = {
            // delete from local list and notify
            mChipLayoutFlexBoxAdapter.removeItem(it)
            mChipLayoutFlexBoxAdapter.notifyItemRemoved(it)
            mReviewerSearchViewModel.selectedUsers.remove(mReviewerSearchViewModel.selectedUsers.elementAt(it))
            dataChangeListener(mReviewerSearchViewModel.selectedUsers)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_chip_layout).adapter =
            mChipLayoutFlexBoxAdapter
    }

    private fun setupViews() {
        mReviewerAutocompleteView = requireView().findViewById(R.id.ac_select_location)
        setInputEnabled(mReviewerSearchViewModel.searchEnabled)
        // Chips are rebuilt from the view model's set, so they match the selection again after the
        // view is recreated.
        selectedChips.clear()
        for (user in mReviewerSearchViewModel.selectedUsers) {
            selectedChips.add(ChipItem(user?.name, user?.profileImg))
        }
        setupChipLayout()
    }

    private fun initViewModel() {
        mReviewerSearchViewModel = ViewModelProvider(this, viewModelFactory)[ReviewerSelectionViewModel::class.java]
    }

    /**
     * Checks run in this order: already chosen, then eligibility, then a null exclusion list (adds
     * nothing), then membership in that list. Only a user who passes all four is appended to
     * searchResults.
     */
    private fun addReviewerIfEligible(user: User?) {
        if (mReviewerSearchViewModel.selectedUsers.contains(user)) return
        if (isEligible(user)) {
            val excluded = excludedReviewers ?: return
            if (excluded.contains(user)) return
            searchResults.add(user)
            dataChangeListener(mReviewerSearchViewModel.selectedUsers)
        }
    }


    // Unless [loading] is set, the currently selected user is left out of the results.
    private fun isEligible(user: User?): Boolean {
        // Filtering by ids only applies when loading is false. A user with a null id is never
        // filtered out here.
        if (!mReviewerSearchViewModel.loading) {
            val id = user?.id
            if (id != null && id == mReviewerSearchViewModel.selectedUser?.id) return false
        }
        return true
    }


   /**
    * Example: if pageNumber is 0, page 1 is requested for the current text. On error it goes back
    * to 0.
    */
   private fun loadNextPage() {
        pageNumber++
        mReviewerSearchViewModel.fetchReviewers(pageNumber, mReviewerAutocompleteView.text.toString())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ it ->
                it?.let {
                    // New hits are appended to the existing results rather than replacing them.
                    it.responseObject?.forEach { item -> addReviewerIfEligible(item) }
                    updateLoadMoreState(it.responseObject)
                    reviewerAutoCompleteAdapter.notifyDataSetChanged()
                }
            }, { pageNumber-- })
    }

    private fun reloadCurrentPage() {
        // Unlike loadNextPage, this passes the field itself to searchReviewers. On success it
        // replaces the results and then hands them to the adapter with setUsers.
        mReviewerSearchViewModel.searchReviewers(pageNumber, mReviewerAutocompleteView)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    it?.let {
                        it.responseObject?.let {
                            searchResults.clear()
                            it.forEach { item -> addReviewerIfEligible(item) }
                        }
                        // Resetting here makes the next loadNextPage request page 1.
                        pageNumber = 0
                        updateLoadMoreState(it.responseObject)
                        reviewerAutoCompleteAdapter.setUsers(searchResults)
                    }
                },
                { })

    }

    /**
     * Also stores the flag in the view model. The chip close buttons read that flag only once, in
     * setupChipLayout.
     */
    fun setInputEnabled(isEnabled: Boolean) {
        mReviewerSearchViewModel.searchEnabled = isEnabled
        mReviewerAutocompleteView.isEnabled = mReviewerSearchViewModel.searchEnabled
        if (isEnabled) {
            mReviewerAutocompleteView.alpha = 1f
        } else {
            mReviewerAutocompleteView.alpha = 0.5f
        }
    }


    // A page with fewer than 10 items is treated as the last one.
    fun <T> updateLoadMoreState(pageItems: List<T>?) {
        // The flag is cleared first so a full page turns loading back on. Example: 10 items leaves
        // it false, while 9 items or null (counted as 0) sets it true.
        reviewerAutoCompleteAdapter.setLastPage(false)
        if ((pageItems?.size ?: 0) < 10) {
            reviewerAutoCompleteAdapter.setLastPage(true)
        }
    }


    fun setManagerDataChangeListener(managerDataChangeListener: (users: LinkedHashSet<User?>) -> Unit) {
        dataChangeListener = managerDataChangeListener
    }


    /**
     * Affects only results added after this call. Passing null stops every later result from being
     * added.
     */
    fun setExcludedReviewers(excludedContacts: ArrayList<User>?) {
        this.excludedReviewers = excludedContacts
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model has to exist before restoreArguments writes the arguments into it.
        initViewModel()
        restoreArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_location_search_module, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupAutoComplete()
        // Runs after setupAutoComplete, so the adapter is already attached when setUsers delivers
        // the first page.
        reloadCurrentPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
