/*
 * Shows a dialog for recording or editing a one2one with another user: the recorded date and time,
 * private and shared notes, linked action items and status tags. onCreate reads the arguments into
 * contentItem, type, ownerUser and yesNoFlag and builds two view models; onViewCreated then sets
 * up the pickers, toolbar, bound views and date/time clicks. Saving copies contentItem into
 * draftContent, overwrites it with the current inputs and sends it through One2OneRecordViewModel;
 * a completed record closes the dialog while a draft keeps it open. Action items live in two
 * lists, contentItem.actions and newActions, which ActionItemsAdapter shows as one list, so
 * adapter positions are mapped back through adjustActionIndex. Failed calls show a retry snackbar
 * whose tag tells onSnackRetryWith which call to repeat.
 */
package com.elvavel.app.features.one2one.view.dialogfragment

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.createTimePickerDialog
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.isNullOrEmpty
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.UiExtensions.resetTimeToStartOfTheDay
import com.elvavel.app.base.util.safe
import com.elvavel.app.base.util.setMaxDateFromCalendar
import com.elvavel.app.base.util.UiExtensions.showTextError
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.complaints.event.RxUpdateEvent2
import com.elvavel.app.features.one2one.model.getone2onedetail.ActionsItem
import com.elvavel.app.features.one2one.model.getone2onedetail.NotesItem
import com.elvavel.app.features.one2one.model.getone2onedetail.One2OneDetailContentItem
import com.elvavel.app.actionitems.ActionItemsAdapter
import com.elvavel.app.actionitems.SharedNotesAdapter
import com.elvavel.app.di.presentation.One2OneRecordViewModel
import com.elvavel.app.features.task.model.update.TaskUpdateRequestToList
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment
import com.elvavel.app.task.viewmodel.TaskListViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.NonScrollableLayoutManager
import com.elvavel.app.utils.RxBus
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

/**
 * Both lateinit injected fields must be set before use: initViewModel reads viewModelFactory in
 * onCreate, and mCustomPreference is read on first use of currentUser.
 */
class One2OneRecordDialogFragment : BaseDialogFragment("One2OneRecordDialogFragment") {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    private lateinit var mOne2OneRecordViewModel: One2OneRecordViewModel

    private lateinit var mTaskListViewModel: TaskListViewModel

    /**
     * Read once, on first use, from the preference key USER_OBJECT; its userProfile.userId decides
     * which shared note belongs to the current user, and its profile fills the user info when
     * contentItem has none.
     */
    private val currentUser: User? by lazy {
        mCustomPreference.getObject("USER_OBJECT", User::class.java)
    }

    /**
     * Stays false until a date or time is picked; a date pick made while it is false calls
     * resetTimeToStartOfTheDay, and later date picks keep the time already chosen.
     */
    private var dateChanged: Boolean = false
    private var dateSetListener: DatePickerDialog.OnDateSetListener? = null
    private var timeSetListener: TimePickerDialog.OnTimeSetListener? = null
    /**
     * The recorded date and time being edited; it starts at now, may take the item's recordDate in
     * initCalendarFromItem, and is sent as recordDate on every save.
     */
    private var calendarSelectedRecordedDate: Calendar = Calendar.getInstance(TimeZone.getDefault())
    private var resultCallback: ((Boolean) -> Unit)? = null

    /**
     * Rebuilt by collectRecord just before each button save; after a successful draft save it is
     * replaced by the server's response object, and a snackbar retry resends whatever it holds.
     */
    private var draftContent: One2OneDetailContentItem? = null
    /**
     * Value 3 selects the edit title and, when pendingOnUser is not true, hides the draft button
     * and opens action forms as edit-only.
     */
    private var type: Int = 0
    private var contentItem: One2OneDetailContentItem? = null
    private var ownerUser: UserWithId? = null

    /**
     * Passed from the YES_NO_BOOLEAN argument into isMyOne2One of every record this dialog saves.
     */
    private var yesNoFlag: Boolean = false

