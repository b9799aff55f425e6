/*
 * Shows a dialog for adding or editing one key result: a title field plus an embedded
 * GoalTargetMetricFragment that edits its target metric. Arguments are read in onCreate, and the
 * metric child fragment and its view model are set up while the view is created. The title is
 * prefilled once the view exists. Confirming validates both the title and the child fragment,
 * builds a new KeyResultsItem from the title and the metric view model's selected item, passes it
 * to the listener set through setAddListener, and dismisses. Cancelling passes nothing back.
 */
package com.elvavel.app.features.okr.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.base.util.showInputError
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.features.goal.view.fragment.GoalTargetMetricFragment
import com.elvavel.app.di.providers3.GoalConfigSearchViewModel
import com.elvavel.app.features.okr.model.KeyResultConfigItem
import com.elvavel.app.features.okr.model.KeyResultsItem
import javax.inject.Inject

class KeyResultDialogFragment : BaseDialogFragment(TAG) {

    /**
     * The item being edited, taken from the "content" argument. It is null when adding, which
     * leaves the header and title at their layout defaults and gives the metric an empty config.
     */
    private var editItem: KeyResultsItem? = null
    /**
     * Receives the built item on a valid confirm. If it was never set, the dialog still dismisses
     * and the result is dropped.
     */
    private var addListener: ((KeyResultsItem) -> Unit)? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set in addMetricFragment from the child metric fragment's store. It stays null if that
     * fragment cannot be found, and the built item then gets its metric from an empty
     * GoalConfigItem.
     */
    private var keyResultViewModel: GoalConfigSearchViewModel? = null
    /**
     * Config entries passed on to the metric fragment; it stays empty when the "LIST" argument is
     * absent.
     */
    private var configItems: ArrayList<GoalConfigItem> = arrayListOf()

