/*
 * Shows a user's huddle check-in as a three-column drag-and-drop board of due, today's and
 * upcoming tasks. loadDueTasks requests the due/in-progress result and the upcoming result
 * together. Once both are accepted, it refills three backing lists and builds the columns, their
 * adapters and the column-index map boardModels. The drag, footer and result handlers later look
 * up that map. Dropping a card in another column opens a move dialog that either stores the
 * returned task in the target row or moves the card back. Tapping a card records its column and
 * row, so the result of the detail screen updates that same row.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.deepLink.DeepLinkIntents
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.showDialog
import com.elvavel.app.features.huddle.model.HuddleMoveTaskModel
import com.elvavel.app.features.huddle.model.HuddleTaskBoardModel
import com.elvavel.app.features.huddle.model.HuddleUserCheckInContentItem
import com.elvavel.app.features.huddle.model.TaskCheckInsItem
import com.elvavel.app.features.huddle.model.TaskStatusCheckInResponse
import com.elvavel.app.features.task.model.update.TaskUpdateRequestToList
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment
import com.elvavel.app.huddle.types.TaskStatus
import com.elvavel.app.huddle.types.TaskTimeline
import com.elvavel.app.features.huddle.helper.HuddleTaskCreateFlow
import com.elvavel.app.huddle.adapter.TaskCheckInsAdapter
import com.elvavel.app.huddle.viewmodel.HuddleCheckInViewModel as HuddleCheckInVM
import com.elvavel.app.resource.Resource
import com.woxthebox.draglistview.BoardView
import com.woxthebox.draglistview.ColumnProperties
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject

class HuddleCheckInFragment : BaseFragment(TAG) {

    /**
     * Used by initViewModel during onCreate, so it has to be injected before that call; reading a
     * lateinit property before it is set throws.
     */
    @Inject
    lateinit var viewModelFactory : ViewModelProvider.Factory

    @Inject
    lateinit var appNavigator: EntitlementChecker

    @Inject
    lateinit var deepLinkHandler: DeepLinkIntents

    private var snackbar: Snackbar? = null

    /**
     * Stays 0 when the "HUDDLE_ID" argument is absent. It is sent with the due-task request and
     * passed to the task-create dialog.
     */
    private var huddleId: Long = 0L

    private lateinit var viewModel: HuddleCheckInVM

    /**
     * Read from the "content" argument. Its id is the check-in id; while it is null, loadDueTasks
     * requests nothing and the create dialog receives a null check-in id.
     */
    private var checkInContent : HuddleUserCheckInContentItem? = null

    /**
     * These adapters are only assigned in the setup*Column methods, so any code that reaches them
     * must run after a load has reached setupBoard.
     */
    lateinit var dueTaskAdapter: TaskCheckInsAdapter
    lateinit var todaysTaskAdapter: TaskCheckInsAdapter
    lateinit var upcomingTaskAdapter: TaskCheckInsAdapter
    lateinit var createTaskDialogFragment: TaskCreateDialogFragment

    /**
     * These three lists are the same objects held by the adapters and by boardModels. They are
     * cleared and refilled in place, never replaced, so every holder sees the same rows.
     */
    private var todaysTasks: ArrayList<TaskCheckInsItem> = arrayListOf()
    private var dueTasks: ArrayList<TaskCheckInsItem> = arrayListOf()
    private var upcomingTasks: ArrayList<TaskCheckInsItem> = arrayListOf()
    /**
     * Keys 0, 1 and 2 must match the order in which setupBoard adds the columns: due, today's,
     * upcoming. BoardView column indexes are looked up here directly.
     */
    private val boardModels: HashMap<Int, HuddleTaskBoardModel> = hashMapOf()

    /**
     * -1 means no card has been tapped; onActivityResult ignores results until a click listener
     * stores a real row here.
     */
    private var selectedPosition = -1
    private var selectedState: TaskTimeline = TaskTimeline.DUE

    /**
     * Read once, on first use, from preferences under "USER_OBJECT". If it is null, no list load
     * and no status update is requested.
     */
    val currentUser: User? by lazy { getCustomPreference().getObject("USER_OBJECT", User::class.java) }

    companion object {
        private val TAG = HuddleCheckInFragment::class.java.simpleName
    }

    /**
     * Both the view model and the arguments are ready before the view exists, because
     * onViewCreated starts the load that uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_huddle_checkin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load runs here rather than in onCreate because its callbacks use requireView to find
        // the board and the error layout.
        loadDueTasks()
    }

    /**
     * Retrying from the error layout repeats the whole paired request.
     */
    override fun onRetryWithName(tag: String?) {
        loadDueTasks()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 1012, the code openTaskDetail starts the detail screen
        // with, are handled, and only when a row was recorded. The update model can still be null
        // and is passed on unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1012 && selectedPosition >= 0) {
            val taskUpdateRequest : TaskUpdateRequestToList?  = data?.getParcelableExtra("UPDATE_MODEL")
            val taskId = data?.extras?.getLong("Id")
            letIfBothNotNull(taskId, selectedPosition) { taskId, selectedPosition ->
                when(selectedState){
                    TaskTimeline.DUE -> dueTaskAdapter.updateTask(selectedPosition,taskUpdateRequest)
                    TaskTimeline.IN_PROGRESS -> todaysTaskAdapter.updateTask(selectedPosition,taskUpdateRequest)
                    TaskTimeline.UPCOMING -> upcomingTaskAdapter.updateTask(selectedPosition,taskUpdateRequest)
                }
            }
        }
    }

    private fun readArguments() {
        checkInContent = arguments?.getParcelable("content")
        huddleId = arguments?.getLong("HUDDLE_ID") ?: 0L
    }

    /**
     * Reads the user, check-in and task ids for the given row and sends nothing if any of them is
     * null. The returned LiveData is observed with this fragment as owner, and TaskStatusCallback
     * writes the new status into that row and redraws it.
     */
    private fun updateTaskStatus(
        position: Int,
        status: TaskStatus,
        adapter: TaskCheckInsAdapter,
        list: ArrayList<TaskCheckInsItem>
    ) {
        val userId = currentUser?.id
        val checkInId = list[position]?.userCheckInId
        val taskId = list[position]?.id

        if (userId != null && checkInId != null && taskId != null) {
            viewModel.getTaskStatusCheckIn(userId, checkInId, taskId, status)
                .observe(this, TaskStatusCallback(list,position,adapter))
        }
    }

    private fun loadDueTasks() {
        snackbar?.dismiss()
        // The date is today's date in UTC, not local time. On a device at UTC−5 at 21:00, the
        // request already carries the next calendar day.
        val sdf = helper.getDateFormat("yyyy-MM-dd")
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val date = sdf.format(cal.timeInMillis)

        // Nothing is requested, and no error is shown, unless both the user id and the check-in id
        // are present. In the zipped pair, first is the due/in-progress result and second is the
        // upcoming result.
        letIfBothNotNull(currentUser?.id, checkInContent?.id) { userId, checkInId ->
            helper.zipLiveData(
                viewModel.getCheckInDueTasks(userId, date,huddleId),
                viewModel.getUpcomingTasks(userId,checkInId)
            ).observe(this, Observer { baseModels ->
                val dueResult = baseModels.first
                // The error layout with no message appears only when both requests failed. If just
                // one failed or returned another code, control falls to the last branch instead.
                if ((dueResult == null || dueResult.hasError()) && baseModels.second.hasError()) {
                    showErrorLayout(requireView().findViewById(R.id.layout_list_exception_view), tag = "getOneTask")
                } else if (dueResult?.data?.status?.code == 1000 && baseModels.second.data?.status?.code == 1000) {
                    // These are the same list objects the column adapters are built on in
                    // setupBoard, and they are cleared and refilled here. The board is built only after both
                    // results report code 1000.
                    dueTasks.clear()
                    todaysTasks.clear()
                    upcomingTasks.clear()
                    // Null rows are dropped from the due and in-progress arrays; the upcoming
                    // content is added as returned.
                    dueTasks.addAll(dueResult.data?.responseObject?.dueTaskCheckIns?.filterNotNull() ?: arrayListOf())
                    todaysTasks.addAll(dueResult.data?.responseObject?.inProgressTaskCheckIns?.filterNotNull() ?: arrayListOf())
                    upcomingTasks.addAll(baseModels.second.data?.responseObject?.content ?: arrayListOf())
                    setupBoard()
                } else {

                    // The message comes from the due result when its code is not 1000, falling
                    // back to a generic string. Otherwise it is the upcoming description, as
                    // given. For example, due at 1000 with upcoming failing shows the upcoming
                    // description.
                    showErrorLayout(
                        requireView().findViewById(R.id.layout_list_exception_view),
                        message = if (dueResult?.data?.status?.code != 1000) {
                            dueResult?.data?.status?.desc ?: getString(R.string.something_went_wrong)
                        } else {
                            baseModels.second.data?.status?.desc
                        },
                        tag = "getOneTask"
                    )
                }
            })
        }
    }

    /**
     * Column spacing and board edge are both 16dp. The columns are added due, today's, upcoming,
     * which fixes the indexes populateBoardModels relies on. populateBoardModels must run after
     * the three setup calls because it reads the adapters they create.
     */
    private fun setupBoard() {
        requireView().findViewById<BoardView>(R.id.board_view).setColumnSpacing(
            DimensionUtils.dpToPx(
                getBaseActivity(),
                16.0f
            )
        )

        requireView().findViewById<BoardView>(R.id.board_view).setBoardEdge(
            DimensionUtils.dpToPx(
                getBaseActivity(),
                16.0f
            )
        )
        setupDueColumn()
        setupTodaysColumn()
        setupUpcomingColumn()
        populateBoardModels()
        setupBoardListener()
    }

    private fun setupDueColumn(){
        // The adapter is built on dueTasks itself, not a copy. This is why loadDueTasks clears and
        // refills that list rather than assigning a new one.
        dueTaskAdapter = TaskCheckInsAdapter(
            dueTasks,
            R.layout.item_huddle_checkin_task,
            R.id.item_layout,
            true
        )
        // The first listener records row and column before opening details, so the later result
        // can find the row. The trailing listener forwards status changes to updateTaskStatus with
        // this column's adapter and list.
        dueTaskAdapter.setListeners(itemClickListener = { itemPosition, itemId ->
            if (itemPosition != RecyclerView.NO_POSITION && itemId != null) {
                selectedPosition = itemPosition
                selectedState = TaskTimeline.DUE
                openTaskDetail(itemId)
            }
        }) { itemPosition, status ->
            updateTaskStatus(
                itemPosition,
                status,
                dueTaskAdapter,
                dueTasks
            )
        }

        // The header is inflated without a parent and handed to the column builder, which attaches
        // it.
        val header = View.inflate(
            getBaseActivity(),
            R.layout.layout_huddle_checkin_column_header, null
        )

        val title = header.findViewById<TextView>(R.id.text)
        title.text = getString(R.string.huddle_due)
        val boardView = requireView().findViewById<BoardView>(R.id.board_view)
        boardView.addColumn(createColumnProperties(dueTaskAdapter, header))
    }

    private fun setupTodaysColumn(){
        todaysTaskAdapter = TaskCheckInsAdapter(
            todaysTasks,
            R.layout.item_huddle_checkin_task,
            R.id.item_layout,
            true
        )
        todaysTaskAdapter.setListeners(itemClickListener = { itemPosition, itemId ->
            if (itemPosition != RecyclerView.NO_POSITION && itemId != null) {
                selectedPosition = itemPosition
                selectedState = TaskTimeline.IN_PROGRESS
                openTaskDetail(itemId)
            }
        }) { itemPosition, status ->
            updateTaskStatus(
                itemPosition,
                status,
                todaysTaskAdapter,
                todaysTasks
            )
        }

        val header = View.inflate(
            getBaseActivity(),
            R.layout.layout_huddle_checkin_column_header, null
        )

        val title = header.findViewById<TextView>(R.id.text)
        title.text = getString(R.string.huddle_todays)
        val boardView = requireView().findViewById<BoardView>(R.id.board_view)
        boardView.addColumn(createColumnProperties(todaysTaskAdapter, header))
    }

    private fun setupUpcomingColumn(){
        upcomingTaskAdapter = TaskCheckInsAdapter(
            upcomingTasks,
            R.layout.item_huddle_checkin_task,
            R.id.item_layout,
            true
        )

        // Actions are hidden and the status listener is empty, so upcoming cards never call
        // updateTaskStatus.
        upcomingTaskAdapter.setShowActions(false)

        upcomingTaskAdapter.setListeners(itemClickListener = { itemPosition, itemId ->
            if (itemPosition != RecyclerView.NO_POSITION && itemId != null) {
                selectedPosition = itemPosition
                selectedState = TaskTimeline.UPCOMING
                openTaskDetail(itemId)
            }
        }) { _, _ -> }

        val header = View.inflate(
            getBaseActivity(),
            R.layout.layout_huddle_checkin_column_header, null
        )

        val title = header.findViewById<TextView>(R.id.text)
        title.text = getString(R.string.huddle_upcoming)
        val boardView = requireView().findViewById<BoardView>(R.id.board_view)
        boardView.addColumn(createColumnProperties(upcomingTaskAdapter, header))
    }

    /**
     * Each column gets its own layout manager and a newly inflated footer. Colour 0 is a fully
     * transparent ARGB value, so only the items section is tinted.
     */
    private fun createColumnProperties(taskAdapter: TaskCheckInsAdapter, header: View) = ColumnProperties.Builder
        .newBuilder(taskAdapter)
        .setLayoutManager(LinearLayoutManager(context))
        .setHasFixedItemSize(false)
        .setColumnBackgroundColor(0)
        .setItemsSectionBackgroundColor(ContextCompat.getColor(getBaseActivity(), R.color.huddle_task_board_background))
        .setHeader(header)
        .setFooter(createFooterView())
        .build()

    /**
     * Of the board callbacks, only the end of an item drag acts.
     */
    private fun setupBoardListener() {
        requireView().findViewById<BoardView>(R.id.board_view).setBoardListener(object : BoardView.BoardListener{
            override fun onItemDragStarted(column: Int, row: Int) { }

            override fun onItemChangedPosition(oldColumn: Int, oldRow: Int, newColumn: Int, newRow: Int) { }

            override fun onItemChangedColumn(oldColumn: Int, newColumn: Int) { }

            override fun onFocusedColumnChanged(oldColumn: Int, newColumn: Int) { }

            override fun onColumnDragStarted(position: Int) { }

            override fun onColumnDragEnded(position: Int) { }

            override fun onColumnDragChangedPosition(oldPosition: Int, newPosition: Int) { }

            override fun onItemDragEnded(
                fromColumn: Int,
                fromRow: Int,
                toColumn: Int,
                toRow: Int
            ) {
                // Reordering inside a column is not allowed, so the item is moved back
                if (fromColumn == toColumn) {
                    // Source and target rows are swapped to undo the drop. Dragging row 0 to row 2
                    // in today's column calls moveItem(1, 2, 1, 0, false).
                    requireView().findViewById<BoardView>(R.id.board_view).moveItem(fromColumn, toRow, toColumn, fromRow, false)
                    return
                }
                // BoardView has already placed the card at toColumn/toRow, so the dialog reads the
                // task from the target list.
                openMoveTaskDialog(fromColumn, toColumn, fromRow, toRow)
            }
        })
    }

    /**
     * Builds the move dialog from the task now in the target row and the state of the target
     * column. Success replaces that row with the returned model and redraws it. The other callback
     * moves the card back to where it came from.
     */
    private fun openMoveTaskDialog(
        fromColumn: Int,
        toColumn: Int,
        fromRow: Int,
        toRow: Int
    ) {
        // A column index missing from boardModels gives a model with a null task and a null state.
        val dialogFragment = HuddleMoveTaskFragment.newInstance(
            HuddleMoveTaskModel(
                boardModels[toColumn]?.dataList?.get(toRow),
                boardModels[toColumn]?.huddleTaskState
            )
        )
        dialogFragment.setCallbacks(successListener = { updatedModel ->
            boardModels[toColumn]?.dataList?.set(toRow, updatedModel)
            boardModels[toColumn]?.dataAdapter?.notifyItemChanged(toRow)
        }) {
            // Puts the item back into the column it was dragged from
            requireView().findViewById<BoardView>(R.id.board_view).moveItem(toColumn, toRow, fromColumn, fromRow, false)
        }

        // The dialog is shown under the tag "HuddleMoveTaskFragment" on this fragment's
        // fragmentManager.
        dialogFragment.showDialog(fragmentManager, "HuddleMoveTaskFragment")
    }

    /**
     * Each column gets its own footer. The click finds the footer's column at click time with
     * getColumnOfFooter, so one listener serves all three columns.
     */
    private fun createFooterView(): View {
        val footer = View.inflate(activity, R.layout.layout_huddle_checkin_column_footer, null)
        footer.setOnClickListener { view ->
            // The column the task is added from bounds its due date: past, today or later.
            val taskState = boardModels[requireView().findViewById<BoardView>(R.id.board_view).getColumnOfFooter(view)]?.huddleTaskState
            createTaskDialogFragment = TaskCreateDialogFragment.newInstance(
                huddleTaskCreateFlow = when (taskState) {
                    TaskTimeline.DUE -> HuddleTaskCreateFlow.LATE
                    TaskTimeline.IN_PROGRESS -> HuddleTaskCreateFlow.TODAY
                    TaskTimeline.UPCOMING -> HuddleTaskCreateFlow.UPCOMING
                    null -> null
                },
                huddleCheckInId = checkInContent?.id,
                huddleId = huddleId,
                isFromHuddleFlow = true
            )
            // The new task is appended after the last row of the column whose footer was clicked.
            // That column is recomputed when the dialog reports back, and then a confirmation
            // snackbar is shown.
            createTaskDialogFragment.setHuddleTaskCreateListener { newTask ->
                val column = requireView().findViewById<BoardView>(R.id.board_view).getColumnOfFooter(view)
                requireView().findViewById<BoardView>(R.id.board_view).addItem(
                    column,
                    requireView().findViewById<BoardView>(R.id.board_view).getItemCount(column),
                    newTask,
                    true
                )
                showSnackbar(
                    requireView().findViewById<RelativeLayout>(R.id.fragment_root),
                    getString(R.string.task_created_successfully),
                    1
                )
            }
            // If fragmentManager is null, the click returns without showing the create dialog.
            createTaskDialogFragment.show(fragmentManager ?: return@setOnClickListener, "CreateTaskDialogFragment")
        }
        return footer
    }

    /**
     * Ties each column index to its list, adapter and timeline, so drag and footer handlers can
     * work from an index alone.
     */
    private fun populateBoardModels() {
        boardModels[0] = HuddleTaskBoardModel(dueTasks,dueTaskAdapter,TaskTimeline.DUE)
        boardModels[1] = HuddleTaskBoardModel(todaysTasks, todaysTaskAdapter,TaskTimeline.IN_PROGRESS)
        boardModels[2] = HuddleTaskBoardModel(upcomingTasks,upcomingTaskAdapter,TaskTimeline.UPCOMING)
    }

    /**
     * The view model is scoped to the parent fragment when there is one, otherwise to the
     * activity. This fragment therefore shares that owner's instance.
     */
    private fun initViewModel() {
        parentFragment?.let {
            viewModel =
                ViewModelProvider(it, viewModelFactory).get(
                    HuddleCheckInVM::class.java
                )
        } ?: run {
            viewModel =
                ViewModelProvider(
                    getBaseActivity(),
                    viewModelFactory
                ).get(HuddleCheckInVM::class.java)
        }
    }

    /**
     * Request code 1012 must match the check in onActivityResult, or the returned update is
     * ignored.
     */
    private fun openTaskDetail(taskId: Long) {
        val intent = Intent(getBaseActivity(), TaskDetailActivity::class.java)
        intent.putExtra("taskID", taskId)
        intent.putExtra("SHOW_HUDDLE_SEARCH", true)
        startActivityForResult(intent, 1012)
    }

    /**
     * Captures the list, row and adapter at request time, so the answer is written to the row that
     * was current when the status change was sent.
     */
    private class TaskStatusCallback(private val list: ArrayList<TaskCheckInsItem>, private val position: Int,private val adapter : TaskCheckInsAdapter) : Observer<Resource<TaskStatusCheckInResponse>> {

        override fun onChanged(resource: Resource<TaskStatusCheckInResponse>?) {
            // The status is written only for a non-error resource with code 1000. The adapter
            // redraws the row in every case, so a failed change shows the unchanged status again.
            if (resource != null && !resource.isError) {
                if (resource.data?.status?.code == 1000) {
                    list[position]?.taskCheckInStatus = resource.data?.responseObject?.taskCheckInStatus
                }
            }
            adapter.notifyItemChanged(position)
        }
    }
}
