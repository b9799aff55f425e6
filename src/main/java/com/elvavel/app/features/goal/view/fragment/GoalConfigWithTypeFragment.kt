/*
 * Shows one auto-complete field whose suggestions come from a paged search, and it behaves
 * differently depending on the type string passed in its arguments. onCreate reads the arguments
 * and gets the view model. onViewCreated then sets the labels, restores any earlier pick, fills
 * chips from the initial items, wires the adapter, loads the first page and wires chip removal.
 * For "IMPACT_CATEGORY" each pick becomes a chip and is added to the view model's selectedItems,
 * and those items are left out of later results. For "STRATEGIC_OBJECTIVE" one pick is kept as
 * selectedGoalItem, which validate checks against the typed text.
 */
package com.elvavel.app.features.goal.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.ui.chip.ChipAdapter
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.customview.CustomChipView
import com.elvavel.app.customview.autocomplete.InstantAutoComplete
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.features.goal.model.config.GoalConfigWithTypeResponse
import com.elvavel.app.features.goal.adapter.GoalConfigSpinnerAdapter
import com.elvavel.app.di.providers3.GoalConfigSearchViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * The injected fields must be set before onCreate, because initViewModel reads viewModelFactory
 * there and an unset lateinit would throw.
 */
class GoalConfigWithTypeFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var chipAdapter: ChipAdapter

    @Inject
    lateinit var autoCompleteAdapter: GoalConfigSpinnerAdapter

    private lateinit var viewModel : GoalConfigSearchViewModel

    /**
     * Single preselected item from the "content" argument; setupInputText copies it into the view
     * model and the field.
     */
    private var selectedItem: GoalConfigItem? = null
    /**
     * Items from the "LIST" argument; populateSelectedChips turns them into chips and selected
     * items.
     */
    private var initialItems: List<GoalConfigItem>? = null

    /**
     * Suggestion list shared by both fetch methods: fetchFirstPage replaces its contents and
     * passes it to setItems, while fetchNextPage only appends to it and calls
     * notifyDataSetChanged.
     */
    private val items = mutableListOf<GoalConfigItem>()
    /**
     * Zero-based page index, reset to 0 on a first-page load and raised by one for each load-more
     * request.
     */
    private var page: Int = 0
    private var yesNoMode: Boolean = false

    private val chips = mutableListOf<ChipItem>()

    /**
     * Kept as the type when the arguments hold no "TYPE" string.
     */
    private var type: String = "TARGET_METRIC_UNIT"

    companion object {
        private val TAG = GoalConfigWithTypeFragment::class.java.simpleName

        /**
         * "LIST" is only stored when itemsArg is non-null, so readArguments then gets null and no
         * chips are seeded; yesNoAl makes initViewModel scope the view model to this fragment.
         */
        fun newInstance(
            contentArg: GoalConfigItem? = null,
            itemsArg: List<GoalConfigItem>? = null,
            yesNoAl: Boolean = false,
            type: String
        ) = GoalConfigWithTypeFragment().apply {
            arguments = Bundle().apply {
                putParcelable("content", contentArg)
                if (itemsArg != null) {
                    putParcelableArrayList("LIST", ArrayList(itemsArg))
                }
                putBoolean("YES_NO_BOOLEAN", yesNoAl)
                putString("TYPE", type)
            }
        }
    }

    /**
     * When the selected unit is restored, the cursor is put at the end of the text. The listener
     * drops selectedGoalItem as soon as the text differs from its unit: with "kg" selected, typing
     * "kgs" clears it, so validate then sees typed text that was not picked.
     */
    private fun setupInputText() {
        if (selectedItem != null){
            viewModel.selectedGoalItem = selectedItem
            val ui = requireView().findViewById<InstantAutoComplete>(R.id.actv_goal_config_with_type)
            ui.setText(selectedItem?.unit)
            ui.setSelection(ui.text?.length ?: 0)
        }
        requireView().findViewById<InstantAutoComplete>(R.id.actv_goal_config_with_type)?.apply {
            this.addOnTextChangedListener { cs: CharSequence?, _, _, _ ->

                if (viewModel.selectedGoalItem != null && viewModel.selectedGoalItem?.unit != cs.toString()){
                    viewModel.selectedGoalItem = null
                }
            }
        }
    }

    /**
     * Registers fetchNextPage as the adapter's load-more callback. After every pick, items is
     * emptied and the adapter is invalidated; for any type other than the two handled ones, a
     * click does only that.
     */
    private fun setupAdapter(){
        requireView().findViewById<InstantAutoComplete>(R.id.actv_goal_config_with_type)!!.apply {
            setAdapter(autoCompleteAdapter)
            autoCompleteAdapter.setOnLoadMoreListener { fetchNextPage() }
        }
        requireView().findViewById<InstantAutoComplete>(R.id.actv_goal_config_with_type)!!.apply {
            // A threshold of 0 lets suggestions show even while the field is empty.
            threshold = 0
        }
        requireView().findViewById<InstantAutoComplete>(R.id.actv_goal_config_with_type)!!.apply {
            setOnItemClickListener { adapterView, _, index, _ ->
                val item = adapterView.getItemAtPosition(index) as? GoalConfigItem

                if (type == "IMPACT_CATEGORY") {
                    // Clicks with no GoalConfigItem still call addChip, with a null unit.
                    item?.let { viewModel.selectedItems.add(it) }
                    requireView().findViewById<CustomChipView>(R.id.chip_view_goal_config_with_type)?.addChip((item )?.unit)
                    requireView().findViewById<InstantAutoComplete>(R.id.actv_goal_config_with_type)?.setText("")
                } else if (type == "STRATEGIC_OBJECTIVE") {
                    viewModel.selectedGoalItem = item
                    requireView().findViewById<InstantAutoComplete>(R.id.actv_goal_config_with_type)?.apply {
                        setText(item?.unit)
                        setSelection(this.text?.length ?: 0)
                    }
                }

                // Emptying the shared list means a picked item is not offered again until the next
                // fetch refills it.
                items.clear()
                this@GoalConfigWithTypeFragment.getAdapter().notifyDataSetInvalidated()
            }
        }
    }

    /**
     * The remove callback gets a chip index and removes the element at that index from
     * selectedItems. This works because chips and selected items are appended in the same order,
     * both in populateSelectedChips and on item click.
     */
    private fun setupChips(){
        requireView().findViewById<CustomChipView>(R.id.chip_view_goal_config_with_type)!!.apply {
            this.setupChips(chipAdapter, chips, false, true)
        }
        requireView().findViewById<CustomChipView>(R.id.chip_view_goal_config_with_type)!!.apply {
            this.setOnChipItemRemoveButtonClickListener {
                viewModel.selectedItems?.remove(viewModel.selectedItems?.elementAt(it))
            }
        }
    }

    private fun setupLabels(){
        if (type.equals("IMPACT_CATEGORY")){
            requireView().findViewById<TextView>(R.id.tv_goal_config_with_type_label)?.text = getString(R.string.goal_impact_category)
            requireView().findViewById<InstantAutoComplete>(R.id.actv_goal_config_with_type)?.hint = getString(R.string.goal_impact_category_hint)
        } else if (type.equals("STRATEGIC_OBJECTIVE")){
            requireView().findViewById<TextView>(R.id.tv_goal_config_with_type_label)?.text = getString(R.string.goal_strategic_objective)
            requireView().findViewById<InstantAutoComplete>(R.id.actv_goal_config_with_type)?.hint = getString(R.string.goal_strategic_objective_hint)
        }
    }

    /**
     * Fewer than 10 results, or a null list, marks the adapter as fully loaded. For example, 7
     * results set it to true; exactly 10 leave it false, so another page may be requested.
     */
    private fun updateLoadMoreState(list: List<GoalConfigItem>?) {
        getAdapter().setAllLoaded(false)
        if (list?.size ?: 0 < 10) {
            getAdapter().setAllLoaded(true)
        }
    }

    // Shares the parent's (or the activity's) view model unless running in yes/no mode
    private fun initViewModel() {
        viewModel = if (yesNoMode) {
            ViewModelProvider(this, viewModelFactory).get(GoalConfigSearchViewModel::class.java)
        } else {
            if (parentFragment != null) {
                ViewModelProvider(parentFragment!!, viewModelFactory).get(GoalConfigSearchViewModel::class.java)
            } else {
                ViewModelProvider(getBaseActivity(), viewModelFactory).get(GoalConfigSearchViewModel::class.java)
            }
        }
    }

    /**
     * Passes the field itself to the search. Each response replaces items and resets page to 0,
     * and errors are ignored, which leaves the current list as it is.
     */
    private fun fetchFirstPage() {
        viewModel.searchGoalConfig(type, page, requireView().findViewById<InstantAutoComplete>(R.id.actv_goal_config_with_type))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<GoalConfigWithTypeResponse> {
                    items.clear()
                    it?.responseObject?.content?.forEach {
                        if (type == "IMPACT_CATEGORY") {
                            if (viewModel.selectedItems?.contains(it) == false) {
                                items.add(it)
                            }
                        } else if (type == "STRATEGIC_OBJECTIVE"){
                            items.add(it)
                        }
                    }
                    page = 0
                    updateLoadMoreState(it?.responseObject?.content)
                    getAdapter().setItems(items)
                },
                Consumer<Throwable> { }
            );
    }

    /**
     * The page is raised before the request and lowered again on error, so a failed load of page 1
     * puts page back to 0 and the next load-more asks for page 1 again. The current field text is
     * sent as the query.
     */
    private fun fetchNextPage() {
        page = page.inc()
        viewModel.searchConfigs(type, page, requireView().findViewById<InstantAutoComplete>(R.id.actv_goal_config_with_type).text.toString())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                Consumer<GoalConfigWithTypeResponse> {
                    it?.responseObject?.content?.forEach {
                        if (type == "IMPACT_CATEGORY") {
                            if (viewModel.selectedItems?.contains(it) == false) {
                                items.add(it)
                            }
                        } else if (type == "STRATEGIC_OBJECTIVE") {
                            items.add(it)
                        }
                    }
                    updateLoadMoreState(it?.responseObject?.content)
                    getAdapter().notifyDataSetChanged()
                },
                Consumer<Throwable> { page = page.dec() }
            );
    }

    /**
     * Called from onCreate before initViewModel; with no arguments, every field keeps its default.
     */
    private fun readArguments(){
        arguments?.let {
            selectedItem = it.getParcelable("content")
            initialItems = it.getParcelableArrayList("LIST")
            yesNoMode = it.getBoolean("YES_NO_BOOLEAN")
            type = it.getString("TYPE") ?: type
        }
    }

    /**
     * Runs on each onViewCreated: both lists are cleared and rebuilt from initialItems, so picks
     * made since the last view replace nothing and are lost.
     */
    private fun populateSelectedChips() {
        chips.clear()
        viewModel.selectedItems?.clear()
        initialItems?.forEach {
            chips.add(ChipItem(it?.unit))
            viewModel.selectedItems?.add(it)
        }
    }

    /**
     * "IMPACT_CATEGORY" always passes and unknown types always fail. For "STRATEGIC_OBJECTIVE",
     * blank text passes, and non-blank text passes only when a suggestion was picked; the error
     * text is shown or cleared to match.
     */
    fun validate(validationErrorMsg: String?): Boolean {
        return when(type){
            "IMPACT_CATEGORY" -> true
            "STRATEGIC_OBJECTIVE" -> {
                // Typed text that was not picked from the suggestions is rejected
                if (viewModel.selectedGoalItem == null && !requireView().findViewById<InstantAutoComplete>(R.id.actv_goal_config_with_type).text.isNullOrBlank()){
                    requireView().findViewById<TextView>(R.id.tv_goal_config_with_type_error).showTextError(validationErrorMsg)
                    return false
                }
                requireView().findViewById<TextView>(R.id.tv_goal_config_with_type_error).showTextError(null)
                return true
            }
            else -> false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because initViewModel picks the view model's scope from yesNoMode.
        readArguments()
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_goal_config_with_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // populateSelectedChips runs before fetchFirstPage, so selectedItems is already filled
        // when results are filtered, and before setupChips, which receives the chips list.
        setupLabels()
        setupInputText()
        populateSelectedChips()
        setupAdapter()
        fetchFirstPage()
        setupChips()
    }

    /**
     * Every fetch and click path reaches the single injected adapter through this method.
     */
    fun getAdapter(): GoalConfigSpinnerAdapter = autoCompleteAdapter

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
