/*
 * Builds a self-contained task card view that loads a first page of three tasks and hands the view
 * to a host screen through getView. The task source depends on teamHumMode: team mode uses the
 * team's tasks, and the other mode uses the "ALL_MY_TASKS" filter. Construction runs a fixed
 * sequence: inflate the layout, wire the add button and item spacing, build the list and adapter,
 * load tasks, then listen on the event bus. Loading casts the shared ViewModel to the type for the
 * mode and observes its result with the host's lifecycle owner, switching between the shimmer, the
 * list, the empty state and the error layout. Each bus event rebuilds the list and reloads, and
 * the host ends that subscription by calling dispose.
 */
package com.elvavel.app.myhum.one2one

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.adapters.TaskBoardAdapter
import com.elvavel.app.appraisal.ui.ActivityApiView
import com.elvavel.app.features.complaints.event.RxUpdateEvent3
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.common.FilterTask
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.features.task.view.activity.TaskHomeActivity
import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment
import com.elvavel.app.features.teamHum.model.TeamHumTaskRequest
import com.elvavel.app.features.teamHum.view.activity.TeamHumAllTaskActivity
import com.elvavel.app.features.teamHum.viewmodel.MyHumViewModel
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.RxBus
import com.elvavel.app.utils.SpacingItemDecoration
import io.reactivex.rxjava3.disposables.Disposable

