/*
 * Edits a list of tags inside a dialog that hosts a TagFragment child, configured from this
 * dialog's arguments. Strings are read in onCreateView, then onViewCreated builds the toolbar and
 * TagViewModel, reads the tag list and task flag, and adds the child. The toolbar's close icon
 * dismisses the dialog, and its done menu sends the view model's selected tags to the caller's
 * listener. Callers must call setListeners before the user can press done or retry, and they
 * report failures through showError.
 */
package com.elvavel.app.features.task.view.dialogfragment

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
import com.elvavel.app.base.features.tags.view.TagFragment
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.viewmodel.TagViewModel
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class EditTagDialogFragment : BaseDialogFragment(TAG) {

    companion object {
        private val TAG: String = EditTagDialogFragment::class.java.simpleName
    }

    /**
     * Assigned only by setListeners; invoking either listener before that call throws for an
     * uninitialized lateinit.
     */
    private lateinit var editTagChangeListener: (List<TagResponseItem>?) -> Unit
    private lateinit var retryEventListener: () -> Unit
    private lateinit var tagViewModel: TagViewModel
    private var fieldToEdit: String? = null
    private var label: String? = null
    private var hint: String? = null
    private var newTagText: String? = null
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    private var isFromTask: Boolean = false

    @Inject
    lateinit var eventLiveData: PreferenceStore<Any>
    private lateinit var alertView: View
    private var snackbar: Snackbar? = null
    /**
     * Filled from the "listOfTagsItem" argument in onViewCreated and passed as is to the new
     * TagFragment.
     */
    private val tagList: MutableList<TagResponseItem> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // These are read before onViewCreated because setupToolbar picks the title from
        // fieldToEdit.
        fieldToEdit = arguments?.getString("fieldToEditFlag")
        label = arguments?.getString("label")
        hint = arguments?.getString("hint")
        newTagText = arguments?.getString("newTagText")
        // The view is kept in alertView so the toolbar lookup and the keyboard's window token come
        // from this same view later.
        alertView = requireActivity().layoutInflater.inflate(com.elvavel.app.R.layout.dialogfragment_edit_container, null)
        return alertView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(alertView)
        initViewModel()
        arguments?.let {
            // A missing list argument falls back to an empty list, so the child always receives a
            // non-null list.
            tagList.addAll(it.getParcelableArrayList<TagResponseItem>("listOfTagsItem") ?: arrayListOf())
            isFromTask = it.getBoolean("IS_FROM_TASK")
        }
        // A recreated dialog keeps its restored child.
        if (savedInstanceState != null) return
        childFragmentManager.beginTransaction().apply {
            add(
                com.elvavel.app.R.id.edit_container,
                TagFragment.FACTORY.newInstance(
                    listOfTags = tagList,
                    label = label,
                    hint = hint,
                    tagType = fieldToEdit,
                    newTagText = newTagText,
                    isFromTask = isFromTask
                ),
                "TagFragment"
            )
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // The transaction goes on the child fragment manager's back stack, not the activity's.
            addToBackStack(null)
            commit()
        }
    }

    private fun setupToolbar(alertView: View) {
        val toolbar = alertView.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(com.elvavel.app.R.drawable.ic_close_white)
        // A null fieldToEdit gets the generic edit-tags title, while "INTEREST" and "SKILL" get
        // their own titles. Any other non-null value leaves the title unset by this code.
        if (fieldToEdit != null) {
            setToolbarTitle()
        } else toolbar.title = hostContext.resources.getString(com.elvavel.app.R.string.title_edit_tags)
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
        // Every menu item click submits; the only menu inflated is menu_done.
        toolbar.setOnMenuItemClickListener {
            submitTagsAndDismiss()
            true
        }
        toolbar.inflateMenu(com.elvavel.app.R.menu.menu_done)
    }

    private fun setToolbarTitle() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        when (fieldToEdit) {
            "INTEREST" -> {
                toolbar.title =
                    hostContext.resources.getString(com.elvavel.app.R.string.welcome_aboard_about_your_interests)
            }

            "SKILL" -> {
                toolbar.title =
                    hostContext.resources.getString(com.elvavel.app.R.string.welcome_aboard_about_your_skills)
            }
        }
    }

    private fun submitTagsAndDismiss() {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        hideKeyboard(alertView.windowToken)
        // toList() hands the listener a separate list rather than the view model's collection, or
        // null if the view model returns null.
        editTagChangeListener.invoke(tagViewModel.getSelectedTags()?.toList())
        loader.dismissDialog()
    }

    private fun initViewModel() {
        tagViewModel = ViewModelProvider(this, viewModelFactory).get(TagViewModel::class.java)
    }

    /**
     * Follows the same path as submit, clearing the snackbar and keyboard first, but it calls the
     * retry listener instead.
     */
    override fun onSnackRetry() {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        hideKeyboard(alertView.windowToken)
        retryEventListener.invoke()
        loader.dismissDialog()
    }

    fun showError(showRetry: Boolean?, apiStatusCode: Int?, errorMessage: String?) {
        // With showRetry false and code 1000, the dialog dismisses. With showRetry false and any
        // other or a null code, it shows a server-error snackbar. With showRetry true or null, it
        // shows a plain snackbar. The loader is dismissed in every case.
        if (showRetry == false) {
            if (apiStatusCode != null && apiStatusCode == 1000) {
                dismiss()
            } else
                snackbar = showSnackBar(
                    requireView().findViewById<LinearLayout>(R.id.root_edit),
                    errorMessage,
                    isServerError = true
                )
        } else {
            snackbar = showSnackBar(requireView().findViewById<LinearLayout>(R.id.root_edit), errorMessage)
        }
        dismissLoader()
    }

    /**
     * Must run before the user presses done or retry, because both paths invoke these listeners
     * without a check.
     */
    fun setListeners(editTagChangeListener: (List<TagResponseItem>?) -> Unit, retryEventListener: () -> Unit) {
        this.editTagChangeListener = editTagChangeListener
        this.retryEventListener = retryEventListener
    }
}
