/*
 * Shows a dialog that hosts a challenge-picker fragment under a toolbar and returns the chosen
 * IdeaBoard to the host. The selection is read from an IdeaSearchViewModel held in this dialog's
 * own ViewModelStore. Done hands that board to boardSelectedCallback, or shows error text if
 * nothing is chosen. showStatus reports the host's results through snackbars. Callbacks come only
 * from setCallbacks, and an unset callback is skipped by the safe call.
 */
package com.elvavel.app.features.ideate.idea.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.challangeselect.view.TagChallengeFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.viewmodel.IdeaSearchViewModel
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import kotlinx.android.synthetic.main.dialogfragment_edit_container.*
import javax.inject.Inject

class EditChallengeDialogFragment : BaseDialogFragment(TAG) {

    companion object {
        private val TAG: String = EditChallengeDialogFragment::class.java.simpleName
    }

    private lateinit var alertView: View

    private var cancelCallback: (() -> Unit)? = null

    private var boardSelectedCallback: ((IdeaBoard?) -> Unit)? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var snackbar: Snackbar? = null

    private lateinit var tagChallengeViewModel: IdeaSearchViewModel

    /**
     * Called after initViewModel in onViewCreated, so the lateinit view model exists before the
     * Done listener can read it.
     */
    private fun setupToolbar() {
        toolbar.apply {
            setNavigationIcon(R.drawable.ic_close_white)
        }.title = hostContext.resources.getString(R.string.title_tag_challenge)
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
        toolbar.setOnMenuItemClickListener {
            // A null board blocks submission and shows the tag-challenge message. A non-null board
            // first clears any earlier error by passing null text.
            if (tagChallengeViewModel.getIdeaBoard() != null) {
                UiExtensions.showTextError(tv_error,
                        null)
                submitSelection()
            } else {
                UiExtensions.showTextError(tv_error,
                        getString(R.string.idea_response_challenge_tag))
            }
            // Returning true marks every menu click as handled, whatever the branch.
            true
        }
        toolbar.inflateMenu(R.menu.menu_done)
    }

    /**
     * Hands the board to the host but does not call dismiss(), so the dialog stays open until the
     * host acts.
     */
    private fun submitSelection() {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        // Uses the window token of the inflated root saved in onCreateView.
        hideKeyboard(alertView.windowToken)
        boardSelectedCallback?.invoke(tagChallengeViewModel.getIdeaBoard())
        dismissLoader()

    }

    private fun initViewModel() {
        tagChallengeViewModel = ViewModelProvider(this, viewModelFactory)[IdeaSearchViewModel::class.java]

    }

    /**
     * A snackbar retry does not resubmit the selection. It clears the snackbar and keyboard, then
     * runs cancelCallback.
     */
    override fun onSnackRetry() {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        hideKeyboard(alertView.windowToken)
        cancelCallback?.invoke()
        dismissLoader()
    }

    /**
     * A null status takes the else branch, so it gets the same plain snackbar as success.
     */
    fun showStatus(status: Boolean?, status_code: Int?, message: String?) {
        if (status == false) {
            // A failure with status code 1000 closes the dialog through dismiss(); any other
            // failure shows a snackbar with a retry action.
            if (status_code != 1000) {
                snackbar = showSnackbar(root_edit, message, isServerError = true)
            } else {
                dismiss()
            }
        } else {
            snackbar = showSnackbar(root_edit, message)
        }
        dismissLoader()
    }

    /**
     * Passing null for either argument clears that callback.
     */
    fun setCallbacks(boardSelectedCallback: ((IdeaBoard?) -> Unit)?, cancelCallback: (() -> Unit)?) {
        this.boardSelectedCallback = boardSelectedCallback
        this.cancelCallback = cancelCallback

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        alertView = layoutInflater.inflate(R.layout.dialogfragment_edit_container, null)
        return alertView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupToolbar()

        // A recreated dialog keeps its restored child.
        if (savedInstanceState != null) return
        // Skipped on recreation (see above), so only one picker is ever added. The tag lets it be
        // found later, and the add is recorded on the child back stack.
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        transaction
                .add(R.id.edit_container, TagChallengeFragment.factory.create(),
                        "TagChallengeFragment")
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