class TeamHumTaskBoard(
    private val activityContext: Context,
    private val teamId: Long?,
    private val  baseCommunicator: ActivityApiView,
    private var viewModel: ViewModel,
    private val teamHumMode : Boolean,
    private val customPreference: PreferenceStore<Any>,
    private val helper: AppDisplayHelper

) {

    /**
     * Inflated first in init, and every other method looks up its child views from it, so
     * inflateView must stay the first step.
     */
    private lateinit var parentView: View
    private lateinit var taskAdapter: TaskBoardAdapter
    /**
     * Assigned only at the end of init by subscribeToEvents, and dispose reads it.
     */
    private lateinit var eventDisposable: Disposable
    /**
     * Starts empty and is only cleared after a successful load; bindAdapter passes it to the
     * adapter on the first bind.
     */
    private var tasks: MutableList<TaskContentItem?>? = mutableListOf()
    /**
     * Replaced with a new instance each time the add button or the empty-state action is tapped.
     */
    lateinit var createTaskDialogFragment: TaskCreateDialogFragment
    /**
     * Order matters: fetchTasks fills taskAdapter, which setupRecyclerView creates, and both need
     * parentView from inflateView.
     */
    init {
        inflateView()
        setupCreateButton()
        setupRecyclerView()
        fetchTasks()
        subscribeToEvents()
    }

    /**
     * The id goes under the extra key "taskID", and a null id is passed on unchanged.
     */
    private fun openTaskDetail(taskId: Long?) {
        val intent = Intent(activityContext, TaskDetailActivity::class.java)
        intent.putExtra("taskID", taskId)
        activityContext.startActivity(intent)
    }

    /**
     * Resets the header to its loaded look first, so a retry after an error or empty state shows
     * the header again until the new response decides. Both branches request page 0 with size 3.
     */
    private fun fetchTasks() {

        parentView.findViewById<View>(R.id.layout_empty_task).visibility = View.GONE
        parentView.findViewById<TextView>(R.id.tv_view_all_task).visibility = View.VISIBLE
        parentView.findViewById<ImageView>(R.id.iv_add_task).visibility = View.VISIBLE

        if (teamHumMode){

            showShimmer()

            var request= TeamHumTaskRequest(null,"ALL")

            // With a ViewModel of another type this returns after showShimmer has run, and nothing
            // is observed.
            val viewModelnew = viewModel as? TeamHumViewModel ?: return

            // A null teamId is sent as 0, and userId is read from preferences. Each call adds a
            // new observer to whatever getTasks returns, tied to the host's lifecycle owner.
            viewModelnew.getTasks(customPreference.getLong("userId"), teamId?:0, request, 0, 3)?.observe(baseCommunicator.getLifecycleOwner(), {
                hideShimmer()
                // Anything other than a non-error result with status code 1000 takes the failure
                // path.
                if (it == null || it.isError || it.data?.status?.code != 1000) {

                    // Status 52004 takes the empty-state path instead of the error path.
                    if (it?.data?.status?.code == 52004) {

                        showEmptyState()

                    } else {

                        parentView.findViewById<TextView>(R.id.tv_view_all_task).visibility = View.GONE
                        parentView.findViewById<ImageView>(R.id.iv_add_task).visibility = View.GONE
                        // The error is shown inside the empty-task layout, and its action button
                        // is then rewired so that a tap retries by calling fetchTasks.
                        baseCommunicator.showActivityApiException(
                            parentView.findViewById<View>(R.id.layout_empty_task),null,null,false, false,"fetchList"
                        )

                        parentView.findViewById<View>(R.id.layout_empty_task).findViewById<LinearLayout>(
                            R.id.container_btn_action
                        ).setOnClickListener {
                            fetchTasks()

                        }

                    }
                } else {
                    tasks?.clear()
                    if (it.data?.taskResponse?.content.isNullOrEmpty()) {
                        // If content is empty or null, call showEmptyState()
                        showEmptyState()
                    } else{

                        it.data?.taskResponse?.content?.let { content ->
                            taskAdapter.updateItems(content as MutableList<TaskContentItem?>, true)
                        }

                        // Three tasks are requested, so a count below three, for example 2, hides
                        // "view all". Exactly 3 keeps it visible.
                        val tasksSize=it.data?.taskResponse?.content?.size ?: 0

                        if(tasksSize< 3){

                            parentView.findViewById<TextView>(R.id.tv_view_all_task).visibility = View.GONE
                        }
                        taskAdapter.setEndReached(true)

                    }
                }

            })

        }
        else{

            val filterTask= FilterTask(
                false,
                null, null, null, null, null, null, null, null, null, null,
                "ALL_MY_TASKS",
            )

            showShimmer()

            val viewModelnew = viewModel as? MyHumViewModel ?: return

            viewModelnew.getTasks(0, 3, filterTask)?.observe(baseCommunicator.getLifecycleOwner(), {
                hideShimmer()
                // Unlike the team branch, no status code leads to the empty state here, and the
                // server's status description is passed to the error view.
                if (it == null || it.isError || it.data?.status?.code != 1000) {

                    parentView.findViewById<TextView>(R.id.tv_view_all_task).visibility = View.GONE
                    parentView.findViewById<ImageView>(R.id.iv_add_task).visibility = View.GONE
                    baseCommunicator.showActivityApiException(
                        parentView.findViewById<View>(R.id.layout_empty_task),it?.data?.status?.desc,null,false, false,"fetchList"
                    )

                    parentView.findViewById<View>(R.id.layout_empty_task).findViewById<LinearLayout>(
                        R.id.container_btn_action
                    ).setOnClickListener {
                        fetchTasks()

                    }

                } else {
                    tasks?.clear()
                    if (it.data?.taskResponse?.content.isNullOrEmpty()) {
                        // If content is empty or null, call showEmptyState()
                        showEmptyState()
                    } else{

                        it.data?.taskResponse?.content?.let { content ->
                            taskAdapter.updateItems(content as MutableList<TaskContentItem?>, true)
                        }

                        val tasksSize=it.data?.taskResponse?.content?.size ?: 0

                        if(tasksSize< 3){

                            parentView.findViewById<TextView>(R.id.tv_view_all_task).visibility = View.GONE
                        }
                        taskAdapter.setEndReached(true)

                    }

                }
            })


        }

    }

    /**
     * Hides and stops the placeholder animation, the counterpart of showShimmer. Every response
     * path calls this first.
     */
    private fun hideShimmer(){
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_task).visibility = View.GONE
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_task).stopShimmer()
    }

    private fun inflateView() {
        val inflater = LayoutInflater.from(activityContext)
        // Inflated with no parent, so the root's XML layout params are not applied. getView sets
        // them explicitly for that reason.
        parentView = inflater.inflate(R.layout.teamhum_taskboard_view, null)
    }

    /**
     * Wires "view all" by mode. Team mode opens the team task list with the id under "TeamId", and
     * the other mode opens the task home screen. A new adapter is created on every call, including
     * each bus event.
     */
    private fun setupRecyclerView() {

        if (teamHumMode) {
            parentView.findViewById<TextView>(R.id.tv_view_all_task).setOnClickListener {
                val intent = Intent(activityContext, TeamHumAllTaskActivity::class.java)
                intent.putExtra("TeamId", teamId) // Passing team ID to the activity.
                activityContext.startActivity(intent)
            }
        }

        else{
            parentView.findViewById<TextView>(R.id.tv_view_all_task).setOnClickListener {
                val intent = Intent(activityContext, TaskHomeActivity::class.java)
                intent.putExtra("ScreenName", "TaskScreen")
                activityContext.startActivity(intent)
            }
        }

        taskAdapter = TaskBoardAdapter( helper)

        val layoutManager = LinearLayoutManager(activityContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        parentView.findViewById<RecyclerView>(R.id.rv_myhum_task).layoutManager = layoutManager
        parentView.findViewById<RecyclerView>(R.id.rv_myhum_task).isNestedScrollingEnabled = false

        parentView.findViewById<RecyclerView>(R.id.rv_myhum_task).invalidateItemDecorations()
        // On the first run the RecyclerView has no adapter yet, so tasks is loaded into the new
        // adapter and attached. On later runs the old adapter is still attached, so only
        // notifyDataSetChanged runs on the new one, which the next line attaches.
        bindAdapter()

        parentView.findViewById<RecyclerView>(R.id.rv_myhum_task).adapter = taskAdapter

        // Clicks that report NO_POSITION are ignored. Any other click opens the detail screen for
        // that item's id.
        taskAdapter.setClickListener { position, item ->
            if (position != RecyclerView.NO_POSITION) {

                    openTaskDetail(item?.id)

            }
        }

    }

    /**
     * The spacing decoration is added here because init runs this method only once.
     * setupRecyclerView reruns on each event and only invalidates decorations, so adding the
     * decoration there would stack the spacing.
     */
    private fun setupCreateButton() {
        parentView.findViewById<ImageView>(R.id.iv_add_task).setOnClickListener {
            createTaskDialogFragment = TaskCreateDialogFragment.newInstance()
            // On creation, the host shows a success snackbar and hides its progress. This listener
            // does not reload the list itself.
            createTaskDialogFragment.setOnTaskCreatedListener {
                baseCommunicator.getActivitySnackBar(activityContext.getString(R.string.task_created_successfully), 1).show()
                baseCommunicator.hideProgress()
            }
            createTaskDialogFragment.show(baseCommunicator.getHostFragmentManager(), "CreateTaskDialogFragment")


        }

        // Converts 16 dp to pixels, and toInt drops any fraction.
        val spacingInPixels = helper.dpToPx(activityContext, 16f).toInt()
        parentView.findViewById<RecyclerView>(R.id.rv_myhum_task).addItemDecoration(SpacingItemDecoration(spacingInPixels))

    }


    private fun subscribeToEvents() {
        // Every RxUpdateEvent3 posted on the bus rebuilds the adapter and reloads the first page.
        eventDisposable = RxBus.listen(RxUpdateEvent3::class.java).subscribe {
            // Update the RecyclerView
            setupRecyclerView()
            fetchTasks()
        }
    }

    private fun bindAdapter() {
        if (parentView.findViewById<RecyclerView>(R.id.rv_myhum_task).adapter != null)
            taskAdapter.notifyDataSetChanged()
        else {

            tasks?.let { taskAdapter.updateItems(it,false) }
            parentView.findViewById<RecyclerView>(R.id.rv_myhum_task)!!.adapter = taskAdapter
        }

    }

    /**
     * Turns the empty layout into a create-task prompt. It hides the header actions, sets the text
     * and image, hides the action icon and routes the action button to the same create dialog as
     * the add button.
     */
    private fun showEmptyState() {
        parentView.findViewById<TextView>(R.id.tv_view_all_task).visibility = View.GONE
        parentView.findViewById<ImageView>(R.id.iv_add_task).visibility = View.GONE
        parentView.findViewById<View>(R.id.layout_empty_task).visibility = View.VISIBLE

        parentView.findViewById<View>(R.id.layout_empty_task).findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.VISIBLE

        parentView.findViewById<View>(R.id.layout_empty_task).findViewById<TextView>(R.id.tv_action).text = activityContext.getString(R.string.teamhum_create_task)


        // The safe call tolerates a layout without tv_empty_subtitle, because findViewById then
        // returns null.
        parentView.findViewById<TextView>(R.id.tv_empty_subtitle)?.visibility = View.GONE
        parentView.findViewById<View>(R.id.layout_empty_task).findViewById<TextView>(R.id.empty_tv).text = activityContext.getString(R.string.teamhum_task_empty)
        parentView.findViewById<View>(R.id.layout_empty_task).findViewById<ImageView>(R.id.empty_iv).setImageResource(R.drawable.ic_no_tasks)

        parentView.findViewById<View>(R.id.layout_empty_task).findViewById<LinearLayout>(R.id.container_btn_action).findViewById<ImageView>(
            R.id.img_action).visibility = View.GONE

        parentView.findViewById<View>(R.id.layout_empty_task).findViewById<LinearLayout>(R.id.container_btn_action).setOnClickListener {

            createTaskDialogFragment = TaskCreateDialogFragment.newInstance()
            createTaskDialogFragment.setOnTaskCreatedListener {
                baseCommunicator.getActivitySnackBar(activityContext.getString(R.string.task_created_successfully), 1).show()
                baseCommunicator.hideProgress()
            }
            createTaskDialogFragment.show(baseCommunicator.getHostFragmentManager(), "CreateTaskDialogFragment")


        }


    }



    private fun showShimmer() {
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_task).visibility = View.VISIBLE
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_task).startShimmer()
    }

    /**
     * Needs init to have finished so that eventDisposable is assigned. Calling it more than once
     * does nothing further.
     */
    fun dispose() {
        if (!eventDisposable.isDisposed) {
            eventDisposable.dispose()
        }
    }

    // Expose the view for the parent to display
    fun getView(): View {
        // Sets ConstraintLayout params with full width, content height and a 16 dp top margin, so
        // the returned view fits a ConstraintLayout host. Each call replaces the params.
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT

        )
        layoutParams.topMargin = helper.dpToPx(activityContext,16f).toInt()
        parentView.layoutParams = layoutParams
        return parentView
    }
}
