/*
 * A dialog for editing a huddle's name that hosts a HuddleSearchFragment in its edit_container and
 * adds a toolbar with close and done actions. Done hands the view model's current huddleInfo to
 * the caller's select listener and shows a loader. The caller then reports the outcome through
 * handleResult, which either dismisses the dialog or shows a snackbar, and always hides the
 * loader. setListeners must be called before the user taps done or retry, because the listener
 * fields are lateinit.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.features.huddle.model.HuddleInfoModel
import com.elvavel.app.huddle.viewmodel.HuddleSearchViewModel
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class EditHuddleNameDialogFragment : BaseDialogFragment(TAG) {

    companion object {
        private val TAG: String = EditHuddleNameDialogFragment::class.java.simpleName
    }

    /**
     * Set only by setListeners. Invoking it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var huddleSelectListener: (HuddleInfoModel?) -> Unit
    private lateinit var iRetryListener: () -> Unit
    private lateinit var mAlertView: View

    @Inject
    lateinit var injector: PreferenceStore<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var huddleSearchViewModel: HuddleSearchViewModel

    private var huddleInfoModel: HuddleInfoModel? = null
    private var huddleUserId: String? = null
    /**
     * Keeps the snackbar last shown by handleResult so that a new done or retry request can hide
     * it first.
     */
    private var snackbar: Snackbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bundle = arguments
        if (bundle != null) {
            // Either value is null when the argument is absent, and both are forwarded unchanged
            // to the search fragment.
            huddleInfoModel = bundle.getParcelable("HUDDLE_INFO_MODEL")
            huddleUserId = bundle.getString("HUDDLE_USER_ID")
        }
        // Inflated with no parent, so the container passed to onCreateView plays no part in the
        // layout.
        mAlertView = requireActivity().layoutInflater.inflate(R.layout.dialogfragment_edit_container, null)
        return mAlertView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(mAlertView)
        initViewModel()

        // The search fragment is hosted in this dialog's edit_container and added to the child
        // back stack. A recreated dialog keeps its restored one.
        if (savedInstanceState != null) return
        val huddleSearchFragment = HuddleSearchFragment.newInstance(huddleInfoModel, huddleUserId)
        childFragmentManager.beginTransaction().add(R.id.edit_container, huddleSearchFragment, "HuddleSearchFragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit()

    }

    private fun setupToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.title = hostContext.resources.getString(R.string.huddle_edit_huddle_name)
        toolbar.setNavigationOnClickListener { dismiss() }
        // The listener ignores the item id, so every item in menu_done triggers applySelection.
        toolbar.setOnMenuItemClickListener {
            applySelection()
            true
        }
        toolbar.inflateMenu(R.menu.menu_done)
    }

    private fun applySelection() {
        if (snackbar != null && snackbar!!.isShown) {
            snackbar?.dismiss()
        }
        hideKeyboard(mAlertView.windowToken)
        // Passes whatever huddleInfo the view model holds when done is tapped, which may be null.
        huddleSelectListener.invoke(huddleSearchViewModel.huddleInfo)
        // The loader stays up until the caller reports back through handleResult, which calls
        // dismissLoader.
        loader.showDialog()
    }

    private fun initViewModel() {
        // The view model is scoped to this dialog, so it is kept across configuration changes
        // together with the fragment.
        huddleSearchViewModel = ViewModelProvider(this, viewModelFactory).get(HuddleSearchViewModel::class.java)
    }

    /**
     * Follows the same steps as applySelection, but re-runs the caller's retry action instead of
     * submitting a selection.
     */
    override fun onSnackRetry() {
        if (snackbar != null && snackbar!!.isShown) {
            snackbar?.dismiss()
        }
        hideKeyboard(mAlertView.windowToken)
        iRetryListener.invoke()
        loader.showDialog()
    }

    /**
     * For example, (false, 1000, _) dismisses the dialog, while (false, 500, msg) shows msg with
     * isError = true. Both (true, _, msg) and (null, _, msg) show msg without the error flag.
     */
    fun handleResult(isFailed: Boolean?, errorCode: Int?, message: String?) {
        if (isFailed == false) {
            if (errorCode != null && errorCode == 1000) {
                dismiss()
            } else {
                val rootEdit = requireView().findViewById<LinearLayout>(R.id.rootEdit)
                snackbar = showApiExceptionOnSnackBar(rootEdit, message, isError = true)
            }

        } else {
            val rootEdit = requireView().findViewById<LinearLayout>(R.id.rootEdit)
            snackbar = showApiExceptionOnSnackBar(rootEdit, message)
        }
        dismissLoader()
    }

    /**
     * Must be called before the dialog can receive done or retry taps.
     */
    fun setListeners(huddleSelectListener: (HuddleInfoModel?) -> Unit, retryEventListener: () -> Unit) {
        this.huddleSelectListener = huddleSelectListener
        this.iRetryListener = retryEventListener
    }

}
