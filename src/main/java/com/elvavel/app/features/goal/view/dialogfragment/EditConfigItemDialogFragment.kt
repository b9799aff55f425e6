/*
 * Edits one goal setting, chosen by the TYPE argument, inside a child GoalConfigWithTypeFragment
 * that shows the options. Arguments read in onCreate carry the type, the current item and the item
 * list into that child, which is added under a fixed tag. The toolbar's done action finds the
 * child by that tag and checks it. On a valid submit it reads the selection from the view model
 * scoped to this dialog: IMPACT_CATEGORY sends a list through onItemsSelected, and every other
 * type sends one item through onItemSelected.
 */
package com.elvavel.app.features.goal.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.di.providers3.GoalConfigSearchViewModel
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.features.goal.view.fragment.GoalConfigWithTypeFragment
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class EditConfigItemDialogFragment : BaseDialogFragment(TAG) {

    @Inject
    lateinit var adapter: PreferenceStore<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Holds the selection that submitFromFragment reads.
     */
    private lateinit var viewModel: GoalConfigSearchViewModel

    /**
     * The inflated root; its window token is used to hide the keyboard.
     */
    private lateinit var alertView: View

    private var snackbar: Snackbar? = null

    private var selectedItem: GoalConfigItem? = null

    private var items: List<GoalConfigItem>? = null

    private var type: String? = null

    /**
     * Used for every type except IMPACT_CATEGORY; if it is null, the result is dropped.
     */
    var onItemSelected: ((GoalConfigItem?) -> Unit)? = null

    /**
     * Used only for IMPACT_CATEGORY.
     */
    var onItemsSelected: ((List<GoalConfigItem>?) -> Unit)? = null

    /**
     * Called from onSnackRetry, not when the close icon is tapped.
     */
    var onCloseCallback: (() -> Unit)? = null

    private fun readArguments() {
        // If TYPE is missing, type is null, so onViewCreated adds no child and the done action
        // submits nothing.
        type = arguments?.getString("TYPE")
        selectedItem = arguments?.getParcelable("content")
        items = arguments?.getParcelableArrayList("LIST")
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)

        toolbar.apply {


            setNavigationIcon(R.drawable.ic_close_white)
            // Closing this way calls no callback.
            setNavigationOnClickListener {  dismiss() }
            inflateMenu(R.menu.menu_done)

            updateToolbarTitle()
            setOnMenuItemClickListener { item ->

                val fragment =
                    childFragmentManager.findFragmentByTag("GoalConfigWithTypeFragment")

               val childFragment = fragment as? GoalConfigWithTypeFragment
                // If the child is not found, isValid is null and the submit is skipped.
                val isValid = childFragment?.validate(getString(R.string.error_goal_strategic_objective))

                if (isValid == true) {
                    submitFromFragment()
                }

               // Every menu click counts as handled.
               true
            }
        }
    }

    private fun updateToolbarTitle() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)

        // For example, type "IMPACT_CATEGORY" fills edit_value with goal_impact_category; a null
        // or unknown type uses empty_string.
        toolbar.title = resources.getString(
            R.string.edit_value,
            when (type) {
                "STRATEGIC_OBJECTIVE" -> resources.getString(R.string.goal_strategic_objective)

                "IMPACT_CATEGORY" -> resources.getString(R.string.goal_impact_category)

                else -> resources.getString(R.string.empty_string)

            }
        )
    }

    private fun submitFromFragment() {

        // Dismisses any visible snackbar and hides the keyboard before the result goes out.
        snackbar?.takeIf { it.isShownOrQueued }?.dismiss()
        alertView.windowToken.let { hideKeyboard(it) }

        if(type == "IMPACT_CATEGORY"){

            // A null selection reaches the callback as null.
            onItemsSelected?.invoke(viewModel.selectedItems?.toList())
        }else{
            onItemSelected?.invoke(viewModel.selectedGoalItem)
        }

        clearLoader()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory)[GoalConfigSearchViewModel::class.java]
    }

    override fun onSnackRetry() {

        snackbar?.takeIf { it.isShownOrQueued }?.dismiss()
        alertView.windowToken.let { hideKeyboard(it) }

        onCloseCallback?.invoke()

        clearLoader()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the arguments here, before any view exists, means type is ready for
        // onViewCreated and setupToolbar.
        readArguments()
        initViewModel()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val factory: LayoutInflater = requireActivity().layoutInflater
        // Inflated with the activity's inflater and no parent; this view is also kept for its
        // window token.
        alertView = factory.inflate(R.layout.dialogfragment_edit_container, null)
        return alertView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The child is added only on first creation, because after recreation the fragment manager
        // restores it and a second add would duplicate it.
        if (savedInstanceState == null) type?.let {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.edit_container, GoalConfigWithTypeFragment.newInstance(
                        selectedItem, items, type = it
                    ), "GoalConfigWithTypeFragment"
                )
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null).commit()
        }

        // The child is looked up when a menu item is clicked, not here, so the transaction above
        // only needs to be done by then.
        setupToolbar()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG: String = EditConfigItemDialogFragment::class.java.simpleName
    }
}
