/*
 * Lets the user pick genders from a drop-down search field and shows the picks as chips in a
 * wrapping list, and tapping a chip moves it back into the drop-down. onCreate reads the starting
 * chip and choice lists from the arguments and obtains a shared GenderConfigViewModel. Once the
 * view exists, the fragment observes the gender config, and each accepted response replaces the
 * choices and rebuilds both lists. Every chip add or remove is reported through
 * dataChangeListener, and clearAll refills the choices from the last accepted response.
 */
package com.elvavel.app.features.userprofile.view.filterfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.features.employmentsearch.viewmodel.GenderConfigViewModel
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter
import javax.inject.Inject
import timber.log.Timber

class GenderChipSearchFragment : BaseFragment(TAG) {
    @Inject
    lateinit var mCustomConfigSearchChipLayoutAdapter : GenderChipAdapter

    @Inject
    lateinit var mCustomConfigSearchListLayoutAdapter : GenderAdapter

    /**
     * Genders shown as chips. It starts from the "listOfTagsItem" argument, and addChip and
     * removeChip replace it with a fresh list each time.
     */
    private var tagItems:MutableList<GenderListResponseObjectItem>?=null
    /**
     * Choices offered in the drop-down. setupSearchView drops any item already in tagItems, and
     * chip taps and drop-down picks move items between this list and tagItems.
     */
    private var detailItems :MutableList<GenderListResponseObjectItem>?=null

    private lateinit var mGenderSearchFilterViewModel: GenderConfigViewModel

    private lateinit var flexBoxViewManager: FlexboxLayoutManager

    /**
     * Receives the current chip list after each add or remove, and null from clearAll.
     */
    private var dataChangeListener: ((List<GenderListResponseObjectItem>?) -> Unit)? = null

    /**
     * Copy of the non-null items from the last response with status code 1000, read only by
     * clearAll to refill the choices.
     */
    private var allItems: MutableList<GenderListResponseObjectItem>? = mutableListOf()
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Lays the chips out in rows from the start edge, wrapping as needed. It runs at the end of
     * every setupSearchView call, so the layout manager and adapter are reassigned for each
     * response. Here the holder is only ever shown, never hidden.
     */
    private fun setupRecyclerView() {

        flexBoxViewManager = FlexboxLayoutManager(getBaseActivity())
        flexBoxViewManager.flexDirection = FlexDirection.ROW
        flexBoxViewManager.justifyContent = JustifyContent.FLEX_START


        requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).apply {
            layoutManager = flexBoxViewManager
        }

        mCustomConfigSearchChipLayoutAdapter.setGenders(tagItems)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        mCustomConfigSearchChipLayoutAdapter.setOnChipClick { position, gender ->
            removeChip(gender)
            addToDetails(gender)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).adapter = this.mCustomConfigSearchChipLayoutAdapter

