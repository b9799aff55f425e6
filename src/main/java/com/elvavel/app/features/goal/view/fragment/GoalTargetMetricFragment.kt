/*
 * A fragment where the user picks a metric unit from a paged autocomplete list and enters a value
 * and an optional start value, mirroring each choice into a GoalConfigSearchViewModel that other
 * screens can share. onCreate reads the arguments built by newInstance and then picks the
 * ViewModel scope. onViewCreated sets filters, prefills the fields, attaches text listeners, wires
 * the autocomplete adapter and loads the first page of suggestions. validateInput later checks the
 * ViewModel's selection and value together. Every network subscription goes into one
 * CompositeDisposable that onDestroyView clears.
 */
package com.elvavel.app.features.goal.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.ui.DecimalInputFilter
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.formatNumberTrimmed
import com.elvavel.app.base.util.UiExtensions.getUnitValue
import com.elvavel.app.base.util.logDebug as log
import com.elvavel.app.base.util.UiExtensions.showTextError
import com.elvavel.app.customview.autocomplete.InstantAutoComplete
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.features.goal.adapter.GoalConfigSpinnerAdapter
import com.elvavel.app.di.providers3.GoalConfigSearchViewModel
import javax.inject.Inject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

class GoalTargetMetricFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mGoalTargetMetricAutoCompleteAdapter: GoalConfigSpinnerAdapter

    private lateinit var mGoalTargetMetricViewModel: GoalConfigSearchViewModel

    private var goalItem: GoalConfigItem? = null
    private var startMetric: GoalConfigItem? = null
    /**
     * Page index of the last search: refreshSuggestions queries with it and then resets it to 0,
     * and requestNextPage pre-increments it.
     */
    private var pageNumber = 0
    /**
     * Read from the "YES_NO_BOOLEAN" argument; it only decides which owner the ViewModel is scoped
     * to.
     */
    private var yesNo = false
    /**
     * Local items from the "LIST" argument; refreshSuggestions filters them by the typed text and
     * puts them ahead of server results.
     */
    private var metricList: ArrayList<GoalConfigItem>? = ArrayList()
    /**
     * The list handed to the adapter by refreshSuggestions; requestNextPage appends new pages to
     * it.
     */
    private var suggestions: MutableList<GoalConfigItem>? = ArrayList()
    /**
     * Replaced by the "TYPE" argument when present; it is sent with every search, and setupFilters
     * checks it.
     */
    private var type = "TARGET_METRIC_UNIT"
    private val disposables = CompositeDisposable()



    /**
     * Prefills run before the listeners below are attached, so the setText calls here don't go
     * through them and the ViewModel values come straight from the argument items.
     */
    private fun setupInputs() {
        // UNIT
        goalItem?.let { parent ->
            mGoalTargetMetricViewModel.selectedParentItem = parent

            // Seeded from the item so validateInput passes without the user touching the value
            // field.
            mGoalTargetMetricViewModel.weightage = parent.value

            // Set display text
            requireView().findViewById<InstantAutoComplete>(R.id.target_metric_actv)
                .setText(
                    getUnitValue(
                        baseContext,
                        parent.unit
                    )
                )

            // Move cursor to end
            requireView().findViewById<InstantAutoComplete>(R.id.target_metric_actv)
                .setSelection(
                    requireView().findViewById<InstantAutoComplete>(R.id.target_metric_actv).text?.length ?: 0
                )

            // Set value
            requireView().findViewById<TextInputEditText>(R.id.target_metric_value_et)
                .setText(parent.value?.formatNumberTrimmed())

            // Cursor
            requireView().findViewById<TextInputEditText>(R.id.target_metric_value_et)
                .setSelection(
                    requireView().findViewById<TextInputEditText>(R.id.target_metric_value_et)
                        ?.text?.length ?: 0
                )
        }

        // UNIT AUTO COMPLETE
        requireView().findViewById<InstantAutoComplete>(R.id.target_metric_actv)
            ?.addOnTextChangedListener { text, _, _, _ ->

                if (mGoalTargetMetricViewModel.selectedParentItem != null &&
                    getUnitValue(
                        baseContext,
                        mGoalTargetMetricViewModel.selectedParentItem?.unit
                    ) != text.toString()
                ) {
                    // Any edit that makes the text differ from the selected item's unit label
                    // drops the selection, so typed text alone never counts as a pick and
                    // validateInput then reports the appropriate-unit error.
                    mGoalTargetMetricViewModel.selectedParentItem = null
                }
            }

        // VALUE
        requireView().findViewById<TextInputEditText>(R.id.target_metric_value_et)?.addOnTextChangedListener { text, _, _, _ ->
            try {
                mGoalTargetMetricViewModel.weightage = text?.trim()?.toString()?.toDouble()
            } catch (ex: Exception) {
                TAG.log(ex.toString())
                mGoalTargetMetricViewModel.weightage = null
            }
        }

        // START METRIC
        startMetric?.let { parent ->
            mGoalTargetMetricViewModel.selectedUnitItem = parent
            // The start value item fills selectedUnitItem and targetValue, the same way the unit
            // item fills selectedParentItem and weightage above.
            mGoalTargetMetricViewModel.targetValue = parent.value

            requireView().findViewById<TextInputEditText>(R.id.target_metric_start_value_et)
                .setText(parent.value?.formatNumberTrimmed())

            requireView().findViewById<TextInputEditText>(R.id.target_metric_start_value_et)
                .setSelection(
                    requireView().findViewById<TextInputEditText>(R.id.target_metric_start_value_et)
                        ?.text?.length ?: 0
                )
        }

        // Same parsing rule as the value field, but it writes targetValue.
        requireView().findViewById<TextInputEditText>(R.id.target_metric_start_value_et)?.addOnTextChangedListener { text, _, _, _ ->
            try {
                mGoalTargetMetricViewModel.targetValue = text?.trim()?.toString()?.toDouble()
            } catch (ex: Exception) {
                TAG.log(ex.toString())
                mGoalTargetMetricViewModel.targetValue = null
            }
        }
    }


    /**
     * A threshold of 0 opens the dropdown even with empty text, and reaching the end of the list
     * calls requestNextPage.
     */
    private fun setupAutoComplete() = with(requireView()) {
        findViewById<InstantAutoComplete>(R.id.target_metric_actv).setAdapter(mGoalTargetMetricAutoCompleteAdapter)
        mGoalTargetMetricAutoCompleteAdapter.setOnLoadMoreListener { requestNextPage() }

        // dropdown click to show all suggestions
        findViewById<InstantAutoComplete>(R.id.target_metric_actv).setThreshold(0)
        findViewById<InstantAutoComplete>(R.id.target_metric_actv)
            .setOnItemClickListener { adapterView, _, position, _ ->
                (adapterView.getItemAtPosition(position) as? GoalConfigItem).let { item ->
                    mGoalTargetMetricViewModel.selectedParentItem = item
                    // The selection is assigned before setText, so the text listener sees text
                    // matching the selected unit label and keeps the selection.
                    findViewById<InstantAutoComplete>(R.id.target_metric_actv).setText(
                        getUnitValue(
                            baseContext,
                            item?.unit
                        )
                    )
                    // Move cursor to text end
                    findViewById<InstantAutoComplete>(R.id.target_metric_actv).setSelection(
                        findViewById<InstantAutoComplete>(R.id.target_metric_actv).text?.length ?: 0
                    )

                    // clear suggestions
                    suggestions?.clear()
                    // After a pick, the suggestions are emptied and the adapter is invalidated, so
                    // the dropdown shows nothing until the next search.
                    mGoalTargetMetricAutoCompleteAdapter.notifyDataSetInvalidated()
                }
            }
    }


    private fun setupFilters() {
        // Only the KEY_RESULT_METRIC type puts DecimalInputFilter(15, 3) on the value field; other
        // types keep it unfiltered.
        if (type == "KEY_RESULT_METRIC") {
            requireView().findViewById<TextInputEditText>(R.id.target_metric_value_et).filters =
                arrayOf(DecimalInputFilter(15, 3))
        }
    }


    private fun updateLoadMoreState(list: List<GoalConfigItem?>?) {
        mGoalTargetMetricAutoCompleteAdapter.setAllLoaded(false)
        // A page with fewer than 10 items ends paging, and a null list counts as 0: a page of 7
        // marks everything loaded, while a page of 10 allows another request.
        if (list?.size ?: 0 < 10) {
            mGoalTargetMetricAutoCompleteAdapter.setAllLoaded(true)
        }
    }


    private fun showError(error: String?) = with(requireView()) {
        showTextError(
            findViewById<TextView>(R.id.target_metric_tv_error),
            error
        )
    }


    private fun initViewModel() {
        // When yesNo is false, the ViewModel is shared with the parent fragment, or with the
        // activity if there is no parent, so the host can read the selections; when it is true,
        // the ViewModel belongs to this fragment only.
        mGoalTargetMetricViewModel = if (!yesNo) {
            parentFragment?.let { ViewModelProvider(it, viewModelFactory).get(GoalConfigSearchViewModel::class.java) }
                ?: ViewModelProvider(
                    baseActivity,
                    viewModelFactory
                ).get(
                    GoalConfigSearchViewModel::class.java
                )
        } else {
            ViewModelProvider(
                this,
                viewModelFactory
            ).get(
                GoalConfigSearchViewModel::class.java
            )
        }
    }


    /** Validate inputs */
    fun validateInput(): Boolean {
        // UNIT NAME
        if (mGoalTargetMetricViewModel.selectedParentItem == null &&
           !view?.findViewById<InstantAutoComplete>(R.id.target_metric_actv)?.text.isNullOrBlank()) {

            // Text was typed, but no list item was picked or it was edited afterwards.
            showError(getString(R.string.error_goal_target_metric_appropriate_unit))
            return false
        }

        // A value without a unit.
        if (mGoalTargetMetricViewModel.selectedParentItem == null &&
            mGoalTargetMetricViewModel.weightage != null) {

            showError(getString(R.string.error_goal_target_metric_unit))
            return false
        }

        // A unit without a value.
        if (mGoalTargetMetricViewModel.selectedParentItem != null &&
            mGoalTargetMetricViewModel.weightage == null) {

            showError(getString(R.string.error_goal_target_metric_value))
            return false
        }

        // Both are empty.
        if (mGoalTargetMetricViewModel.selectedParentItem == null && mGoalTargetMetricViewModel.weightage == null) {
            showError(getString(R.string.error_goal_target_metric))
            return false
        }

        // Both are non-null by this point, so only a value of 0.0 reaches the else branch, which
        // shows the target-value error; for example, a picked unit with value "0" returns false.
        if (mGoalTargetMetricViewModel.selectedParentItem != null && mGoalTargetMetricViewModel.weightage != null && mGoalTargetMetricViewModel.weightage != 0.0) {
            showError(null)
            return true
        } else if (mGoalTargetMetricViewModel.selectedParentItem != null && mGoalTargetMetricViewModel.weightage != null
        ) {
            showError(getString(R.string.error_goal_target_value))
        }
        return false
    }

    /**
     * The view must exist, since this uses requireView.
     */
    fun showStartValueWrapper() {
        requireView().findViewById<TextInputLayout>(R.id.target_metric_start_value_wrapper).visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // readArguments must run first, because initViewModel depends on yesNo.
        readArguments()
        initViewModel()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_goal_target_metric, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefilling happens before the first search, so the unit text already in the field
        // narrows the initial suggestions.
        setupFilters()
        setupInputs()
        setupAutoComplete()
        refreshSuggestions()
    }


    override fun onDestroyView() {
        // Clearing stops pending callbacks from calling requireView on a destroyed view; clear,
        // unlike dispose, lets the same container accept new subscriptions if the view is
        // recreated.
        disposables.clear()
        super.onDestroyView()
    }


    /**
     * The pre-increment means the first request after refreshSuggestions asks for page 1; a null
     * result from searchConfigs subscribes to nothing.
     */
    private fun requestNextPage() {
        mGoalTargetMetricViewModel.searchConfigs(
            type,
            ++pageNumber,
            requireView().findViewById<InstantAutoComplete>(R.id.target_metric_actv).text.toString()
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
                response?.responseObject?.content?.forEach { item ->
                    if (suggestions?.contains(item) == false) {
                        // Items already in suggestions are skipped, judged by contains, so
                        // overlapping pages don't add duplicates.
                        suggestions?.add(item)
                    }

                }
                updateLoadMoreState(response?.responseObject?.content)
                mGoalTargetMetricAutoCompleteAdapter.notifyDataSetChanged()
            }, { error ->
                TAG.log(error.toString())
            })
            ?.let { disposables.add(it) }
    }


    private fun refreshSuggestions() {
        // No subscribeOn here, so the thread the work runs on is left to searchGoalConfig; only
        // delivery is moved to the main thread.
        mGoalTargetMetricViewModel.searchGoalConfig(type, pageNumber, requireView().findViewById<InstantAutoComplete>(R.id.target_metric_actv))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                suggestions?.clear()
                // Local items come first: each one whose unit contains the trimmed text, ignoring
                // case, is kept, so "kg" matches "KG", and empty text keeps them all.
                metricList?.forEach { list ->
                    val text = view?.findViewById<InstantAutoComplete>(R.id.target_metric_actv)?.text?.trim()?.toString()
                    // The text is null only when the view is gone, and then every local item is
                    // added.
                    text?.let {
                        if (list?.unit?.contains(it, ignoreCase = true) == true) {
                            suggestions?.add(list)
                        }
                    } ?: run {
                        suggestions?.add(list)
                    }
                }
                // Server items that are already in metricList are skipped so they don't appear
                // twice.
                response?.responseObject?.content?.forEach { item ->
                    if (metricList?.contains(item) == false) {
                        suggestions?.add(item)
                    }
                }
                // Resets paging, so the next load-more request asks for page 1.
                pageNumber = 0
                updateLoadMoreState(response?.responseObject?.content)
                mGoalTargetMetricAutoCompleteAdapter.setItems(suggestions)
            }, { error ->
                TAG.log(error.toString())
                // Search failures are shown in the error view as well as logged.
                showError(error.localizedMessage)
            })
            .let { disposables.add(it) }
    }


    /**
     * Without arguments, every field keeps its default; a missing "TYPE" keeps the default type.
     */
    private fun readArguments() = arguments?.let {
        goalItem = it.getParcelable("content")
        startMetric = it.getParcelable("START_METRIC")
        it.getParcelableArrayList<GoalConfigItem>("LIST")?.let { list ->
            metricList = list
        }
        yesNo = it.getBoolean("YES_NO_BOOLEAN")
        type = it.getString("TYPE") ?: type
    }
    companion object {

        val TAG: String = GoalTargetMetricFragment::class.java.simpleName

        fun newInstance(
            goalConfigItem: GoalConfigItem? = null,
            yesNoBoolean: Boolean = false,
            type: String, configList: ArrayList<GoalConfigItem>? = null,
            startMetric: GoalConfigItem? = null
        ): GoalTargetMetricFragment {
            val fragment =
                GoalTargetMetricFragment()
            // These keys must match the ones readArguments reads; null items are stored as null
            // and read back as null.
            fragment.arguments = Bundle()
                .apply {
                    putParcelable("content", goalConfigItem)
                    putParcelable("START_METRIC", startMetric)
                    putParcelableArrayList("LIST", configList)
                    putBoolean("YES_NO_BOOLEAN", yesNoBoolean)
                    putString("TYPE", type)
                }
            return fragment
        }
    }
}
