/*
 * A dialog for composing and posting an idea: title, description, collaborators, file and link
 * attachments, a tag or challenge board, an audience of the whole organization or chosen teams,
 * and a project-part flag. onCreate builds the view models and reads the arguments, and
 * onViewCreated then adds the child fragments, wires the views and, for the "MORE_DETAILS" type,
 * prefills the fields from a quick-create object. The collaborator picker and file selection
 * return through onActivityResult, which rebuilds the creators list or uploads files into the
 * shared attachments list. The toolbar's save item checks the title and calls postIdea, which
 * builds the request from all this state, observes the result, reports to the callback and
 * dismisses. Failures show a snackbar whose tag ("create" or "uploadAttachment") tells
 * onSnackRetryWith which step to repeat.
 */
package com.elvavel.app.features.ideate.idea.view.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.challangeselect.view.TagChallengeFragment
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.isValidateUrl
import com.elvavel.app.base.util.safeLet
import com.elvavel.app.base.util.setSafeMenuClickListener
import com.elvavel.app.base.util.showInputError
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.base.viewmodel.IdeaSearchViewModel
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.feedback.ui.FeedbackPrompt
import com.elvavel.app.features.homepage.model.QuickCreateIdeaObject
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import com.elvavel.app.features.ideate.idea.model.createidea.CreateIdeaRequest
import com.elvavel.app.features.ideate.idea.model.ideadetail.IdeaDetailResponse
import com.elvavel.app.di.factory.IdeaCreateViewModel
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponseObject
import com.elvavel.app.task.adapter.TaskAttachmentAdapter
import com.elvavel.app.features.task.view.dialogfragment.NewAttachmentBottomSheetFragment
import com.elvavel.app.task.viewmodel.FileUploadViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.FileUtils
import timber.log.Timber
import java.io.File
import javax.inject.Inject

/**
 * Passes its TAG to BaseDialogFragment; nearly every method looks up views through requireView, so
 * they may only run while the view exists, from onViewCreated on.
 */