        if (!mCustomConfigSearchChipLayoutAdapter.getGenders().isNullOrEmpty()){
            requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).visibility = View.VISIBLE
        }
    }



    /**
     * Copies the adapter's list rather than editing it in place and removes the first equal
     * element. A null or absent chip leaves the list unchanged, but the listener is still called.
     * The holder is hidden once the last chip is gone.
     */
    private fun removeChip(chip: GenderListResponseObjectItem?) {
        val currentChips = ArrayList<GenderListResponseObjectItem>(mCustomConfigSearchChipLayoutAdapter.getGenders() ?: listOf())
        currentChips.remove(chip)
        tagItems = currentChips
        mCustomConfigSearchChipLayoutAdapter.setGenders(currentChips)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(mCustomConfigSearchChipLayoutAdapter.getGenders())
        if (currentChips.isEmpty()) {

            requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).visibility = View.GONE
        }
    }

    /**
     * With a parent fragment, the model is scoped to that parent so both share one instance.
     * Otherwise it is scoped to the activity.
     */
    private fun initViewModel() {
        if (parentFragment != null){
            mGenderSearchFilterViewModel = ViewModelProvider(parentFragment!!, viewModelFactory)[GenderConfigViewModel::class.java]

        }else{
            mGenderSearchFilterViewModel = ViewModelProvider(getBaseActivity(), viewModelFactory)[GenderConfigViewModel::class.java]

        }
    }

    /**
     * An item already among the chips is not added twice, but the adapter is still refreshed and
     * the listener still called. The item leaves detailItems only when it is newly added.
     */
    private fun addChip(chip: GenderListResponseObjectItem) {
        val currentChips = ArrayList<GenderListResponseObjectItem>(mCustomConfigSearchChipLayoutAdapter.getGenders() ?: listOf())
        if (!currentChips.contains(chip)) {
            currentChips.add(chip)
            detailItems?.remove(chip)
            mCustomConfigSearchListLayoutAdapter.setGenders(detailItems)
        }
        tagItems = currentChips
        mCustomConfigSearchChipLayoutAdapter.setGenders(currentChips)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(mCustomConfigSearchChipLayoutAdapter.getGenders())
        if (currentChips.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).visibility = View.VISIBLE
        }
    }

    /**
     * Appends the item, so a chip returned from the chip list shows at the end of the drop-down. A
     * null item is ignored.
     */
    private fun addToDetails(item: GenderListResponseObjectItem?){
        item?.let {
            detailItems?.add(it)
            mCustomConfigSearchListLayoutAdapter.setGenders(detailItems)
        }

    }
    /**
     * Keys match those written by newInstance. Without arguments, both lists stay null.
     */
    private fun readArguments() {
        arguments?.let {
            tagItems = it.getParcelableArrayList("listOfTagsItem")
            detailItems = it.getParcelableArrayList("details")
        }
    }

    private fun observeGenderList(){

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume when
        // onViewCreated runs again.
        mGenderSearchFilterViewModel.getGenderConfig().observe(viewLifecycleOwner, Observer {
            if (it != null && !it.isError){
                val data = it.data
                if (data?.status?.code == 1000){

                    allItems?.clear()
                    it.data?.responseObject?.forEach { item ->
                        if (item != null) {
                            allItems?.add(item)
                        }
                    }
                    // Gets its own filtered list, so detailItems and allItems never share a list
                    // and clearing one leaves the other intact.
                    setSearchItems(it.data?.responseObject?.filterNotNull()?.toMutableList())

                }else{
                    Timber.e(it.data?.status?.desc)
                }
            }else{
                Timber.e(it?.data?.status?.desc)
            }
        })
    }

    /**
     * Removes the chosen items before binding the choices. For example, with choices [A, B, C] and
     * chips [B], the drop-down offers [A, C].
     */
    private fun setupSearchView() {
        tagItems?.forEach {
            detailItems?.remove(it)
        }
        mCustomConfigSearchListLayoutAdapter.setGenders(detailItems)
        requireView().findViewById<AutoCompleteTextView>(R.id.actv_search).apply {
            setAdapter(mCustomConfigSearchListLayoutAdapter)
        }

        // Opens the drop-down on any touch, without typing. Returning false lets the field's
        // normal touch handling run as well.
        requireView().findViewById<AutoCompleteTextView>(R.id.actv_search).setOnTouchListener { view, _ ->
            requireView().findViewById<AutoCompleteTextView>(R.id.actv_search).showDropDown()
            requireView().findViewById<AutoCompleteTextView>(R.id.actv_search).requestFocus()
            return@setOnTouchListener false
        }

        // The picked item becomes a chip and, through addChip, leaves the choices. Then the text
        // is cleared.
        requireView().findViewById<AutoCompleteTextView>(R.id.actv_search).setOnItemClickListener { parent, view, position, _ ->
            val selectedItem = parent.getItemAtPosition(position) as GenderListResponseObjectItem
            addChip(selectedItem)

            // Clear the AutoCompleteTextView text
            requireView().findViewById<AutoCompleteTextView>(R.id.actv_search).setText("")
            getListAdapter().notifyDataSetInvalidated()
        }
        setupRecyclerView()
    }

    /**
     * A null list is ignored. The list is kept by reference, so later removals also change the
     * caller's list.
     */
    fun setSearchItems(items: MutableList<GenderListResponseObjectItem>?) {
        items?.let {
            detailItems = it
            setupSearchView()
        }
    }

    fun setDataChangeListener(dataChangeListener: (List<GenderListResponseObjectItem>?) -> Unit) {
        this.dataChangeListener = dataChangeListener
    }

    /**
     * Neither step touches the view, so both can run before onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.custom_config_string_search, container, false)
    }

    /**
     * Observing starts here because the callbacks call requireView, which only works once a view
     * exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.actv_search).visibility = View.VISIBLE
        observeGenderList()
    }

    /**
     * Clears tagItems in place, sends null to the listener, refills the choices from allItems and
     * empties the chip adapter. The view lookup allows for the view being absent.
     */
    fun clearAll() {
        tagItems?.clear()
        dataChangeListener?.invoke(null)

        detailItems?.clear()
        allItems?.forEach {
            detailItems?.add(it)
        }
        mCustomConfigSearchListLayoutAdapter.setGenders(detailItems)
        mCustomConfigSearchChipLayoutAdapter.setGenders(null)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        view?.findViewById<AutoCompleteTextView>(R.id.actv_search)?.setText("")

    }

    companion object {

        private val TAG = GenderChipSearchFragment::class.java.simpleName

          /**
           * Both lists must be ArrayList instances or null, because of the casts below.
           */
          fun newInstance(
                listOfObjItem: List<GenderListResponseObjectItem>? = null,
                details: List<GenderListResponseObjectItem>? = null,
                va1 :String? = null,
                va2:Boolean = false,
                va3:String? = null,
                va4:String? = null,
                va5:String? = null,
                va6:String? = null
            ): GenderChipSearchFragment {
                val fragment = GenderChipSearchFragment()
                val args = Bundle()

                args.putParcelableArrayList("listOfTagsItem", listOfObjItem as ArrayList<GenderListResponseObjectItem>?)
                args.putParcelableArrayList("details", details as ArrayList<GenderListResponseObjectItem>?)

                fragment.arguments = args
                return fragment
            }

    }

    /**
     * Returns the injected adapter behind the drop-down search field.
     */
    fun getListAdapter(): GenderAdapter {
        return mCustomConfigSearchListLayoutAdapter
    }
}
