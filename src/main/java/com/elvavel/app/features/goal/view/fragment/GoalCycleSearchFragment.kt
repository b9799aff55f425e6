/*
 * Shows an autocomplete field for choosing a goal cycle, loads the cycles available to the chosen
 * owners, and keeps the pick in a CycleSearchViewModel. When useParentViewModel is false, the
 * default, that model comes from the parent fragment, or from the activity without one, so the
 * host reads selectedCycle and sets selectedAssignees on the same instance and hears the loading,
 * success and message signals. With the flag set, the fragment keeps a model of its own.
 * selectedAssignees must be set before loadCycles, and updateSpinnerEnabled and validateCycle need
 * the view to exist.
 */
package com.elvavel.app.features.goal.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.features.goal.model.common.CycleInfo
import com.elvavel.app.di.providers3.CycleSearchViewModel
import javax.inject.Inject

class GoalCycleSearchFragment : BaseFragment(TAG) {
    companion object {
        /**
         * The simple class name doubles as the base-class tag and the log tag.
         */
        private val TAG = GoalCycleSearchFragment::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        fun newInstance(
            enableOnStart: Boolean = false,
            info: CycleInfo? = null,
            useParentViewModel: Boolean = false
        ): GoalCycleSearchFragment {
            return GoalCycleSearchFragment().apply {
                arguments = Bundle().apply {
                    // These keys are read back in readArguments; a missing info leaves the field
                    // without a preset cycle.
                    putBoolean("YES_NO_BOOLEAN", useParentViewModel)
                    putBoolean("YES_NO_BOOLEAN_1", enableOnStart)
                    putParcelable("content", info)
                }
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var mGoalCycleSearchViewModel: CycleSearchViewModel

    private var useParentViewModel: Boolean = false
    private var enableOnStart: Boolean = false

    private var selectedCycle: CycleInfo? = null

    private var cycleAdapter: ArrayAdapter<CycleInfo?>? = null

    private var cycles = mutableListOf<CycleInfo?>()

    private fun initViewModel() {
        // A false flag gives the host's shared model; a true flag gives one scoped to this
        // fragment alone.
        mGoalCycleSearchViewModel =
            if (!useParentViewModel)
                if (parentFragment != null) ViewModelProvider(
                    parentFragment!!,
                    viewModelFactory
                ).get(CycleSearchViewModel::class.java)
                else ViewModelProvider(getBaseActivity(), viewModelFactory).get(
                    CycleSearchViewModel::class.java
                )
            else
                ViewModelProvider(this, viewModelFactory).get(CycleSearchViewModel::class.java)
    }

    private fun readArguments() {
        arguments?.let { bundle ->
            useParentViewModel = bundle.getBoolean("YES_NO_BOOLEAN")
            enableOnStart = bundle.getBoolean("YES_NO_BOOLEAN_1")
            selectedCycle = bundle.getParcelable<CycleInfo>("content")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        initViewModel()
        // The cycle from the arguments overwrites whatever the view model held, including a shared
        // one, only on a fresh start; after recreation the surviving selection is kept.
        if (savedInstanceState == null) mGoalCycleSearchViewModel.selectedCycle = selectedCycle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_goal_cycle_search, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next successful load builds an adapter for the new view.
        cycleAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A preset cycle fills the field with its name and puts the cursor at the end.
        selectedCycle?.let {
            view.findViewById<AutoCompleteTextView>(R.id.actv_goal_cycle)?.setText(it.instanceName)
            view.findViewById<AutoCompleteTextView>(R.id.actv_goal_cycle)
                ?.setSelection(it.instanceName?.length ?: 0)
        }
        // With enableOnStart the field is enabled and cycles load at once for whatever assignees
        // the model already holds.
        if (enableOnStart) {
            view.findViewById<AutoCompleteTextView>(R.id.actv_goal_cycle)?.isEnabled =
                true
            loadCycles()
        }
    }

    private fun setupSpinner() {
        val spinner =
            view?.findViewById<View>(R.id.actv_goal_cycle) as? CustomArrayAdapterAutoCompleteSpinner<CycleInfo?>
        // The adapter wraps the cycles list itself, so the later clear and refill followed by
        // notifyDataSetChanged update it.
        cycleAdapter = spinner?.createAdapter(cycles)
        spinner?.apply {
            onItemClickListener =
                AdapterView.OnItemClickListener { parent, _, position, _ ->
                    if (mGoalCycleSearchViewModel.successLiveData.value == null)
                        mGoalCycleSearchViewModel.successLiveData.value = false
                    mGoalCycleSearchViewModel.selectedCycle =
                        parent?.getItemAtPosition(position) as? CycleInfo
                }
            addOnTextChangedListener { newText, start, before, count ->
                // Typing anything other than the selected cycle's name clears the selection
                if (mGoalCycleSearchViewModel.selectedCycle != null && mGoalCycleSearchViewModel.selectedCycle?.instanceName != newText.toString())
                    mGoalCycleSearchViewModel.selectedCycle = null
            }
        }
    }

    fun updateSpinnerEnabled() {
        setSpinnerEnabled(!mGoalCycleSearchViewModel.selectedAssignees.isNullOrEmpty())
    }

    private fun setSpinnerEnabled(enabled: Boolean) {
        requireView().findViewById<AutoCompleteTextView>(R.id.actv_goal_cycle).isEnabled = enabled
        // loadingLiveData carries the field's enabled state, which the host uses to enable its
        // weightage input.
        mGoalCycleSearchViewModel.loadingLiveData.value = enabled
    }

    fun loadCycles() {
        logError(TAG, "", "CYCLE", lifecycle.currentState)
        // Every call observes a new request with this fragment as lifecycle owner.
        mGoalCycleSearchViewModel.searchCycles(mGoalCycleSearchViewModel.selectedAssignees).observe(this, Observer {
            logError(
                TAG,
                "",
                "statusCode: ${it?.data?.status?.code}  CYCLE",
                this.lifecycle.currentState
            )

            // A null message tells the host the request failed without a server description.
            if (it == null || it.isError) { // show error
                mGoalCycleSearchViewModel.messageLiveData.value = null
                return@Observer
            }
            if (it.data?.status?.code == 1000) {
                cycles.clear()
                it.data?.responseObject?.content?.forEach { cycleSearchContent ->
                    cycleSearchContent?.run { cycles.add(this) }
                }
                // An existing adapter is refreshed; on the first success, or after the view was
                // recreated, the spinner and its adapter are built.
                cycleAdapter?.notifyDataSetChanged() ?: setupSpinner()
                mGoalCycleSearchViewModel.messageLiveData.value = "Success"
            } else {
                mGoalCycleSearchViewModel.messageLiveData.value = it.data?.status?.desc
            }

        })
    }

    fun validateCycle(message: String): Boolean {
        // Passes when a cycle is selected or the field is blank, so an empty cycle is allowed;
        // only typed text without a pick fails and shows the message.
        return if (mGoalCycleSearchViewModel.selectedCycle != null ||
            requireView().findViewById<AutoCompleteTextView>(R.id.actv_goal_cycle).text.isNullOrBlank()
        ) {
            requireView().findViewById<TextView>(R.id.tv_goal_cycle_error)
                .showTextError(null)
            true
        } else {
            requireView().findViewById<TextView>(R.id.tv_goal_cycle_error)
                .showTextError(message)
            false
        }
    }
}