    companion object {
        private val TAG = KeyResultDialogFragment::class.java.simpleName

        // Either argument may be null. The listener lives only in a field and is not part of these
        // arguments, so it must be set with setAddListener on each instance.
        fun newInstance(
            content: KeyResultsItem?,
            list: ArrayList<GoalConfigItem>?
        ) = KeyResultDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("content", content)
                putParcelableArrayList("LIST", list)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    private fun readArguments() {
        arguments?.apply {
            editItem = getParcelable<KeyResultsItem?>("content")
            getParcelableArrayList<GoalConfigItem>("LIST")?.let {
                configItems = it
            }
        }
    }

    /**
     * Touches outside the dialog do not close it, so it closes through the cancel or add buttons
     * or the back key.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(getHostActivity(), R.style.QuickDialogFragment).apply {
            setCanceledOnTouchOutside(false)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_key_results, container, false)

        // Runs before the view is returned, so keyResultViewModel is already set when
        // onViewCreated wires the buttons.
        addMetricFragment()

        // ADJUST_RESIZE shrinks the window for the keyboard so the fields and buttons stay
        // reachable.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        populateFields()
    }

    private fun populateFields() {
        // Only an edit item with a non-null name switches the header text and fills the title; an
        // edit item without a name shows like a new one, apart from its prefilled metric.
        editItem?.name?.let { title ->
            requireView().findViewById<TextView>(R.id.okr_key_result_title_name)
                .setText(getString(R.string.okr_edit_key_result))
            requireView().findViewById<TextInputEditText>(R.id.okr_key_results_title_text)
                .setText(title)
        }
    }

    private fun setupClickListeners() {
        requireView().findViewById<TextView>(R.id.okr_add_key_result_btn).setSafeOnClickListener {
            view?.let { hideKeyboard(it.windowToken) }
            // The keyboard is hidden before validation, and the dialog closes only when both
            // checks pass.
            if (isInputValidFrom()) {
                toggleKeyboard()
                addListener?.invoke(buildKeyResultFrom())
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.okr_cancel_key_result_btn).setSafeOnClickListener {
            view?.let { hideKeyboard(it.windowToken) }
            dismiss()
        }
    }

    /**
     * Copies the view model's weightage into the selected item's value before returning it, so the
     * returned item carries weightage as its value. It returns null when nothing is selected.
     */
    private fun GoalConfigSearchViewModel.getSelectedItem(): GoalConfigItem? {
        selectedParentItem?.apply { value = this@getSelectedItem.weightage }
        return selectedParentItem
    }

    fun setAddListener(listener: (KeyResultsItem) -> Unit) {
        addListener = listener
    }

    /**
     * Always returns a fresh item, never editItem itself, so edits reach the caller only through
     * the listener. For example, a selected unit with weightage 40 yields a targetMetric with that
     * unit and value 40.
     */
    private fun KeyResultDialogFragment.buildKeyResultFrom(): KeyResultsItem {
        var keyResultsItem = KeyResultsItem()
        var selectedGoalItem = GoalConfigItem()
        keyResultViewModel?.getSelectedItem()?.let { item ->
            selectedGoalItem = item
        }

        requireView().findViewById<TextInputEditText>(R.id.okr_key_results_title_text).apply {
            keyResultsItem.name = text.toString()
        }

        keyResultsItem.targetMetric = KeyResultConfigItem(
            unit = selectedGoalItem.unit,
            isEditable = selectedGoalItem.isEditable,
            value = selectedGoalItem.value,
            unitId = selectedGoalItem.unitId
        )
        return keyResultsItem
    }

    private fun KeyResultDialogFragment.addMetricFragment() {
        // All fields are null when adding, which gives the metric fragment an empty starting
        // config.
        val goalConfigItem = GoalConfigItem(
            unit = editItem?.targetMetric?.unit,
            isEditable = editItem?.targetMetric?.isEditable,
            value = editItem?.targetMetric?.value,
            unitId = editItem?.targetMetric?.unitId
        )

        // Created on every call, but added only when no child with this tag exists yet. A restored
        // dialog therefore keeps its restored metric fragment, and this new instance goes unused.
        val fragment = GoalTargetMetricFragment.newInstance(
            goalConfigItem = goalConfigItem,
            yesNoBoolean = true,
            type = "KEY_RESULT_METRIC",
            configList = configItems
        )

        // Committed synchronously so the fragment can be found by tag right below
        if (childFragmentManager.findFragmentByTag("KEY_RESULT_METRIC") == null) childFragmentManager.beginTransaction().apply {
            add(R.id.fl_okr_key_result, fragment, "KEY_RESULT_METRIC")
            commitNow()
        }

        val targetMetricFragment =
            childFragmentManager.findFragmentByTag("KEY_RESULT_METRIC")
        targetMetricFragment?.let {
            // Scoped to the child fragment's store, so this instance lives as long as that
            // fragment and is the one any request against that store receives.
            keyResultViewModel = ViewModelProvider(
                it,
                viewModelFactory
            )[GoalConfigSearchViewModel::class.java]
        }
    }

    /**
     * Both checks run before they are combined, so the title error shows even when the metric is
     * invalid, and the reverse. A missing metric fragment counts as valid.
     */
    private fun KeyResultDialogFragment.isInputValidFrom(): Boolean = run {
        val targetMetric =
            childFragmentManager.findFragmentByTag("KEY_RESULT_METRIC") as? GoalTargetMetricFragment
        val isTargetMetricValid = targetMetric?.validateInput() ?: true

        val titleText =
            requireView().findViewById<TextInputEditText>(R.id.okr_key_results_title_text).text
        val isTitleValid =
            if (titleText.isNullOrBlank()) {
                requireView().findViewById<TextInputLayout>(R.id.okr_key_results_title_view)
                    .showInputError(
                        getString(R.string.okr_key_result_error)
                    )
                false
            } else {
                // Clears an earlier error once the title is filled.
                requireView().findViewById<TextInputLayout>(R.id.okr_key_results_title_view)
                    .showInputError(null)
                true

            }
        isTitleValid && isTargetMetricValid
    }

}