class IdeaCreateDialogFragment : BaseDialogFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * All four view models come from the injected factory and are scoped to this fragment in
     * initViewModel; tagViewModel supplies the board the idea is posted to, both for the request
     * and for the callback's comparison.
     */
    private lateinit var ideaCreateViewModel: IdeaCreateViewModel
    private lateinit var attachmentViewModel: FileUploadViewModel
    private lateinit var tagViewModel: IdeaSearchViewModel

    @Inject
    lateinit var customPreferences: PreferenceStore<Any>


    @Inject
    lateinit var attachmentAdapter: TaskAttachmentAdapter

    @Inject
    lateinit var assigneeItemLayout: AvatarRowCalculator

    /**
     * Collaborators as last received from the picker or the quick-create object; they are handed
     * back to the picker as its preselection, and this becomes null if a picker result carries no
     * list.
     */
    private var assignees: List<AssigneeResponseListItem?>? = ArrayList()
    /**
     * Attachments sent with the request; every add path checks a cap of 10 and appends to the
     * adapter at the same time, so adapter positions match indexes here.
     */
    private val attachments =  mutableListOf<AttachmentsItem>()
    /**
     * Collaborators converted to Creator objects for the request; cleared and refilled whenever
     * the collaborator selection changes.
     */
    private val creators =  mutableListOf<Creator>()
    /**
     * Avatar items bound into the send-to row by setupAssigneeLayout; filled only by the
     * "MORE_DETAILS" prefill.
     */
    private val assigneeItems = ArrayList<AssigneesItem?>()
    @Inject
    lateinit var fileUtils: FileUtils

    /**
     * Rebuilt on every postIdea attempt from the current form state.
     */
    private lateinit var createRequest: CreateIdeaRequest

    /**
     * The last error snackbar; postIdea and uploadImage dismiss it first so a stale error is not
     * left showing.
     */
    private var snackbar: Snackbar? = null
    /**
     * Called once after a successful create with true or false, depending on whether the idea went
     * to the board the dialog was opened with.
     */
    private var callback: ((changeTag: Boolean) -> Unit)? = null
    private var ideaBoard: IdeaBoard? = null
    private var quickCreateIdea: QuickCreateIdeaObject? = null
    /**
     * Read from the "TYPE" argument; only "MORE_DETAILS" triggers the prefill, and newInstance
     * defaults it to "CREATE".
     */
    private var postType: String? = null
    /**
     * Assigned only in showAttachmentSheet, but a 1001 result dismisses it, so the sheet must have
     * been shown in this instance before such a result arrives or the lateinit access throws.
     */
    private lateinit var attachmentSheet: NewAttachmentBottomSheetFragment
    /**
     * Inputs of the most recent file upload, kept for the "uploadAttachment" retry; it is set just
     * before each upload, so after a multi-file pick it holds the last file.
     */
    private lateinit var uploadFileRequest: UploadFileRequest

    /**
     * Read once from preferences under "USER_OBJECT" on first use and null if nothing is stored;
     * used to keep the current user out of the collaborator picker.
     */
    private val currentUser by lazy {
        customPreferences.getObject("USER_OBJECT", User::class.java) as User?
    }

    /**
     * Queried for the selected teams, both when validating the team choice and when building the
     * request.
     */
    private lateinit var teamSearchViewModel: TeamSearchViewModel
    @Inject
    lateinit var teamSearchFragment: TeamSearchFragment

    /**
     * Arguments must be read here, before onViewCreated, which relies on ideaBoard, postType and
     * quickCreateIdea.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
    }

    private fun initViewModel() {
        ideaCreateViewModel = ViewModelProvider(this, viewModelFactory).get(
            IdeaCreateViewModel::class.java
        )
        attachmentViewModel = ViewModelProvider(this, viewModelFactory).get(
            FileUploadViewModel::class.java
        )
        tagViewModel = ViewModelProvider(this, viewModelFactory).get(
            IdeaSearchViewModel::class.java
        )
        teamSearchViewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[TeamSearchViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so layout params from a parent are not applied to the root
        // view.
        return layoutInflater.inflate(
            R.layout.dialog_fragment_idea_create,
            null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Starts the tag and challenge picker with the board the dialog was opened from, adding it
        // to the child back stack.
        childFragmentManager.beginTransaction().apply {
            this.add(
                R.id.idea_tag_challenge_container,
                TagChallengeFragment.newInstance(ideaBoard),
                "IdeaTagChallengeFragment"
            )

            this.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            addToBackStack(null)
            commit()
        }


        // These steps all need the inflated view; setupAssigneeLayout runs last so it binds
        // whatever the prefill put into assigneeItems.
        setupToolbar()
        setupAddAttachmentButton()
        setupAttachmentList()
        attachTeamSearchFragment()
        setupRadioListeners()
        // Prefill mode copies title and description from the quick-create object and turns each
        // collaborator into one avatar item and one Creator; two collaborators give two of each.
        if (postType == "MORE_DETAILS") {
            creators.clear()

            val ideaName =
                view.findViewById<TextInputEditText>(R.id.idea_create_title_et)
            ideaName.setText(quickCreateIdea?.title, TextView.BufferType.EDITABLE)
            val ideaDesc = view.findViewById<TextInputEditText>(R.id.idea_create_description_et)
            ideaDesc.setText(quickCreateIdea?.description, TextView.BufferType.EDITABLE)

            // This local list shadows the field of the same name and is merged into the field
            // further down.
            val assigneeItems = ArrayList<AssigneesItem?>()

            // The original list is kept in assignees so the picker reopens with these people
            // preselected.
            assignees = quickCreateIdea?.collaborator
            if (assignees != null) {
                for (collaborator in assignees as MutableList<AssigneeResponseListItem>) {
                    assigneeItems.add(
                        AssigneesItem(
                            userDetails = UserDetails(
                                name = collaborator?.name,
                                userId = collaborator?.userId,
                                profileImg = collaborator?.profileImg,
                                status = collaborator?.status
                            )
                        )
                    )
                }
                for (collaborator in assignees as MutableList<AssigneeResponseListItem>) {
                    creators.add(
                        Creator(
                            userId = collaborator?.userId,
                            name = collaborator?.name,
                            email = collaborator?.email,
                            status = collaborator?.status,
                            profileImg = collaborator?.profileImg,
                            timeZone = collaborator?.timeZone,
                            locale = collaborator?.locale
                        )
                    )
                }
            }

            // The qualified this reaches the field rather than the local list built above.
            this@IdeaCreateDialogFragment.assigneeItems.addAll(assigneeItems)


        }
        // Runs in every mode; outside prefill mode assigneeItems is empty, so the row starts with
        // no avatars.
        setupAssigneeLayout()
    }

    /**
     * Request code 1005 is the one onActivityResult handles for collaborators; the current
     * assignees go along as the preselection.
     */
    private fun openCollaboratorPicker() {
        openPeoplePicker(
            2,
            assignees
        )
    }

    /**
     * The injected team search fragment sits in the frame that the audience radio buttons show and
     * hide.
     */
    private fun attachTeamSearchFragment() {

        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.add(
            R.id.frame_idea_team_search,
            teamSearchFragment
        )
        fragmentTransaction.commit()
    }

    /**
     * Only the teams radio shows the team search and its label; choosing the whole organization
     * hides them and clears any team error. Nothing is set here at start, so the initial
     * visibility comes from the layout.
     */
    fun setupRadioListeners() {

        val teamSearchLayout = requireView().findViewById<FrameLayout>(R.id.frame_idea_team_search)
        val teamLabel = requireView().findViewById<TextView>(R.id.tv_search_team_text)
        val teamSearchError = requireView().findViewById<TextView>(R.id.tv_error_team)

        requireView().findViewById<RadioButton>(R.id.radio_button_whole_organization).setOnClickListener { v ->
            if (v is RadioButton) {
                if (v.isChecked) {
                    teamSearchLayout.visibility = View.GONE
                    teamLabel.visibility = View.GONE
                    teamSearchError.showTextError(null) // Clear error text
                }
            }
        }

        requireView().findViewById<RadioButton>(R.id.rb_teams).setOnClickListener { v ->
            if (v is RadioButton) {
                if (v.isChecked) {
                    teamSearchLayout.visibility = View.VISIBLE
                    teamLabel.visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * Anything other than the teams radio being checked counts as "ORGANIZATION".
     */
    private fun getAudienceType(): String {
        return if (requireView().findViewById<RadioButton>(R.id.rb_teams).isChecked) {
            "TEAM"
        } else {
            "ORGANIZATION"
        }
    }

    /**
     * The close icon dismisses without saving; the menu item hides the keyboard, then posts only
     * if the title is non-blank. A title of three spaces is blank, so the title field shows an
     * error and nothing is sent.
     */
    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setTitle(R.string.title_idea_create)
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        toolbar.setNavigationOnClickListener {
            this@IdeaCreateDialogFragment.dismiss()
        }

        toolbar.setSafeMenuClickListener { item: MenuItem? ->
            // Hide the keyboard if the current view is available
            this@IdeaCreateDialogFragment.view?.let {
                hideKeyboard(it.windowToken)
            }

            val ideaName =
                requireView().findViewById<TextInputEditText>(R.id.idea_create_title_et).text
            if (ideaName.isNullOrBlank()) {
                val textInputLayout =
                    this@IdeaCreateDialogFragment.requireView().findViewById<TextInputLayout>(
                        R.id.idea_create_title_wrapper
                    )
                textInputLayout.showInputError(getString(R.string.idea_response_idea_name))
            } else {
                val textInputLayout =
                    this@IdeaCreateDialogFragment.requireView().findViewById<TextInputLayout>(
                        R.id.idea_create_title_wrapper
                    )
                textInputLayout.showInputError(null)
                postIdea()
            }
        }
    }


    /**
     * A cancel tap on a row removes the attachment at that adapter index, which is correct only
     * while attachments and the adapter are appended in the same order.
     */
    private fun setupAttachmentList() {
        val layoutManager = LinearLayoutManager(getHostContext()).apply {
            this.orientation = RecyclerView.VERTICAL
        }
        requireView().findViewById<RecyclerView>(R.id.rv_idea_attachments).layoutManager =
            layoutManager
        attachmentAdapter.setAttachmentCancelListener { index ->
            removeAttachment(
                index
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rv_idea_attachments).adapter =
            attachmentAdapter
    }

    /**
     * The cap allows an open while one slot is free: with 9 attachments 9 + 1 <= 10 opens the
     * sheet, with 10 a toast is shown instead.
     */
    private fun setupAddAttachmentButton() {
        requireView().findViewById<View>(R.id.iv_diag_create_task_add_attachments)
            .setOnClickListener {

                if (attachments.size + 1 <= 10) {
                    showAttachmentSheet()
                } else {
                    Toast.makeText(
                        getHostContext(),
                        getHostContext().getString(R.string.file_count_exceeded),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    /**
     * Removes the entry from the list sent with the request and hides the list once the adapter
     * reports zero items.
     */
    private fun removeAttachment(index: Int) {
        attachments.removeAt(index)
        if (attachmentAdapter.itemCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.rv_idea_attachments).visibility = View.GONE
        }
    }

    /**
     * The work is posted to the recycler so it runs after the pending layout pass, once the row
     * has been laid out.
     */
    private fun setupAssigneeLayout() {

        requireView().findViewById<RecyclerView>(R.id.idea_create_send_to_rv).post {
            setupSendToList()

            // Binds the avatar row with a show-more indicator that opens the collaborator picker;
            // calculateItemCount runs before setupAdapter, the same order used when picker results
            // arrive.
            assigneeItemLayout.bindViews(
                requireView().findViewById<RecyclerView>(R.id.idea_create_send_to_rv),
                requireView().findViewById<FrameLayout>(R.id.fl_layout),
                requireView().findViewById<RecyclerView>(R.id.idea_create_send_to_rv),
                assigneeItems,
            )

            assigneeItemLayout.setShowMoreIndicator(true)


            assigneeItemLayout.setAdapterDialogInterface {
                openCollaboratorPicker()
            }

            assigneeItemLayout.calculateItemCount()
            assigneeItemLayout.setupAdapter()
        }
    }

    /**
     * Avatars in the send-to row are laid out side by side.
     */
    private fun setupSendToList() {
        val layoutManager = LinearLayoutManager(getHostContext())
        layoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.idea_create_send_to_rv).layoutManager =
            layoutManager
    }

    /**
     * The intent carries the people type, the preselected list, a restricted list holding only the
     * current user's id and image, and a title; with no stored user that single restricted entry
     * has null fields. The result comes back under 1005.
     */
    private fun openPeoplePicker(
        peopleType: Int,
        selectedList: List<AssigneeResponseListItem?>?
    ) {
        val userId = currentUser?.userProfile
        val context = getHostContext()
        val intent = Intent(context, PeopleActivity::class.java)
        intent.putExtra("PeopleType", peopleType)
        intent.putParcelableArrayListExtra(
            "selectedAssigneeList",
            selectedList as ArrayList<AssigneeResponseListItem?>?
        )
        val assigneeItemList = arrayListOf(
            AssigneeResponseListItem(
                userId = userId?.userId,
                profileImg = userId?.profileImg
            )
        )
        intent.putParcelableArrayListExtra(
            "restrictedAssigneeList",
            assigneeItemList
        )

        intent.putExtra("peopleSearchTitle", getString(R.string.collaborators))

        startActivityForResult(intent, 1005)
    }

    /**
     * A new sheet is made on each open; URL entries come back through the listener, while file
     * picks arrive in onActivityResult under 1001, which dismisses this sheet.
     */
    private fun showAttachmentSheet() {
        attachmentSheet = NewAttachmentBottomSheetFragment()
        attachmentSheet.setAttachUrlListener { url ->
            addUrlAttachment(url)
        }
        attachmentSheet.setFileUtil(fileUtils)
        attachmentSheet.show(
            childFragmentManager,
            "attachmentBottomSheetFragment"
        )
    }

    /**
     * Checks run in order: URL format, then duplicates, then the 10-item cap. Entering the same
     * valid URL twice shows the duplicate snackbar the second time. fileUrl is set to the URL so
     * isUrlAttached can match it later.
     */
    private fun addUrlAttachment(url: String) {
        if (url.isValidateUrl()) {
            if (!isUrlAttached(url)) {
                if (attachments.size + 1 <= 10) {
                    val attachmentsItem = AttachmentsItem(url)
                    attachmentsItem.apply {
                        this.fileUrl = url
                    }
                    attachments.add(attachmentsItem)
                    attachmentAdapter.addAttachment(attachmentsItem)
                } else {
                    Toast.makeText(
                        getHostContext(),
                        getHostContext().getString(R.string.file_count_exceeded),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                createSnackBar(
                    requireView().findViewById<LinearLayout>(R.id.idea_create_root),
                    getHostContext().getString(R.string.url_duplicate),
                    duration = Snackbar.LENGTH_SHORT,
                    status = 0
                ).show()
            }
        } else {
            createSnackBar(
                requireView().findViewById<LinearLayout>(R.id.idea_create_root),
                getHostContext().getString(R.string.url_validation),
                duration = Snackbar.LENGTH_SHORT,
                status = 0
            ).show()
        }
    }

    private fun isUrlAttached(url: String): Boolean {
        return attachments.any { it.fileUrl == url }
    }

    /**
     * Also called from the "create" retry, so it re-reads every field instead of relying on the
     * toolbar's checks; an empty description is sent as an empty string. The observer is bound to
     * this fragment's lifecycle.
     */
    private fun postIdea() {

        snackbar?.let {
            if (it.isShown) {
                it.dismiss()
            }
        }

        if (validateTeamSelection()) {
            logEvent("post_idea", null)
            val userId = requireView().findViewById<TextInputEditText>(R.id.idea_create_title_et).text
            val ideaName = if (userId.isNullOrBlank()) {
                null
            } else {
                requireView().findViewById<TextInputEditText>(R.id.idea_create_title_et).text.toString()
            }
            val description = requireView().findViewById<TextInputEditText>(R.id.idea_create_description_et).text.toString()

            createRequest = ideaCreateViewModel.buildCreateIdeaRequest(
                ideaName,
                description,
                creators,
                tagViewModel.getIdeaBoard(),
                attachments,
                isProjectPartSelected(),
                getAudienceType(),
                getSelectedTeams()
            )

            clearLoader()

            // Success needs a non-null, non-error resource with status code 1000. Any other code
            // shows the server's description, and a failed call shows a generic error; both are
            // tagged "create" so a retry reruns postIdea.
            ideaCreateViewModel.createIdea(createRequest).observe(this, object : Observer<Resource<IdeaDetailResponse>> {
                override fun onChanged(resource: Resource<IdeaDetailResponse>?) {
                    dismissLoader()

                    if (resource != null && !resource.isError) {
                        val statusCode = resource.data?.status?.code

                        if (statusCode != null && statusCode == 1000) {
                            // Track idea created event
                            logCategoryEvent("idea_action", "idea_created", "Idea")

                            // Track feedback workflow
                            FeedbackPrompt.incrementWorkflowCount()
                            FeedbackPrompt.maybeShowFeedback(getHostActivity(), "Post Idea")

                            // Tell the caller whether the idea was posted to the board it was opened from
                            ideaBoard?.id?.let {
                                if (ideaBoard?.id == tagViewModel.getIdeaBoard()?.id) {
                                    callback?.invoke(true)
                                } else {
                                    callback?.invoke(false)
                                }
                            } ?: callback?.invoke(true)
                            dismiss()
                        } else {
                            dismissLoader()
                            snackbar = showSnackbar(
                                parentView = requireView().findViewById<LinearLayout>(R.id.idea_create_root),
                                message = resource.data?.status?.desc,
                                isServerError = true,
                                duration = 0,
                                tag = "create"
                            )
                        }
                    } else {
                        dismissLoader()
                        snackbar = showSnackbar(
                            parentView = requireView().findViewById<LinearLayout>(R.id.idea_create_root),
                            duration = 0,
                            tag = "create"
                        )
                    }
                }
            })
        }
    }

    /**
     * Read straight from the radio state when the request is built.
     */
    private fun isProjectPartSelected(): Boolean {
        return requireView().findViewById<RadioButton>(R.id.rb_project_part_yes).isChecked
    }

    /**
     * Selected teams are copied into a new list only when the teams radio is checked; otherwise an
     * empty list is sent.
     */
    private fun getSelectedTeams(): ArrayList<TeamResponseItem> {
        return if (requireView().findViewById<RadioButton>(R.id.rb_teams).isChecked) {
            ArrayList(teamSearchViewModel.getSelectedTeams())
        } else {
            ArrayList()
        }
    }

    /**
     * Sends either a file or raw bytes with the fixed "ideax" and "IDEA_ATTACHMENT" arguments.
     * Only a status code of 1000 records the returned URL and MIME type and appends the item to
     * the list and the adapter together, so failed uploads never count toward the cap. Failures
     * are tagged "uploadAttachment" for retry.
     */
    private fun uploadImage(attachment: AttachmentsItem, file: File? = null, byteArray: ByteArray? = null, type: String) {

        snackbar?.let {
            if (it.isShown) {
                it.dismiss()
            }
        }
        attachmentViewModel.uploadFile(
            "ideax", "IDEA_ATTACHMENT", attachment.fileName, byteArray, file, type
        ).observe(this, object : Observer<Resource<UploadFileResponseObject>> {
            override fun onChanged(resource: Resource<UploadFileResponseObject>?) {


                if (resource != null && !resource.isError) {
                    val statusCode = resource.data?.status?.code
                    if (statusCode != null && statusCode == 1000) {
                        attachment.fileUrl = resource.data?.responseObject?.url
                        attachment.fileType = type
                        attachments.add(attachment)
                        attachmentAdapter.addAttachment(attachment)
                        dismissLoader()
                    } else {
                        dismissLoader()
                        snackbar = showSnackbar(
                            parentView = requireView().findViewById<LinearLayout>(R.id.idea_create_root),
                            message = resource.data?.status?.desc,
                            isServerError = true,
                            duration = 0,
                            tag = "uploadAttachment"
                        )
                    }
                } else {
                    dismissLoader()
                    snackbar = showSnackbar(
                        parentView = requireView().findViewById<LinearLayout>(R.id.idea_create_root),
                        duration = 0,
                        tag = "uploadAttachment"
                    )
                }
            }
        })

    }

    /**
     * The keys match the ones newInstance writes.
     */
    private fun readArguments() {

        ideaBoard = arguments?.getParcelable("content")
        quickCreateIdea = arguments?.getParcelable("QC_CREATE_OBJECT")
        postType = arguments?.getString("TYPE")
    }

    /**
     * A null listener is allowed; the success path then just dismisses.
     */
    fun setCallback(listener: ((changeTag: Boolean) -> Unit)?) {
        callback = listener
    }

    /**
     * Fails only when the teams radio is checked and no team is selected; the error stays until
     * the organization radio clears it.
     */
    private fun validateTeamSelection(): Boolean {
        val isProjectTeamSelected = requireView().findViewById<RadioButton>(R.id.rb_teams).isChecked
        if (isProjectTeamSelected && teamSearchViewModel.getSelectedTeams().isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_error_team).showTextError(
                getString(R.string.announcement_team_selection_error)
            )
            return false
        }
        return true
    }

    /**
     * Results other than RESULT_OK are ignored for both request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                1005 -> {
                    // Rebuilds creators and the avatar row from the picker result; if the result
                    // has no list, assignees becomes null and both end up empty. The row is
                    // rebound with this freshly built list.
                    creators.clear()
                    val assigneeItems: MutableList<AssigneesItem> = ArrayList()
                    assignees = data?.getParcelableArrayListExtra("selectedAssigneeList")
                    if (assignees != null) {
                        for (collaborator in assignees as MutableList<AssigneeResponseListItem?>) {
                            assigneeItems.add(AssigneesItem(userDetails = UserDetails(name = collaborator?.name, userId = collaborator?.userId, status = collaborator?.status, profileImg = collaborator?.profileImg )))
                        }
                        for (collaborator in assignees as MutableList<AssigneeResponseListItem?>) {
                            creators.add(Creator(userId = collaborator?.userId, name = collaborator?.name, email = collaborator?.email, status = collaborator?.status , profileImg = collaborator?.profileImg ,timeZone = collaborator?.timeZone, locale = collaborator?.locale))
                        }
                    }
                    assigneeItemLayout.bindViews(
                        requireView().findViewById<RecyclerView>(R.id.idea_create_send_to_rv),
                        requireView().findViewById<FrameLayout>(R.id.fl_layout),
                        requireView().findViewById<RecyclerView>(R.id.idea_create_send_to_rv),
                        assigneeItems
                    )
                    assigneeItemLayout.calculateItemCount()
                    assigneeItemLayout.setupAdapter()
                }
                // URIs come from clipData for a multi-select or from data for a single file. The
                // total is checked before any upload: 8 attached plus 3 picked is 11, over 10, so
                // the whole pick is rejected and nothing is uploaded.
                1001 -> {
                    val fileUris  = mutableListOf<Uri>()

                    if (data != null) {
                        showLoader()
                        val clipData = data.clipData // For multiple files
                        if (clipData != null) {
                            for (i in 0 until clipData.itemCount) {
                                val fileUri = clipData.getItemAt(i).uri
                                fileUris.add(fileUri)
                            }
                        } else {
                            data.data?.let { fileUris.add(it) }
                        }
                        if(fileUris.size + attachments.size > 10) {
                            dismissLoader()
                            Toast.makeText(getHostContext(), getHostContext().getString(R.string.file_count_exceeded), Toast.LENGTH_SHORT).show()
                            return
                        }
                        attachmentSheet.dismiss()
                        // Each file is checked on its own: an unknown or non-document MIME type,
                        // or an invalid size, shows a toast and skips to the next URI, since
                        // return@forEach only ends the current iteration.
                        fileUris.forEach { uri ->
                            val mimeType = getHostContext().contentResolver.getType(uri)

                            if (mimeType.isNullOrEmpty() || !fileUtils.isDocumentType(mimeType)) {
                                Toast.makeText(getHostContext(), getHostContext().getString(R.string.file_type_unsupported), Toast.LENGTH_SHORT).show()
                                dismissLoader()
                                return@forEach
                            }

                            val attachmentsItem: AttachmentsItem? = fileUtils.getAttachmentItem(uri,getHostContext())
                            attachmentsItem?.let {
                                if (!it.isFileSizeValid()) {
                                    Toast.makeText(getHostContext(), getHostContext().getString(R.string.file_size_limit_error), Toast.LENGTH_SHORT).show()
                                    dismissLoader()
                                    return@forEach
                                }
                            }
                            try {
                                val inputStream = getHostContext().contentResolver.openInputStream(uri)
                                // The whole file is read into memory, and use closes the stream
                                // even if reading throws.
                                val byteArray: ByteArray? = inputStream?.use { it.readBytes() }
                                // uploadFileRequest is overwritten just before each upload so a
                                // retry resends that file's bytes and MIME type.
                                safeLet(attachmentsItem, byteArray) { file, fileContent ->
                                    uploadFileRequest = UploadFileRequest(attachmentsItem = file, byteArray = fileContent, mimeType = mimeType)
                                    uploadImage(file, byteArray = fileContent, type = mimeType)
                                }
                            } catch (e: Exception) {
                                Timber.e("Exception: %s", e.message)
                                dismissLoader()
                                Toast.makeText(getHostContext(), getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Retries are routed by the snackbar tag: "uploadAttachment" resends the stored upload, which
     * is always set before any upload runs, "create" reruns postIdea, and other or null tags do
     * nothing.
     */
    override fun onSnackRetryWith(type: String?) {
        type?.let {
            when(type) {
                "uploadAttachment" -> {
                    clearLoader()
                    uploadFileRequest.apply {
                        uploadImage(this.attachmentsItem, this.file, this.byteArray, this.mimeType)
                    }
                }
                "create" -> {
                    postIdea()
                }
                else -> {}
            }
        }
    }

    /**
     * Holds the TAG passed to the base class and the factory that packs the arguments read back in
     * readArguments.
     */
    companion object Factory {

        private val TAG = IdeaCreateDialogFragment::class.java.simpleName
        /**
         * Pass postType "MORE_DETAILS" together with a quick-create object to open with prefilled
         * fields; with the default "CREATE" that object is stored but not read.
         */
        fun newInstance(ideaBoard: IdeaBoard? = null, postType: String = "CREATE", quickCreateIdea: QuickCreateIdeaObject? = null) =
            IdeaCreateDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("TYPE", postType)
                    putParcelable("content", ideaBoard)
                    putParcelable("QC_CREATE_OBJECT", quickCreateIdea)
                }
            }


    }
}
