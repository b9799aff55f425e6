/*
 * Shows a cycle search child fragment inside a dialog with close and done toolbar actions, and
 * hands the chosen cycle back through onSaveCallback. During onCreate the view model is obtained,
 * the passed cycle and assignees are read from the arguments, and message LiveData is observed so
 * that failures appear as a snackbar with a retry. onViewCreated attaches the child, or reuses one
 * the child manager restored, and then wires the toolbar. On done, the child must validate first.
 * The cycle returned is the view model's selectedCycle, which this dialog never sets itself.
 */
package com.elvavel.app.features.goal.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.features.goal.model.common.CycleInfo
import com.elvavel.app.features.goal.view.fragment.GoalCycleSearchFragment
import com.elvavel.app.preference.PreferenceStore as Injector
import com.elvavel.app.di.providers3.CycleSearchViewModel
import kotlinx.android.synthetic.main.dialogfragment_edit_container.*
import javax.inject.Inject

class EditCycleDialogFragment : BaseDialogFragment(TAG) {
    @Inject
    lateinit var injector: Injector<Any>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var goalCycleSearchViewModel: CycleSearchViewModel
    private var snackbar: Snackbar? = null
    private lateinit var alertView:View
    /**
     * Assigned in onViewCreated; until then it is null, so the retry action's reload does nothing.
     */
    private var searchFragment: GoalCycleSearchFragment? = null
    /**
     * Read during onCreate and passed only to a newly created child, not to a restored one.
     */
    private var cycleInfo: CycleInfo? = null

    var onSaveCallback: ((CycleInfo?) -> Unit)? = null
    var negativeAction: (() -> Unit)? = null

    companion object {
        private val TAG = EditCycleDialogFragment::class.java.simpleName
    }

    /**
     * Must run after initViewModel, because touching the lateinit view model earlier throws.
     */
    private fun observeSearchResult() {
        cycleInfo = arguments?.getParcelable("content")
        goalCycleSearchViewModel.selectedAssignees = arguments?.getParcelableArrayList("LIST")
        goalCycleSearchViewModel.messageLiveData.observe(this, Observer {
            dismissLoader()
            // Any message other than "Success" is shown as an error with a retry action
            if (it != "Success") {
                // A null message also reaches this branch, but then no action button is shown; the
                // tag "action1" routes the button to the reload branch of onSnackRetryWith.
                snackbar = buildSnackbar(root_edit, it, duration = Snackbar.LENGTH_LONG, showAction = it != null, actionLabel = "action1")
            }
        })
    }

    private fun setupToolbar() = with(toolbar) {
        setNavigationIcon(R.drawable.ic_close_white)
        title = getString(R.string.edit_value, getString(R.string.goal_appraisal_cycle_label))
        setNavigationOnClickListener {
            dismissDialog()
        }
        setOnMenuItemClickListener {
            // Uses the same tag the child was added with; if no child is found, the safe cast
            // gives null, the comparison with true fails, and nothing is confirmed.
            val fragment = childFragmentManager.findFragmentByTag("GoalCycleSearchFragment") as? GoalCycleSearchFragment
            if(fragment?.validateCycle(getString(R.string.error_goal_cycle)) == true) {
                confirmSelection()
            }
            // Returning true marks the menu click as handled, whether or not validation passed.
            true
        }
        inflateMenu(R.menu.menu_done)
    }

    private fun confirmSelection() {
        snackbar?.run { if (this.isShown) this.dismiss() }
        hideKeyboard(alertView.windowToken)
        onSaveCallback?.invoke(goalCycleSearchViewModel.selectedCycle)
        clearLoader()
    }


    private fun initViewModel() {
        goalCycleSearchViewModel = ViewModelProvider(this, viewModelFactory).get(CycleSearchViewModel::class.java)
    }

    /**
     * Dispatches on the tag given when the snackbar was built; any other tag, including null, is
     * ignored.
     */
    override fun onSnackRetryWith(actionTag: String?) {
        when (actionTag) {
            "action1" -> {
                snackbar?.run { this.dismissSnackbar() }
                searchFragment?.loadCycles()
                clearLoader()
            }
            "action2" -> {
                snackbar?.run { this.dismissSnackbar() }
                hideKeyboard(alertView.windowToken)
                negativeAction?.invoke()
                clearLoader()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: observeSearchResult uses the view model that this line creates.
        initViewModel()
        observeSearchResult()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        alertView = requireActivity().layoutInflater.inflate(R.layout.dialogfragment_edit_container, null)
        return alertView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reuses a restored child; otherwise built here because it needs cycleInfo, read earlier in onCreate.
        val restored = childFragmentManager.findFragmentByTag("GoalCycleSearchFragment") as? GoalCycleSearchFragment
        searchFragment = restored ?: GoalCycleSearchFragment.newInstance(true, cycleInfo)
        // The transaction runs only for a freshly built child, so recreation does not add a second
        // copy to the container.
        searchFragment?.takeIf { restored == null }?.let {
            childFragmentManager.beginTransaction().apply {
                add(R.id.edit_container, it, "GoalCycleSearchFragment")
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                addToBackStack(null)
                commit()
            }
        }


        // The done handler looks up the child when it is clicked, so it works the same for
        // restored and newly added children.
        setupToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
