/*
 * Shows sort options in a vertical, divided RecyclerView once the view exists, with rows and the
 * task type taken from the fragment arguments. The caller must assign sortAdapter and
 * sortItemListener before the view is created, because setupRecyclerView reads both. A tap flows
 * from the adapter as a row index, which this fragment maps back to the argument list to get the
 * sortItemValue it hands to the listener.
 */
package com.elvavel.app.features.task.view.bottomsheetfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.viewmodel.BaseBottomSheetDialogFragment
import com.elvavel.app.features.task.model.common.TaskSortMapperItem
import com.elvavel.app.task.adapter.SortAdapter

/**
 * Bottom sheet that lists the sort options from the "SortItemsList" argument and passes the chosen
 * item's sortItemValue to sortItemListener, which the caller assigns before an option is tapped.
 */
class SortOptionsBottomSheetDialogFragment :
    BaseBottomSheetDialogFragment("SortOptionsBottomSheetDialogFragment") {
    private lateinit var sortRecyclerView: RecyclerView
    /**
     * This fragment never creates the adapter, so it must be set before onViewCreated, or the
     * lateinit access throws.
     */
    lateinit var sortAdapter: SortAdapter
    lateinit var sortItemListener: (String) -> Unit

    private fun setupRecyclerView() {
        sortRecyclerView = requireView().findViewById(R.id.sort_rv)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        sortRecyclerView.layoutManager = layoutManager
        sortRecyclerView.addItemDecoration(
            DividerItemDecoration(
                sortRecyclerView.context,
                layoutManager.orientation
            )
        )
        // Without arguments both the list and the task type reach the adapter as null; if
        // arguments exist but lack "TaskType", getInt yields 0.
        val listOfSortItem: ArrayList<TaskSortMapperItem>? =
            arguments?.getParcelableArrayList("SortItemsList")
        sortAdapter.setSortItems(
            listOfSortItem,
            arguments?.getInt("TaskType")
        )
        sortAdapter.setSortValueListener {
            // The index is looked up in the same list the adapter was given, so adapter positions
            // must match list order, and the list must be non-null for a tap to reach the
            // listener.
            sortItemListener.invoke(listOfSortItem?.get(it)?.sortItemValue!!)
        }
        sortRecyclerView.adapter = sortAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.bottomsheetfragment_sort,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because requireView() only works once onCreateView
        // has returned the inflated layout.
        setupRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
