/*
 * Shows a dialog for posting an idea with a title, description and collaborators picked in an
 * embedded search fragment, or for passing those values to the full create dialog. onCreate gets
 * both view models before any view exists, so the click handlers set up in onViewCreated can read
 * the search view model's assignees. Posting checks the title, turns the assignees into Creator
 * objects, builds a request through the idea view model and observes the live data it returns. A
 * status code of 1000 reports true to resultCallback and closes the dialog; any other outcome
 * shows a snackbar whose retry runs postIdea again.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.viewmodel.ReportingManagerViewModel as ManagerSearchViewModel
import com.elvavel.app.feedback.ui.FeedbackPrompt as FeedbackPromptHelper
import com.elvavel.app.features.homepage.model.QuickCreateIdeaObject
import com.elvavel.app.viewmodel.IdeaViewModel as IdeaQuickCreateViewModel
import com.elvavel.app.features.ideate.idea.model.createidea.CreateIdeaRequest
import com.elvavel.app.features.ideate.idea.view.fragment.IdeaCreateDialogFragment
import kotlinx.android.synthetic.main.fragment_idea_quick_create.*
import javax.inject.Inject

class IdeaQuickCreateDialogFragment : BaseDialogFragment(TAG) {

    companion object {
        private val TAG = IdeaQuickCreateDialogFragment::class.java.simpleName
    }

    @Inject
    lateinit var mIndividualSearchFragment: ManagerSearchFragment

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mIndividualSearchViewModel: ManagerSearchViewModel
    private lateinit var mIdeaQuickCreateViewModel: IdeaQuickCreateViewModel

    private var snackbar: Snackbar? = null
    private lateinit var createRequest: CreateIdeaRequest

    /** Called with true after the idea is posted */
    private var resultCallback: ((Boolean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A tap outside the window does not close the dialog, so a stray touch cannot drop what
        // was typed.
        val dialog = Dialog(baseActivity, R.style.QuickDialogFragment)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view is built, because the click handlers wired in onViewCreated read
        // both view models.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_idea_quick_create, container, false)

        // When the view is recreated, the child fragment manager may already hold the search
        // fragment under this tag, so adding it again would stack a second copy in the frame.
        if (childFragmentManager.findFragmentByTag("IndividualSearchFragment") == null) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.frame_idea_collaborator, mIndividualSearchFragment, "IndividualSearchFragment")
                commit()
            }
        }

        // The window resizes when the soft keyboard opens, so the input fields stay reachable
        // above it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAddDetailsClick()
        setupButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // ── Add Details ──────────────────────────────────────────

    private fun setupAddDetailsClick() {
        tv_ideaDetailsClick.setOnClickListener {
            logEvent("idea_home_add_details", null)

            // The assignees are copied into a new list, so the object handed to the next dialog
            // does not hold the view model's own collection.
            val selectedAssignee = ArrayList<AssigneeResponseListItem?>()
            mIndividualSearchViewModel.assignees.forEach { selectedAssignee.add(it) }

            val title = tv_qc_add_title.text.toString()
            val description = tv_qc_add_description.text.toString()

            val ideaObject = QuickCreateIdeaObject(title, description, selectedAssignee)

            val dialog = IdeaCreateDialogFragment.newInstance(
                postType = "MORE_DETAILS",
                quickCreateIdea = ideaObject
            )
            // The result callback is handed on, so the caller still hears about an idea posted
            // from the full dialog after this one is dismissed.
            dialog.setCallback(resultCallback)
            dialog.show(baseActivity.supportFragmentManager, "")
            this@IdeaQuickCreateDialogFragment.dismiss()
        }
    }

    // ── Buttons ──────────────────────────────────────────────

    private fun setupButtons() {
        btn_ideaPost.setOnClickListener { postIdea() }
        btn_ideaCancel.setOnClickListener { this@IdeaQuickCreateDialogFragment.dismiss() }
    }

    // ── Validation ───────────────────────────────────────────

    private fun validateTitle(): Boolean {
        // A blank or whitespace-only title shows the error on et_add_title. A valid title passes
        // null, which clears an error left by an earlier attempt.
        return if (tv_qc_add_title.text.isNullOrBlank()) {
            UiExtensions.showInputError(et_add_title, getString(R.string.idea_response_idea_name))
            false
        } else {
            UiExtensions.showInputError(et_add_title, null)
            true
        }
    }

    // ── Post ─────────────────────────────────────────────────

    private fun postIdea() {
        // Hides the snackbar from an earlier failed attempt, so an old error does not stay on
        // screen over the new result.
        snackbar?.let { if (it.isShown) it.dismiss() }

        if (validateTitle()) {
            logEvent("idea_home_post_click", null)

            val creatorList = ArrayList<Creator>()

            // Each entry becomes a Creator; a null assignee gives a Creator whose fields are all
            // null.
            for (assignee in mIndividualSearchViewModel.assignees) {
                creatorList.add(
                    Creator(
                        assignee?.name,
                        assignee?.timeZone,
                        assignee?.locale,
                        assignee?.userId,
                        assignee?.email,
                        assignee?.status,
                        profileImg = assignee?.profileImg
                    )
                )
            }

            val title: String? = if (tv_qc_add_title.text.isNullOrBlank()) {
                null
            } else {
                tv_qc_add_title.text.toString()
            }
            val description = tv_qc_add_description.text.toString()

            // The request is rebuilt on every call, including snackbar retries, so edits made
            // after a failure are sent.
            createRequest = mIdeaQuickCreateViewModel.buildCreateIdeaRequest(
                title,
                description,
                creatorList
            )

            showLoader()

            // The fragment is the lifecycle owner, so updates stop once it is destroyed; each call
            // starts a new observation.
            mIdeaQuickCreateViewModel.createIdea(createRequest)
                .observe(this@IdeaQuickCreateDialogFragment, Observer { response ->
                    dismissLoader()

                    if (response != null && !response.isError()) {
                        val ideaResponse = response.data
                        // Only code 1000 counts as success. Any other code, or a missing status,
                        // shows the server's desc text in the snackbar.
                        if (ideaResponse?.status?.code == 1000) {
                            FeedbackPromptHelper.incrementWorkflowCount()
                            FeedbackPromptHelper.maybeShowFeedback(baseActivity, "Post Idea")
                            // This is the only place the callback is invoked, and it always
                            // receives true.
                            resultCallback?.invoke(true)

                            dismiss()
                        } else {
                            dismissLoader()
                            snackbar = this@IdeaQuickCreateDialogFragment.showSnackbar(
                                sv_qc_idea_dialog_fragment,
                                ideaResponse?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true,
                                tag = "create"
                            )
                        }
                    } else {
                        // A null response or an error result shows the snackbar without a server
                        // message.
                        dismissLoader()
                        snackbar = this@IdeaQuickCreateDialogFragment.showSnackbar(
                            sv_qc_idea_dialog_fragment,
                            duration = Snackbar.LENGTH_LONG,
                            tag = "create"
                        )
                    }
                })
        }
    }

    // ── Lifecycle helpers ────────────────────────────────────

    private fun initViewModel() {
        mIndividualSearchViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ManagerSearchViewModel::class.java)
        mIdeaQuickCreateViewModel = ViewModelProvider(this, viewModelFactory)
            .get(IdeaQuickCreateViewModel::class.java)
        mIndividualSearchViewModel.activeOnly = false
    }

    /**
     * Takes effect for whatever callback is set when Add Details is clicked or a post succeeds,
     * because that is when resultCallback is read.
     */
    fun setResultCallback(callback: ((Boolean) -> Unit)?) {
        this.resultCallback = callback
    }

    override fun onSnackRetryWith(retryAction: String?) {
        // The retry action string is ignored; every retry runs the whole post flow again,
        // including title validation.
        postIdea()
    }
}
