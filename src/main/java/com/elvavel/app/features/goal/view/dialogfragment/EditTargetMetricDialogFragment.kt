/*
 * Hosts a target metric child fragment in a dialog and returns the edited config item through
 * onResultCallback. onCreate reads the type, the config list and the current item from the
 * arguments and obtains the view model. onViewCreated adds the child only on a first creation, and
 * only when a type was given. On done, the child must pass validateInput. The view model's
 * weightage is then written into its selectedParentItem, and that item is returned.
 */
package com.elvavel.app.features.goal.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.features.goal.view.fragment.GoalTargetMetricFragment
import com.elvavel.app.preference.PreferenceStore as Injector
import com.elvavel.app.di.providers3.GoalConfigSearchViewModel
import kotlinx.android.synthetic.main.dialogfragment_edit_container.*
import javax.inject.Inject

class EditTargetMetricDialogFragment : BaseDialogFragment(TAG) {
    @Inject
    lateinit var injector: Injector<Any>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * When this is null no child is added, so the done action finds nothing and does nothing.
     */
    private var metricType: String? = null
    private var configItem: GoalConfigItem? = null
    /**
     * Starts as an empty list so the child always gets a non-null list, even when "LIST" is
     * absent.
     */
    private var configItems: ArrayList<GoalConfigItem> = ArrayList()
    private lateinit var targetMetricViewModel: GoalConfigSearchViewModel
    private lateinit var alertView: View
    private var snackbar: Snackbar? = null

    var onResultCallback: ((GoalConfigItem?) -> Unit)? = null
    var onCancelAction: (() -> Unit)? = null

    companion object {
        private val TAG = EditTargetMetricDialogFragment::class.java.simpleName
    }

    private fun readArguments() {
        metricType = arguments?.getString("TYPE")
        // Replaces the default only when the argument is present.
        arguments?.getParcelableArrayList<GoalConfigItem>("LIST")?.let {
            configItems = it
        }
        configItem = arguments?.getParcelable("content")
    }

    private fun setupToolbar() = with(toolbar) {
        setNavigationIcon(R.drawable.ic_close_white)
        title = mContext.resources.getString(R.string.edit_value, mContext.resources.getString(R.string.target_metric_title_label))
        setNavigationOnClickListener {
            dismissDialog()
        }
        setOnMenuItemClickListener {
            (childFragmentManager.findFragmentByTag("GoalTargetMetricFragment") as? GoalTargetMetricFragment)?.let { fragment ->
                if (fragment.validateInput()) {
                    // Reached only when the child is found by its tag and its validateInput
                    // returns true.
                    deliverResult()
                }
            }
            true
        }
        inflateMenu(R.menu.menu_done)
    }

    private fun deliverResult() {
        snackbar?.run { this.dismissSnackbar() }
        hideKeyboard(alertView.windowToken)
        // The selected item is changed in place. If it is null, the safe call skips the assignment
        // and the callback receives null.
        targetMetricViewModel.selectedParentItem?.value = targetMetricViewModel.weightage
        onResultCallback?.invoke(targetMetricViewModel.selectedParentItem)
        clearLoader()
    }


    private fun initViewModel() {
        // Scoped to this dialog fragment, so the same instance survives configuration changes and
        // holds the selection and weightage read on done.
        targetMetricViewModel = ViewModelProvider(this, viewModelFactory).get(GoalConfigSearchViewModel::class.java)
    }

    /**
     * Acts as cancel: no result is returned, and onCancelAction runs instead.
     */
    override fun onSnackRetry() {
        snackbar?.run { if (this.isShown) this.dismiss() }
        hideKeyboard(alertView.windowToken)
        onCancelAction?.invoke()
        clearLoader()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here, before any view exists, so metricType is set by the time
        // onViewCreated checks it.
        readArguments()
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        alertView = requireActivity().layoutInflater.inflate(R.layout.dialogfragment_edit_container, null)
        return alertView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        // After recreation the child manager restores the child itself, so adding it again would
        // put a duplicate in the container.
        if (savedInstanceState == null) metricType?.let {
            childFragmentManager.beginTransaction().apply {
                // This tag must match the lookup in the toolbar's done handler.
                add(R.id.edit_container, GoalTargetMetricFragment.newInstance(configItem, type = it, configList = configItems), "GoalTargetMetricFragment")
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                addToBackStack(null)
                commit()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
