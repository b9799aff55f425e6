/*
 * onCreate copies the arguments set by create into fields. The people list starts from the
 * quick-create request, or from saved state after recreation. The view then branches on mode: EDIT
 * only fills the message, while the other modes bind the people row and load categories through a
 * view model scoped to this dialog. The people picker runs as an activity for result and replaces
 * the list when it returns. submit validates, then either sends the new message or fills the view
 * model's people and teams and creates the recognitions; an error shows a snackbar whose retry
 * calls submit again.
 */
package com.elvavel.app.features.recognize.view.dialogfragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.assignee.source.AssigneeSource
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.teamHum.model.CreateNudgeUserRequest
import com.elvavel.app.features.recognize.adapter.RecognitionCategoryAdapter
import com.elvavel.app.features.recognize.model.CreateRecognization.RecognizeCreateRequest
import com.elvavel.app.features.recognize.model.RecognitionCategoryResponseObject
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeListItem
import com.elvavel.app.features.recognize.viewmodel.RecognizeCreateViewModel
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.preference.PreferenceStore
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

/**
 * Creates a recognition, or edits the message of one. Four modes:
 * - CREATE: a blank form; the user picks the people, a category and writes the message.
 * - MORE_DETAILS: the form filled from the quick-create dialog's request.
 * - NUDGE: a blank form whose people picker lists the people of a team that a nudge suggests.
 * - EDIT: only the message of an existing recognition can be changed.
 * Created recognitions go to the created-listener; an edited message to the message listener.
 */
