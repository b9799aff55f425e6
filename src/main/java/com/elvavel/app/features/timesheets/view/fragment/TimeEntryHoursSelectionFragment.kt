/*
 * Dialog for editing the hours of a list of check-ins. The list arrives through the fragment
 * arguments and is shown as a vertical list with dividers. Edits from the list adapter are written
 * back into the list by position. The done action returns the list through a callback set by the
 * caller, but only when the adapter reports every entry as valid. onViewCreated must set up the
 * recycler view before bindAdapter runs, because bindAdapter uses the view assigned there.
 */
package com.elvavel.app.features.timesheets.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.timesheets.model.CheckInModel
import com.elvavel.app.features.timesheets.view.adapter.TimeEntryListAdapter
import com.elvavel.app.di.factories2.TimesheetStateViewModel
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class TimeEntryHoursSelectionFragment : BaseDialogFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var adapterHolder: PreferenceStore<Any>

    @Inject
    lateinit var selectionFragmentAdapter: TimeEntryListAdapter

    private lateinit var hoursListRecyclerView: EmptyRecyclerView

    /**
     * Starts as an empty list. If the arguments lack the list key, readArguments sets it to null;
     * after that, row clicks change nothing and the done action passes null to the listener.
     */
    private var timeEntries: ArrayList<CheckInModel>? = arrayListOf()

    private var timeEntryListUpdateListener: ((ArrayList<CheckInModel>?) -> Unit)? = null

    companion object {
        private val TAG = TimeEntryHoursSelectionFragment::class.java.simpleName

        /**
         * Stores the list in the arguments bundle, which the framework keeps across recreation, so
         * readArguments gets it back each time onCreate runs. Passing null stores a null list.
         */
        fun create(timeEntries: ArrayList<CheckInModel>?): TimeEntryHoursSelectionFragment {
            val fragment = TimeEntryHoursSelectionFragment()
            val bundle = Bundle().apply {
                putParcelableArrayList("TIMESHEET_HOURS_LIST", timeEntries)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    fun setTimeEntryListUpdateListener(timeEntryListUpdateListener: (ArrayList<CheckInModel>?) -> Unit) {
        this.timeEntryListUpdateListener = timeEntryListUpdateListener
    }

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
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_time_hours_selection, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        bindAdapter()
    }


    private fun readArguments() {
        val arguments = arguments
        // If there are no arguments at all, the initial empty list is kept.
        if (arguments != null) {
            timeEntries = arguments.getParcelableArrayList("TIMESHEET_HOURS_LIST")
        }
    }

    private fun setupRecyclerView() {
        hoursListRecyclerView = requireView().findViewById(R.id.rvHoursSelectionList)
        hoursListRecyclerView.layoutManager = LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false)
        hoursListRecyclerView
            .addItemDecoration(
                DividerItemDecoration(
                    hoursListRecyclerView.context,
                    RecyclerView.VERTICAL
                )
            )

        // The click returns the edited model for a row, which replaces the entry at the same
        // index. The position must lie inside the list, or ArrayList.set throws
        // IndexOutOfBoundsException.
        selectionFragmentAdapter.setItemClickListener { position, timeEntryModel ->
            timeEntries?.set(position, timeEntryModel)
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.timeentry_edit_time)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            dismissDialog()
        }
        toolbar.inflateMenu(R.menu.menu_done)
        toolbar.setOnMenuItemClickListener {
            // Hand back the edited entries and close only when every entry is valid
            if (::selectionFragmentAdapter.isInitialized && selectionFragmentAdapter.isAllValid()) {
                // If no listener was set, the call is skipped, but the dialog still closes.
                timeEntryListUpdateListener?.invoke(timeEntries)
                dismissDialog()
            }
            // Returning true marks the click as handled for any menu item, even when validation
            // fails and the dialog stays open.
            true
        }

    }

    private fun bindAdapter() {
        selectionFragmentAdapter.checkIns = timeEntries
        hoursListRecyclerView.adapter = selectionFragmentAdapter
    }

    private fun initViewModel() {
        val activityViewModel = ViewModelProvider(hostActivity, viewModelFactory).get(
            TimesheetStateViewModel::class.java
        )
        val fragmentViewModel = ViewModelProvider(this, viewModelFactory).get(
            TimesheetStateViewModel::class.java
        )
    }

}