    private var actionAdapter: ActionItemsAdapter? = null
    private var snackbar: Snackbar? = null
    /**
     * Together with draftFlag, this holds the row and checked state of the last check toggle, so a
     * markAsComplete retry can repeat the same call; -1 means no row.
     */
    private var selectedActionIndex: Int = -1
    private var draftFlag: Boolean = false

    /**
     * Adapter position of the saved action last opened in task detail; onActivityResult writes the
     * returned task back into that row.
     */
    private var selectedNewIndex = -1


    /**
     * Fills every field from contentItem and wires the list and button listeners; requireView
     * throws if the view is not created yet, so this only runs from onViewCreated.
     */
    private fun bindViews() = requireView().run {
        val sharedNotes = ArrayList<NotesItem>()
        findViewById<TextView>(R.id.tv_one2one_record_with_label)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.holder_one2one_record_with)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_one2one_record_with)?.text =
                ownerUser?.name.safe({ it }, { hostContext.getString(R.string.empty_string) })
        findViewById<ProfileImageView>(R.id.iv_one2one_record_with)?.bindUserProfile(
            ownerUser?.imageUrl,
            ownerUser?.name,
            helper
        )
        findViewById<TextView>(R.id.tv_one2one_record_appraisal_tag)?.run {
            visibility = if (contentItem?.isLinkedToAppraisal == true) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.tv_one2one_record_save_as_draft_tag)?.run {
            visibility = if (contentItem?.isDraft == true) View.VISIBLE else View.GONE
        }
        // With a status, the label and chip are shown with text from helper and a background from
        // getStatusDrawable; without one, both are hidden.
        contentItem?.status.safe({
            findViewById<TextView>(R.id.tv_one2one_record_status_label)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_one2one_record_status)?.run {
                visibility = View.VISIBLE
                text = helper.getPhaseStatusLabel(hostContext, it)
                background = getStatusDrawable(hostContext, it)
            }
        }, {
            findViewById<TextView>(R.id.tv_one2one_record_status_label)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_one2one_record_status)?.visibility = View.GONE
        })

        contentItem?.pendingOnText.safe({
            findViewById<TextView>(R.id.tv_one2one_record_status_description)?.run {
                visibility = View.VISIBLE
                // PH_O2O_YOU is shown as the localized word for you, any other pending name as it
                // is, and a null result falls back to a long dash.
                text = hostContext.getString(
                    R.string.one2one_home_pending_on_name,
                    (if (it == "PH_O2O_YOU") hostContext?.getString(R.string.you) else it)
                        ?: hostContext.getString(R.string.long_dash)
                )
            }
        }, {
            findViewById<TextView>(R.id.tv_one2one_record_status_description)?.visibility = View.GONE
        })

        contentItem?.cycleInfoModel?.cycleName.safe({
            findViewById<TextView>(R.id.tv_one2one_record_linked_cycle_label)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_one2one_record_linked_cycle)?.run {
                visibility = View.VISIBLE
                text = it
            }
        }, {
            findViewById<TextView>(R.id.tv_one2one_record_linked_cycle_label)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_one2one_record_linked_cycle)?.visibility = View.GONE
        })

        // The current user's own shared note goes into the input, the others into the list
        if (!contentItem?.sharedNotes.isNullOrEmpty()) {
            contentItem?.sharedNotes?.forEach { note ->
                if (note != null && !note.note.isNullOrBlank()) {
                    if (note.userInfo?.id == currentUser?.userProfile?.userId) {
                        findViewById<EditText>(R.id.et_one2one_record_shared_note)?.setText(note.note)
                    } else {
                        sharedNotes.add(note)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_one2one_record_shared_notes)?.run {
            if (sharedNotes.isNotEmpty()) {
                visibility = View.VISIBLE
                setupSharedNotesList(sharedNotes)
            } else {
                visibility = View.GONE
            }
        }

        findViewById<EditText>(R.id.et_one2one_record_private_note)?.setText(contentItem?.privateNote?.note)

        // Saved actions are flagged as saved and new ones as drafts; each draft is validated now
        // so isFormValid and the adapter see a current isValid flag.
        contentItem?.actions?.forEach {
            it?.isDraftItem = false
        }
        contentItem?.newActions?.forEach {
            it?.isDraftItem = true
            validateActionItem(it)
        }

        // Null lists become empty lists so the adapter and the add and removeAt calls here and in
        // openCreateTask always have a list to work on.
        if (contentItem?.actions == null) {
            contentItem?.actions = arrayListOf()
        }
        if (contentItem?.newActions == null) {
            contentItem?.newActions = arrayListOf()
        }

        actionAdapter = ActionItemsAdapter(helper)
        findViewById<RecyclerView>(R.id.rv_one2one_record_actions)?.layoutManager =
                NonScrollableLayoutManager(hostContext)
        actionAdapter?.setItems(contentItem?.actions, contentItem?.newActions)
        actionAdapter?.setMenuVisible(true)
        // Row click: positions below actions.size are saved actions, opened in task detail; later
        // positions are drafts, opened in the create form. With 2 saved actions, position 1 opens
        // that task and position 4 edits newActions[1].
        actionAdapter?.setRowAndMenuClickListeners({
            if (it != -1) {
                if (it < (contentItem?.actions?.size ?: 0)) {
                    selectedNewIndex = it
                    contentItem?.actions?.get(it)?.entityId?.let {
                        openTaskDetail(it)
                    }
                } else {
                    openCreateTask(it)
                }
            }
        }, {
            // Menu click removes a draft. With no saved actions, list index and adapter position
            // match, so a single removal notice is enough; otherwise the whole list is redrawn.
            if (it != -1) {
                val index = adjustActionIndex(it)
                contentItem?.newActions?.removeAt(index)
                if ((contentItem?.actions?.size ?: 0) == 0) {
                    actionAdapter?.notifyItemRemoved(it)
                } else {
                    actionAdapter?.notifyDataSetChanged()
                }
            }
        })
        // Toggling a saved action's check sends the new completion state at once; the row and
        // state are stored first so a retry can send them again.
        actionAdapter?.setOnCheckChanged { index, check ->
            selectedActionIndex = index
            draftFlag = check
            if (index != -1) {
                val actionId = contentItem?.actions?.get(index)?.entityId
                if (actionId != null) {
                    clearLoader()
                    markActionComplete(actionId, check, index)

                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_one2one_record_actions)?.adapter = actionAdapter

        findViewById<LinearLayout>(R.id.holder_one2one_record_add_action)?.setOnClickListener {
            logCategoryEvent("one2one_action", "create_action_item", "One2one")
            // -1 tells openCreateTask to open an empty form for a new draft action.
            openCreateTask(-1)

        }

        // Same condition as isEditOnly in openCreateTask: the draft button is hidden and the main
        // button only saves.
        if (contentItem?.pendingOnUser != true && type == 3) {
            findViewById<TextView>(R.id.btn_one2one_record_left)?.visibility = View.GONE
            findViewById<TextView>(R.id.btn_one2one_record_right)?.text = getString(R.string.save)
        }

        // Saving as draft skips isFormValid, so a future date or incomplete actions are still
        // sent; collectRecord must run before isDraft is set because it replaces draftContent.
        findViewById<TextView>(R.id.btn_one2one_record_left)?.setOnClickListener {
            logCategoryEvent("one2one_action", "save_draft_click", "One2one")
            clearLoader()
            collectRecord()
            draftContent?.isDraft = true
            createOne2One()
        }

        // Completing only proceeds when isFormValid passes, and sends the record with isDraft
        // false.
        findViewById<TextView>(R.id.btn_one2one_record_right)?.setOnClickListener {
            logCategoryEvent("one2one_action", "complete_one2one", "One2one")
            if (isFormValid()) {
                clearLoader()
                collectRecord()
                draftContent?.isDraft = false
                createOne2One()
            }
        }

    }


    /**
     * Returns false when the recorded time is later than now or any draft action is not valid; it
     * shows or clears the date error and redraws the draft rows so they can show their state.
     */
    private fun isFormValid(): Boolean = requireView().run {
        var isValid = true
        if (calendarSelectedRecordedDate.timeInMillis > Calendar.getInstance().timeInMillis) {
            isValid = false
            showTextError(
                findViewById<TextView>(R.id.tv_one2one_record_date_time_error),
                getString(R.string.error_one2one_schedule_recorded_date_invalid)
            )
        } else {
            showTextError(findViewById<TextView>(R.id.tv_one2one_record_date_time_error), null)
        }

        var isActionItemValid = true
        val size = contentItem?.newActions?.size ?: 0
        for (i in 0 until size) {
            if (contentItem?.newActions?.get(i)?.isValid != true) {
                isActionItemValid = false
                break
            }
        }
        if (!isActionItemValid) {
            isValid = false
            if (!contentItem?.newActions.isNullOrEmpty()) {
                // Draft rows start after the saved rows plus one more row when there are saved
                // rows; with 2 saved and 3 draft actions the redrawn range is positions 3 to 5,
                // with payload 1.
                val firstNewActionPosition =
                    if ((contentItem?.actions?.size ?: 0) == 0) 0 else ((contentItem?.actions?.size
                        ?: 0) + 1)
                actionAdapter?.notifyItemRangeChanged(
                    firstNewActionPosition,
                    size,
                    1
                )
            }
        }

        isValid
    }

    /**
     * Sends one saved action's completion state. A reply whose status code is not 1000, an error
     * or a null reply puts the row back to the opposite state and shows a snackbar tagged
     * markAsComplete; code 1000 keeps the state and stamps now as the completion time.
     */
    private fun markActionComplete(actionId: Long, status: Boolean, position: Int) {
        dismissSnackbar(snackbar)
        mTaskListViewModel.setCompleted(actionId, status)
            .observe(this@One2OneRecordDialogFragment, Observer { it ->
                dismissLoader()
                if (it != null && it.isError.not()) {
                    if (it.data?.status?.code != 1000) {
                        actionAdapter?.setItemCompleted(position, !status)
                        snackbar = showRetrySnackbar(
                            parentView = requireView().findViewById<ConstraintLayout>(R.id.root_on2one_record),
                            message = it.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            showRetry = true,
                            tag = "markAsComplete"
                        )
                    } else {
                        actionAdapter?.setItemCompleted(
                            position,
                            status,
                            Calendar.getInstance().timeInMillis
                        )
                    }
                } else {
                    actionAdapter?.setItemCompleted(position, !status)
                    snackbar = showRetrySnackbar(
                        parentView = requireView().findViewById<ConstraintLayout>(R.id.root_on2one_record),
                        duration = Snackbar.LENGTH_LONG,
                        tag = "markAsComplete"
                    )
                }
            })
    }

    /**
     * Request code 1012 is what onActivityResult matches to put the edited task back into the
     * list.
     */
    private fun openTaskDetail(taskId: Long) {
        val intent = Intent(storedContext, TaskDetailActivity::class.java)
        intent.putExtra("taskID", taskId)
        startActivityForResult(
            intent,
            1012
        )
    }

    /**
     * formIndex -1 opens an empty form; any other value is an adapter position mapped to
     * newActions through adjustActionIndex. The form's result appends a new draft, copies
     * assignedTo, dueDate, isValid and title into the edited draft, or, when null, removes that
     * draft.
     */
    private fun openCreateTask(formIndex: Int) {
        val isEditOnly =
            contentItem?.pendingOnUser != true && type == 3
        val dialogFragment = if (formIndex == -1) {
            TaskCreateDialogFragment.newInstance(type = "ONE2ONE", yesNoBoolean = isEditOnly)
        } else {
            TaskCreateDialogFragment.newInstance(
                type = "ONE2ONE",
                contentItem = contentItem?.newActions?.get(adjustActionIndex(formIndex)),
                yesNoBoolean = isEditOnly
            )
        }
        dialogFragment.setOnActionItemListener {
            if (formIndex == -1) {
                if (it != null) {
                    it.isDraftItem = true
                    contentItem?.newActions?.add(it)
                    actionAdapter?.notifyDataSetChanged()
                }
            } else {
                val index = adjustActionIndex(formIndex)
                it.safe({
                    contentItem?.newActions?.get(index)?.assignedTo = it.assignedTo
                    contentItem?.newActions?.get(index)?.dueDate = it.dueDate
                    contentItem?.newActions?.get(index)?.isValid = it.isValid
                    contentItem?.newActions?.get(index)?.title = it.title
                    actionAdapter?.notifyItemChanged(formIndex)
                }, {
                    contentItem?.newActions?.removeAt(index)
                    // formIndex equals index only when there are no saved actions, so only then
                    // does a single removal notice match the adapter.
                    if (formIndex == index) {
                        actionAdapter?.notifyItemRemoved(formIndex)
                    } else {
                        actionAdapter?.notifyDataSetChanged()
                    }
                })
            }
        }
        dialogFragment.show(hostActivity.supportFragmentManager, "CreateTaskDialogFragment")
    }

    /**
     * Does nothing when ownerUser or its id is null. A reply with code 1000 counts as success: the
     * callback gets true, the dialog closes or stays per the draft flag, and RxBus publishes
     * RxUpdateEvent2; any other reply shows a retry snackbar tagged create.
     */
    private fun createOne2One() {
        ownerUser?.id?.let { userId ->
            snackbar?.let { if (it.isShown) it.dismiss() }
            logError("One2OneRecordDialogFragment", "", "CREATE", lifecycle.currentState)
            mOne2OneRecordViewModel.recordOne2One(userId.toLong(), draftContent)
                    .observe(this, Observer {
                        dismissLoader()

                        logError(
                            "One2OneRecordDialogFragment",
                            "",
                            "statusCode: ${it?.data?.status?.code}  CREATE",
                            lifecycle.currentState
                        )
                        if (it != null && it.isError.not()) {
                            if (it.data?.status?.code != 1000) {
                                snackbar = showRetrySnackbar(
                                    parentView = requireView().findViewById<ConstraintLayout>(R.id.root_on2one_record),
                                    message = it.data?.status?.desc,
                                    duration = Snackbar.LENGTH_LONG,
                                    showRetry = true,
                                    tag = "create"
                                )

                            } else {
                                resultCallback?.invoke(true)
                                // Completing closes the dialog. A draft keeps it open, and
                                // contentItem takes the server's id, so later saves, which copy
                                // contentItem, update that record.
                                if (draftContent?.isDraft != true) {
                                    dismiss()
                                } else {
                                    draftContent = it.data?.responseObject
                                    draftContent?.id?.let { id -> contentItem = contentItem?.copy(id = id) }
                                    showSnackBar(
                                        requireView().findViewById<ConstraintLayout>(R.id.root_on2one_record),
                                        message = getString(R.string.success_one2one_draft),
                                        duration = 1
                                    ).show()
                                }

                                // rx event
                                RxBus.publish(RxUpdateEvent2())
                            }
                        } else {
                            snackbar = showRetrySnackbar(
                                parentView = requireView().findViewById<ConstraintLayout>(R.id.root_on2one_record),
                                duration = Snackbar.LENGTH_LONG,
                                tag = "create"
                            )
                        }
                    })
        }

    }

    /**
     * Type 3 shows the edit title; any other value, including the default 0, shows the record
     * title.
     */
    private fun updateToolbarTitle() {
        val stringId = when (type) {
            3 -> R.string.title_one2one_edit
            else -> R.string.title_one2one_record
        }
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(stringId)
    }


    /**
     * Formats the selected calendar with helper's date format; updateTimeText does the same with
     * the time format.
     */
    private fun updateDateText() = requireView().run {
        findViewById<TextInputEditText>(R.id.et_one2one_record_date)?.setText(
            helper.getDateFormat().format(calendarSelectedRecordedDate.time)
        )
    }


    /**
     * Starts from a copy of contentItem, or an empty item when contentItem is null, and overwrites
     * the record fields with the current inputs. Only the buttons call it, so a snackbar retry
     * sends the inputs as they were at the failed save.
     */
    private fun collectRecord() {
        draftContent = if (contentItem != null)
            contentItem!!.copy() else One2OneDetailContentItem()
        draftContent?.isMyOne2One = yesNoFlag
        draftContent?.isLinkedToAppraisal = contentItem?.isLinkedToAppraisal ?: false
        draftContent?.recordDate = calendarSelectedRecordedDate.timeInMillis
        draftContent?.privateNote = getPrivateNoteInput()
        draftContent?.sharedNotes = getSharedNotesInput()
        draftContent?.userInfo = getUserInfoInput()
    }

    private fun updateTimeText() = requireView().run {
        findViewById<TextInputEditText>(R.id.et_one2one_record_time)?.setText(
            helper.getTimeFormat().format(calendarSelectedRecordedDate.time)
        )
    }

    /**
     * Maps the four known status strings to coloured backgrounds; any other status gets the accent
     * background.
     */
    private fun getStatusDrawable(context: Context, status: String): Drawable? =
        when (status) {
            "SCHEDULED" -> ContextCompat.getDrawable(context, R.drawable.background_corner_fill_orange_1)
            "IN_PROGRESS" -> ContextCompat.getDrawable(context, R.drawable.background_corner_fill_orange_3)
            "PENDING" -> ContextCompat.getDrawable(context, R.drawable.background_corner_fill_orange)
            "COMPLETED" -> ContextCompat.getDrawable(context, R.drawable.background_corner_fill_green)
            else -> ContextCompat.getDrawable(context, R.drawable.background_corner_fill_accent)
        }

    /**
     * contentItem falls back to an empty item when content is missing but stays null with no
     * arguments at all; TYPE defaults to 0 and YES_NO_BOOLEAN to false as Bundle defaults.
     */
    private fun readArguments() {
        arguments?.let {
            contentItem = it.getParcelable("content") ?: One2OneDetailContentItem()
            type = it.getInt("TYPE")
            ownerUser = it.getParcelable("ONE2ONEOFUSER")
            yesNoFlag = it.getBoolean("YES_NO_BOOLEAN")
        }
    }

    /**
     * Converts an adapter position in the combined list to an index in newActions. With saved
     * actions the drafts follow the saved rows and one extra row, so with 3 saved actions position
     * 5 is index 1; with none, position and index are equal.
     */
    private fun adjustActionIndex(position: Int): Int {
        var index = position
        val size = contentItem?.actions?.size ?: 0
        if (size != 0) index = (index - size) - 1
        return index
    }

    /**
     * Writes the trimmed text into the item's existing private note object and returns that
     * object, or builds a new note with getUserInfoInput; an empty field gives an empty note text,
     * not null.
     */
    private fun getPrivateNoteInput(): NotesItem? = requireView().run {
        val noteText = findViewById<EditText>(R.id.et_one2one_record_private_note)?.text?.trim()?.toString()
        contentItem?.privateNote.safe({
            it.note = noteText.orEmpty()
            it
        }, {
            NotesItem(userInfo = getUserInfoInput(), note = noteText.orEmpty())
        })
    }


    /**
     * Keeps every other user's note in order, blank ones included, and puts the current user's
     * note last, copied with the new text or newly built when there was none. Example: notes from
     * A, me and B become A, B, me; with no shared notes the list holds only the user's note.
     */
    private fun getSharedNotesInput(): List<NotesItem?> = requireView().run {
        val noteText = findViewById<EditText>(R.id.et_one2one_record_shared_note)?.text?.trim()?.toString()
        val newList = arrayListOf<NotesItem?>()
        var hasOwnNote = false
        var ownNote: NotesItem? = null
        contentItem?.sharedNotes.safe({
            for (i in 0 until it.size) {
                if (it[i]?.userInfo?.id == currentUser?.userProfile?.userId) {
                    hasOwnNote = true
                    ownNote = it[i]?.copy()
                } else {
                    newList.add(it[i])
                }
            }
            if (hasOwnNote) {
                ownNote?.note = noteText.orEmpty()
            } else {
                ownNote = NotesItem(userInfo = getUserInfoInput(), note = noteText.orEmpty())
            }
            newList.add(ownNote)
        }, {
            newList.add(NotesItem(userInfo = getUserInfoInput(), note = noteText.orEmpty()))
        })
        newList
    }

    /**
     * Uses the item's own userInfo when present, else the current user's profile image, name and
     * id.
     */
    private fun getUserInfoInput(): UserWithId? =
        contentItem?.userInfo.safe({ it }, {
            UserWithId(
                currentUser?.userProfile?.profileImg,
                currentUser?.userProfile?.name,
                currentUser?.userProfile?.userId
            )
        })

    /**
     * The date picker cannot go past today, but the time picker has no limit, so a later time
     * today is only caught by isFormValid when completing.
     */
    private fun setupDateTimeClicks() {
        requireView().run {
            findViewById<TextInputEditText>(R.id.et_one2one_record_date).setOnClickListener {
                val dialog = createDatePickerDialog(
                    hostContext,
                    calendarSelectedRecordedDate,
                    dateSetListener
                )
                dialog?.datePicker?.setMaxDateFromCalendar(Calendar.getInstance(Locale.getDefault()))
                dialog?.show()
            }
            findViewById<TextInputEditText>(R.id.et_one2one_record_time).setOnClickListener {
                createTimePickerDialog(
                    hostContext,
                    calendarSelectedRecordedDate,
                    timeSetListener
                )?.show(childFragmentManager, "StartTime")
            }
        }
    }

    /**
     * An action item is valid only with a non-blank title and an assignedTo that isNullOrEmpty
     * rejects neither as null nor empty; a null item stays untouched.
     */
    private fun validateActionItem(actionItem: ActionsItem?) {
        actionItem?.isValid = true
        if (actionItem?.title.isNullOrBlank()) {
            actionItem?.isValid = false
        }
        if (actionItem?.assignedTo.isNullOrEmpty()) {
            actionItem?.isValid = false
        }
    }

    /**
     * Shows the other users' notes in a non-scrolling list; the adapter also receives currentUser.
     */
    private fun setupSharedNotesList(notes: ArrayList<NotesItem>) = requireView().run {
        val sharedNotesAdapter = SharedNotesAdapter(helper, currentUser)
        findViewById<RecyclerView>(R.id.rv_one2one_record_shared_notes)?.run {
            layoutManager = NonScrollableLayoutManager(hostContext)
            sharedNotesAdapter.setNotes(notes)
            adapter = sharedNotesAdapter
        }
    }

    private fun initCalendarFromItem() {
        val status = contentItem?.status
        // Scheduled or pending one2ones that are not drafts keep the current time
        if ((status == "SCHEDULED" || status == "PENDING" || status == null) && contentItem?.isDraft != true) {
            calendarSelectedRecordedDate.timeInMillis = calendarSelectedRecordedDate.timeInMillis
        } else {
            // Otherwise, and for every draft, the item's recordDate is used, keeping the current
            // value when recordDate is null.
            calendarSelectedRecordedDate.timeInMillis =
                contentItem?.recordDate?.toLong() ?: calendarSelectedRecordedDate.timeInMillis
        }
    }

    /**
     * Loads the calendar from contentItem, shows it in both fields, and creates the two listeners
     * that write picked values into calendarSelectedRecordedDate and refresh both fields.
     */
    private fun setupPickers() {
        initCalendarFromItem()
        updateDateText()
        updateTimeText()
        dateSetListener =
                DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    calendarSelectedRecordedDate.set(Calendar.YEAR, year)
                    calendarSelectedRecordedDate.set(Calendar.MONTH, month)
                    calendarSelectedRecordedDate.set(Calendar.DAY_OF_MONTH, day)

                    // Only a date pick before any other date or time pick resets the time of day;
                    // once dateChanged is true, the hour and minute already chosen survive later
                    // date picks.
                    if (!dateChanged) {
                        resetTimeToStartOfTheDay(calendarSelectedRecordedDate)
                    }
                    dateChanged = true

                    updateDateText()
                    updateTimeText()
                }
        // Sets only hour and minute; seconds and milliseconds keep whatever the calendar held.
        timeSetListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->
            calendarSelectedRecordedDate.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendarSelectedRecordedDate.set(Calendar.MINUTE, minute)
            dateChanged = true

            updateDateText()
            updateTimeText()
        }
    }

    /**
     * The close icon dismisses without saving.
     */
    private fun setupToolbar() {
        requireView().run {
            findViewById<Toolbar>(R.id.toolbar)
                    .setNavigationIcon(R.drawable.ic_close_white)
        }
        updateToolbarTitle()
        requireView().run {
            findViewById<Toolbar>(R.id.toolbar)
                    .setNavigationOnClickListener { dismiss() }
        }
    }

    /**
     * Repeats the call named by the snackbar tag: markAsComplete reuses the stored
     * selectedActionIndex and draftFlag, and create resends the existing draftContent without
     * reading the inputs again.
     */
    override fun onSnackRetryWith(snackId: String?) {
        clearLoader()
        when (snackId) {
            "markAsComplete" -> {
                logError("One2OneRecordDialogFragment", "SnackBar RetryClick", "markAsComplete", lifecycle.currentState)
                if (selectedActionIndex != -1) {
                    val actionId = contentItem?.actions?.get(selectedActionIndex)?.entityId
                    if (actionId != null) {
                        markActionComplete(actionId.toLong(), draftFlag, selectedActionIndex)
                    }
                }
            }
            "create" -> {
                logError("One2OneRecordDialogFragment", "SnackBar RetryClick", "CREATE", lifecycle.currentState)
                createOne2One()
            }
        }
    }

    /**
     * The callback gets true after each successful save, draft or complete; it is never called
     * with false here.
     */
    fun setResultCallback(callback: ((Boolean) -> Unit)?) {
        resultCallback = callback
    }

    /**
     * Only RESULT_OK replies to request 1012 are handled. The returned UPDATE_MODEL becomes a new
     * ActionsItem, with assignees mapped to UserWithId and an empty list sent as null, and it is
     * handed to updateItem at selectedNewIndex through letIfBothNotNull together with the returned
     * Id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1012) {
                val taskItem: TaskUpdateRequestToList? =
                        data?.getParcelableExtra("UPDATE_MODEL")
                val updatedtaskId: Long? = data?.extras?.getLong("Id")
                val assigneeList = ArrayList<UserWithId>()
                taskItem?.assigneeList?.forEach { item ->
                    assigneeList.add(
                        UserWithId(
                            imageUrl = item.userDetails?.profileImg,
                            name = item.userDetails?.name,
                            id = item.userDetails?.userId,
                        )
                    )
                }
                updatedtaskId.letIfBothNotNull(selectedNewIndex) { _, actionIndex ->
                    actionAdapter?.updateItem(
                        actionIndex,
                        ActionsItem(
                            assignedTo = if (assigneeList.isEmpty()) null else assigneeList,
                            commentCount = taskItem?.commentCount,
                            completedOn = taskItem?.completedOn,
                            dueDate = taskItem?.dueDate,
                            isCompleted = taskItem?.status,
                            title = taskItem?.title
                        )
                    )
                }
            }
        }
    }

    /**
     * readArguments runs first so the fields it fills are set before onViewCreated binds the
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        initViewModel()
    }


    private fun initViewModel() {
        mOne2OneRecordViewModel =
                ViewModelProvider(this, viewModelFactory).get(One2OneRecordViewModel::class.java)
        mTaskListViewModel =
            ViewModelProvider(this, viewModelFactory).get(TaskListViewModel::class.java)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the host activity's inflater and no parent view.
        return hostActivity.layoutInflater.inflate(R.layout.dialog_fragment_one2one_record, null)
    }

    /**
     * Setup runs as pickers, toolbar, field binding, then date and time clicks; the click handlers
     * pass the listeners created in setupPickers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPickers()
        setupToolbar()
        bindViews()
        setupDateTimeClicks()
    }


}