class RecognizeCreateDialogFragment : BaseDialogFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var categoryAdapter: RecognitionCategoryAdapter

    @Inject
    lateinit var assigneeItemLayout: AvatarRowCalculator

    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    private lateinit var createViewModel: RecognizeCreateViewModel

    /**
     * Only MODE_EDIT and MODE_NUDGE are tested. Any other value, MORE_DETAILS included, follows
     * the create path, which uses request when one is present.
     */
    private var mode = MODE_CREATE
    /**
     * The recognition being edited; only its id and message are used here.
     */
    private var item: RecognizeListItem? = null
    /**
     * Quick-create request. It supplies the people, teams, message, category name and recognition
     * type.
     */
    private var request: RecognizeCreateRequest? = null
    private var assigneeSource: String? = null
    private var taskTeamId: Long? = null
    private var createNudgeUserRequest: CreateNudgeUserRequest? = null

    private val categories = ArrayList<RecognitionCategoryResponseObject>()
    /**
     * People chosen so far. The picker result replaces the list as a whole, and it is written to
     * saved state.
     */
    private var assignees = ArrayList<AssigneeResponseListItem>()
    /**
     * Last error snackbar, dismissed when the form is sent again.
     */
    private var snackbar: Snackbar? = null

    /**
     * A single listener: every alias setter below replaces this one value, so the last one set
     * wins. Neither listener is kept in arguments or saved state, so after recreation both stay
     * null unless set again.
     */
    private var onRecognitionsCreated: ((List<RecognizeListItem>?) -> Unit)? = null
    private var onMessageUpdated: ((String?) -> Unit)? = null

    companion object FACTORY {
        private val TAG = RecognizeCreateDialogFragment::class.java.simpleName
        const val MODE_CREATE = "CREATE"
        const val MODE_EDIT = "EDIT"
        const val MODE_MORE_DETAILS = "MORE_DETAILS"
        const val MODE_NUDGE = "NUDGE"
        private const val REQUEST_PEOPLE = 1021
        private const val TYPE_INDIVIDUALS = "INDIVIDUALS"

        /**
         * item and mode "EDIT" edit that recognition; request with mode "MORE_DETAILS" fills the
         * form; assigneeSource, taskTeamId and createNudgeUserRequest make a nudge; none makes a
         * blank form.
         */
        fun create(
            item: RecognizeListItem? = null,
            mode: String? = null,
            request: RecognizeCreateRequest? = null,
            assigneeSource: String? = null,
            taskTeamId: Long? = null,
            createNudgeUserRequest: CreateNudgeUserRequest? = null
        ): RecognizeCreateDialogFragment {
            val fragment = RecognizeCreateDialogFragment()
            fragment.arguments = Bundle().apply {
                // A given mode wins; without one, a nudge source alone selects NUDGE.
                putString("mode", mode ?: if (assigneeSource != null) MODE_NUDGE else MODE_CREATE)
                putParcelable("item", item)
                putParcelable("request", request)
                putString("assigneeSource", assigneeSource)
                // Put only when present, because a Bundle long cannot be null; onCreate checks the
                // key to get null back.
                taskTeamId?.let { putLong("taskTeamId", it) }
                putParcelable("createNudgeUserRequest", createNudgeUserRequest)
            }
            return fragment
        }

        fun newInstance(item: RecognizeListItem? = null, mode: String? = null): RecognizeCreateDialogFragment =
            create(item, mode)
    }

    /** Told the recognitions the server created. */
    fun setOnRecognitionsCreated(listener: ((List<RecognizeListItem>?) -> Unit)?) {
        onRecognitionsCreated = listener
    }

    fun setOnRecognitionSaved(listener: ((List<RecognizeListItem>?) -> Unit)?) = setOnRecognitionsCreated(listener)

    fun setOnRecognizeListReady(listener: ((List<RecognizeListItem>?) -> Unit)?) = setOnRecognitionsCreated(listener)

    fun setOnRecognizeCreatedListener(listener: ((List<RecognizeListItem>?) -> Unit)?) = setOnRecognitionsCreated(listener)

    /** Told the new message after an edit is saved. */
    fun setOnMessageUpdated(listener: ((String?) -> Unit)?) {
        onMessageUpdated = listener
    }

    fun setEditMessageCallback(listener: ((String?) -> Unit)?) = setOnMessageUpdated(listener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            mode = args.getString("mode") ?: MODE_CREATE
            item = args.getParcelable("item")
            request = args.getParcelable("request")
            assigneeSource = args.getString("assigneeSource")
            // containsKey tells a missing team id apart from a stored value, 0 included.
            taskTeamId = if (args.containsKey("taskTeamId")) args.getLong("taskTeamId") else null
            createNudgeUserRequest = args.getParcelable("createNudgeUserRequest")
        }
        // Scoped to this dialog, so its selected-assignee and team lists belong to this dialog
        // alone.
        createViewModel = ViewModelProvider(this, viewModelFactory)[RecognizeCreateViewModel::class.java]
        // people chosen in the quick-create dialog come along in its request
        request?.users?.filterNotNull()?.let { assignees = ArrayList(it) }
        // Saved state, when present, replaces the request's people, so choices made in the picker
        // survive recreation.
        savedInstanceState?.getParcelableArrayList<AssigneeResponseListItem>("assignees")?.let { assignees = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("assignees", assignees)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_recognize_create, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_recognize_create_close).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.btn_recognize_create_submit).setOnClickListener { submit() }
        val messageView = view.findViewById<EditText>(R.id.et_recognize_create_message)
        // EDIT skips setupAssigneeRow and fetchCategories, so categories stay empty, and validate
        // skips those checks in this mode.
        if (mode == MODE_EDIT) {
            view.findViewById<TextView>(R.id.tv_recognize_create_title).setText(R.string.recognize_edit_title)
            messageView.setText(item?.message)
            // only the message of a recognition can be edited
            view.findViewById<View>(R.id.layout_recognize_create_people).visibility = View.GONE
            view.findViewById<View>(R.id.rv_recognize_create_category).visibility = View.GONE
        } else {
            // The message comes from the quick-create request; with no request the box stays
            // empty.
            request?.message?.let { messageView.setText(it) }
            setupAssigneeRow()
            fetchCategories()
        }
    }

    private fun fetchCategories() {
        val view = requireView()
        // Shown until the response arrives, on success and on failure.
        view.findViewById<ProgressBar>(R.id.progress_bar_recognize_create).visibility = View.VISIBLE
        createViewModel.fetchCategories().observe(this) { response ->
            view.findViewById<ProgressBar>(R.id.progress_bar_recognize_create).visibility = View.GONE
            // Success needs a response, no error flag and status code 1000; anything else shows
            // the error layout.
            if (response != null && !response.isError && response.data?.status?.code == 1000) {
                categories.clear()
                response.data?.responseObject?.let { categories.addAll(it) }
                // the category of the quick-create request, else the default one, else the first
                val preset = categories.indexOfFirst { it.name == request?.category }
                    .takeIf { it >= 0 } ?: categories.indexOfFirst { it.isDefault == true }.coerceAtLeast(0)
                // Example: if the request's category is at index 2, this gives 2. With no match
                // and the default at index 1, it gives 1. With neither, indexOfFirst gives -1,
                // which is raised to 0.
                categoryAdapter.selectedPosition = preset
                view.findViewById<RecyclerView>(R.id.rv_recognize_create_category).apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = categoryAdapter
                }
                categoryAdapter.setItems(categories)
            } else {
                // The tag is the action that onRetryWith matches to fetch again. isServerError is
                // true when the server sent a status.
                showErrorLayout(
                    view.findViewById(R.id.layout_error_recognize_create),
                    response?.data?.status?.desc,
                    isServerError = response?.data?.status != null,
                    tag = "ACTION_FETCH_CATEGORY"
                )
            }
        }
    }

    private fun setupAssigneeRow() {
        val row = requireView().findViewById<RecyclerView>(R.id.rv_recognize_create_assignee)
        val addView = requireView().findViewById<FrameLayout>(R.id.layout_recognize_add_assignee)
        addView.setOnClickListener { openPeoplePicker() }
        // Posted so the binding runs on a later main-thread pass. It runs again after every picker
        // result.
        row.post {
            row.layoutManager = LinearLayoutManager(row.context, LinearLayoutManager.HORIZONTAL, false)
            // The row takes AssigneesItem, so each picked person is converted first.
            assigneeItemLayout.bindViews(row, addView, row, assignees.map { it.toAssigneesItem() })
            assigneeItemLayout.setShowMoreIndicator(true)
            assigneeItemLayout.setAdapterDialogInterface { openPeoplePicker() }
            assigneeItemLayout.calculateItemCount()
            assigneeItemLayout.setupAdapter()
        }
    }

    /**
     * Only the customer id, user id, name, image and status are carried over.
     */
    private fun AssigneeResponseListItem.toAssigneesItem() = AssigneesItem(
        customerId = customerId,
        userId = userId,
        userDetails = UserDetails(name = name, userId = userId, profileImg = profileImg, status = status)
    )

    private fun openPeoplePicker() {
        val intent = Intent(requireActivity(), PeopleActivity::class.java)
        intent.putExtra("PeopleType", 2)
        // The current choice goes to the picker as its selected list.
        intent.putParcelableArrayListExtra("selectedAssigneeList", ArrayList<Parcelable>(assignees))
        intent.putExtra("peopleSearchTitle", getString(R.string.select_individuals))
        if (mode == MODE_NUDGE) {
            // the picker lists the people of the team the nudge is about
            assigneeSource?.let { intent.putExtra("getUserType", AssigneeSource.valueOf(it)) }
            taskTeamId?.let { intent.putExtra("teamId", it) }
            intent.putExtra("NUDGE_USER_REQUEST", createNudgeUserRequest)
        }
        // The result comes back to onActivityResult under REQUEST_PEOPLE.
        startActivityForResult(intent, REQUEST_PEOPLE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or a result without the list, keeps the current people.
        if (requestCode == REQUEST_PEOPLE && resultCode == Activity.RESULT_OK) {
            data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")?.let {
                // The list is replaced as a whole, then the row is bound again.
                assignees = it
                requireView().findViewById<TextView>(R.id.tv_recognize_create_people_error).visibility = View.GONE
                setupAssigneeRow()
            }
        }
    }

    /** Checks every field at once, so all errors show together. */
    private fun validate(message: String): Boolean {
        val view = requireView()
        var valid = true
        val messageError = view.findViewById<TextView>(R.id.tv_recognize_create_message_error)
        messageError.visibility = if (message.isBlank()) View.VISIBLE else View.GONE
        if (message.isBlank()) valid = false
        if (mode != MODE_EDIT) {
            // Teams from the quick-create request count as recipients, so a team-only request
            // passes with no picked people.
            val hasPeople = assignees.isNotEmpty() || !request?.teams.isNullOrEmpty()
            view.findViewById<TextView>(R.id.tv_recognize_create_people_error).visibility =
                if (hasPeople) View.GONE else View.VISIBLE
            // The check also fails while no categories have loaded, for example after a failed
            // fetch.
            if (!hasPeople || categories.isEmpty()) valid = false
        }
        return valid
    }

    private fun submit() {
        val message = requireView().findViewById<EditText>(R.id.et_recognize_create_message).text?.toString() ?: ""
        if (!validate(message)) return
        // Hides the previous error before the new request is sent.
        snackbar?.dismiss()
        if (mode == MODE_EDIT) updateMessage(message) else createRecognitions(message)
    }

    private fun createRecognitions(message: String) {
        // The view model's lists are filled in place; if a getter returns null, that list is
        // skipped.
        createViewModel.getSelectedAssignees()?.apply { clear(); addAll(assignees) }
        createViewModel.getSelectedTeams()?.apply { clear(); request?.teams?.filterNotNull()?.let { addAll(it) } }
        // The category is the one at selectedPosition; an index outside the list gives a null
        // name.
        val category = categories.getOrNull(categoryAdapter.selectedPosition)?.name
        // Without a quick-create request, the type is individuals.
        val type = request?.recognitionType ?: TYPE_INDIVIDUALS
        showLoader()
        createViewModel.createRecognition(message, category, type).observe(this) { response ->
            dismissLoader()
            if (response != null && !response.isError && response.data?.status?.code == 1000) {
                // The listener gets the server's list before the global notification is posted and
                // the dialog closes.
                onRecognitionsCreated?.invoke(response.data?.recognizeList)
                // screens that list recognitions reload
                mGlobalNotificationServerImpl.postNotification(
                    "GLOBAL_RECOGNITION_MODULE",
                    "GLOBAL_RECOGNITION_LIST_DATA_WORKFLOW",
                    actionType = "GLOBAL_NOTIFICATION_ADD"
                )
                dismiss()
            } else {
                // The tag marks which request failed, but onSnackRetryWith resubmits for either
                // tag.
                snackbar = showSnackbar(
                    requireView().findViewById(R.id.sv_recognize_create),
                    response?.data?.status?.desc,
                    isServerError = response?.data?.status != null,
                    tag = "create"
                )
            }
        }
    }

    private fun updateMessage(message: String) {
        showLoader()
        // On success, only the edited text goes to the listener, not the server's response.
        createViewModel.updateRecognition(item?.id, message).observe(this) { response ->
            dismissLoader()
            if (response != null && !response.isError && response.data?.status?.code == 1000) {
                onMessageUpdated?.invoke(message)
                dismiss()
            } else {
                snackbar = showSnackbar(
                    requireView().findViewById(R.id.sv_recognize_create),
                    response?.data?.status?.desc,
                    isServerError = response?.data?.status != null,
                    tag = "update"
                )
            }
        }
    }

    override fun onRetryWith(action: String?) {
        // Only the category fetch can be retried from the error layout; any other action does
        // nothing here.
        if (action == "ACTION_FETCH_CATEGORY") {
            requireView().findViewById<View>(R.id.layout_error_recognize_create).visibility = View.GONE
            fetchCategories()
        }
    }

    override fun onSnackRetryWith(action: String?) {
        // Resubmits from the current form: the message is read and validated again, and the mode
        // chooses between create and update.
        submit()
    }
}
