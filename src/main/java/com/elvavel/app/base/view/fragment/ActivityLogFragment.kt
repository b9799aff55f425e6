/*
 * Shows a list of activity log entries, taken from the fragment arguments, in a vertical list with
 * dividers and an empty-state view. The host must assign the public adapter before the view is
 * created and supply a pagination callback. When the adapter asks for more, that callback is
 * invoked. The host then feeds the next page to appendItems, which grows the shared items list and
 * notifies the adapter. A page with fewer than 10 entries marks the end of the list. Failures go
 * through showMessage, and its snackbar retry calls the pagination callback again.
 */
package com.elvavel.app.base.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.activitylogs.ActivityLogContentItem
import com.elvavel.app.base.view.adapter.ActivityLogAdapter
import com.elvavel.app.customview.EmptyRecyclerView

class ActivityLogFragment : BaseFragment("ActivityLogFragment") {
    /**
     * Invoked lazily, so it must be set before the adapter or a snackbar retry first asks for
     * another page.
     */
    private lateinit var paginationListener: () -> Unit
    private var items: MutableList<ActivityLogContentItem>? = arrayListOf()
    private lateinit var recyclerView: EmptyRecyclerView
    lateinit var adapter: ActivityLogAdapter
    private var hasMorePages: Boolean = false

    /**
     * Matches the tag set in showMessage, so retrying a failed page fetch repeats the pagination
     * request.
     */
    override fun onSnackRetryWithName(valueHolder: String?) {
        when (valueHolder) {
            "actionActivityLogPagination" -> paginationListener.invoke()
            else -> {
                // Do nothing
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val taskId = arguments?.getLong("taskID")
        val timeline = arguments?.getParcelableArrayList<ActivityLogContentItem>("Activity log")
        // The list from the arguments replaces the default; if that key is absent, items becomes
        // null.
        items = timeline
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_activity_log, container, false)
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached first, so the two calls after it act on a list that is already
        // set up.
        setupRecyclerView()
        updateLoadMoreState(items)
        bindAdapterData()
    }

    private fun setupRecyclerView() {
        recyclerView = requireView().findViewById(R.id.activityLogRv)
        val layoutManager = LinearLayoutManager(activity2)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        setupEmptyView()
        recyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layoutEmptyActivityLogView))
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                layoutManager.orientation
            )
        )
        // Forwards through the field at call time, so a callback set after this point is still
        // used.
        adapter.setPaginationListener {
            paginationListener.invoke()
        }
        recyclerView.adapter = adapter
    }

    private fun bindAdapterData() {
        // hasMorePages is read only here, so setHasMore has an effect only if called before the
        // view is created.
        adapter.loading = hasMorePages
        adapter.setItems(items)
    }

    private fun setupEmptyView() {
        requireView().findViewById<ImageView>(R.id.emptyImage)
            .setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.layout_empty_task_view))
        requireView().findViewById<TextView>(R.id.emptyTv).text =
            context2.resources?.getString(R.string.empty_activity_log)
    }

    /**
     * The end counts as reached when a page has fewer than 10 entries, including a null page. For
     * example, a page of 7 sets endReached to true, and a page of 10 leaves it false.
     */
    fun updateLoadMoreState(response: List<ActivityLogContentItem>?) {
        adapter.endReached = false
        if ((response?.size ?: 0) < 10) {
            adapter.endReached = true
        }
    }

    /**
     * The count is captured before the new items are added. For example, with 10 rows and a page
     * of 4, rows 10 to 13 are reported as inserted and the end is marked, because 4 is less than
     * 10. With an empty or null page, only the row at position 10 is refreshed.
     */
    fun appendItems(response: List<ActivityLogContentItem>?) {
        val currentItemCount = adapter.itemCount
        response?.let {
            items?.addAll(it)
        }
        updateLoadMoreState(response)
        if (!response.isNullOrEmpty()) {
            adapter.notifyItemRangeInserted(
                currentItemCount, response.size
            )
        } else {
            adapter.notifyItemChanged(currentItemCount)
        }
    }

    /**
     * The action name doubles as the snackbar tag that onSnackRetryWithName uses for retry
     * routing. The retry flag is passed on as isServerError.
     */
    fun showMessage(msg: String? = null, actionName: String, retry: Boolean = false) {
        when (actionName) {
            "actionActivityLogPagination" -> {
                showSnackBar(requireView().findViewById<ConstraintLayout>(R.id.activityLogConl), msg, isServerError = retry, tag = actionName)
            }
            else -> {
                // Do nothing
            }
        }
    }

    fun setPaginationListener(paginationListener: () -> Unit) {
        this.paginationListener = paginationListener
    }

    fun setHasMore(hasMore: Boolean) {
        hasMorePages = hasMore
    }

}
