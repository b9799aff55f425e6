/*
 * Lets the user edit a yes/no value with a two-button radio group and returns it through
 * onValueSelected. The arguments give the starting state, the group checks the matching button,
 * and a listener keeps yesSelected in step with later taps. The done item passes yesSelected back;
 * the base retry hook instead runs onCancelAction.
 */
package com.elvavel.app.features.goal.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.dismissSnackbar
import kotlinx.android.synthetic.main.dialogfragment_edit_radiobutton.*
import kotlinx.android.synthetic.main.dialogfragment_edit_radiobutton.view.*

class EditRadioButtonDialogFragment : BaseDialogFragment(TAG) {
    // Sole holder of the answer returned on done; it is false until arguments or taps change it.
    private var yesSelected = false
    private lateinit var alertView:View
    private var snackbar: Snackbar? = null

    // Declared nullable, but only ever invoked with the non-null yesSelected.
    var onValueSelected: ((Boolean?) -> Unit)? = null
    var onCancelAction: (() -> Unit)? = null

    private fun readArguments() {
        arguments?.let {
            // getBoolean gives false when the key is missing, so a missing argument starts on
            // "no".
            yesSelected = it.getBoolean("YES_NO_BOOLEAN")
        }
    }

    private fun setupRadioGroup() {
        // The two branches cover every value, so exactly one button is checked, and this happens
        // before the listener exists, so it does not fire it.
        when {
            yesSelected -> rg_edit.check(R.id.rb_edit_yes)
            !yesSelected -> rg_edit.check(R.id.rb_edit_no)
        }
        rg_edit.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_edit_yes -> {
                    yesSelected = true
                }
                else -> {
                    yesSelected = false
                }
            }
        }
    }

    private fun setupToolbar(view: View) = with(view.toolbar) {
        setNavigationIcon(R.drawable.ic_close_white)
        title = mContext.resources.getString(R.string.edit_assess_goals_title)
        inflateMenu(R.menu.menu_done)
        setNavigationOnClickListener {
            dismissDialog()
        }
        setOnMenuItemClickListener {
            submitSelection()
            true
        }
    }

    private fun submitSelection() {
        snackbar?.run { this.dismissSnackbar() }
        hideKeyboard(alertView.windowToken)
        onValueSelected?.invoke(yesSelected)
        loader.dismissDialog()
    }

    // Here the base retry hook means cancel: no value is returned and onCancelAction runs.
    override fun onSnackRetry() {
        snackbar?.run { if (this.isShown) this.dismiss() }
        hideKeyboard(alertView.windowToken)
        onCancelAction?.invoke()
        loader.dismissDialog()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        alertView = requireActivity().layoutInflater.inflate(R.layout.dialogfragment_edit_radiobutton, null)
        return alertView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(alertView)
        // readArguments must come before setupRadioGroup, or the initial check would always show
        // "no".
        readArguments()
        setupRadioGroup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = "EditRadioButtonDialogFragment"
    }
}
