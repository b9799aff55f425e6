/*
 * Shows a leave request's days in a dialog, where each day's status can be changed in EDIT mode or
 * only read in VIEW mode. It gets two instances of the same view model class: one owned by the
 * host activity and shared with it, and one owned by this fragment as a working copy.
 * onViewCreated copies the activity's days into the copy, taps in the list change the copy and
 * recompute the total, and Done writes the copy back to the activity model. onCreate must run
 * first, because it fetches both models and the mode that the later steps use.
 */
package com.elvavel.app.features.leave.view.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.leave.model.LeaveRequestDetailsModelItem
import com.elvavel.app.leave.adapter.LeaveDaySelectionAdapter
import com.elvavel.app.features.leave.viewmodel.LeaveRequestDetailsViewModel

import javax.inject.Inject
import kotlin.math.absoluteValue

class LeaveDaySelectionFragment : BaseDialogFragment(
    TAG
) {
    /**
     * Stays EDIT when the fragment has no MODE argument.
     */
    private var mode: LeaveDaySelectionMode = LeaveDaySelectionMode.EDIT
    var activityViewModel: LeaveRequestDetailsViewModel? = null
        private set
    var fragmentViewModel: LeaveRequestDetailsViewModel? = null
        private set
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var selectionFragmentAdapter: LeaveDaySelectionAdapter
    private lateinit var mDayListRecyclerView: EmptyRecyclerView

    companion object {
        private val TAG: String = LeaveDaySelectionFragment::class.java.simpleName
        fun newInstance(mode: LeaveDaySelectionMode) =
            LeaveDaySelectionFragment().apply {
                arguments = Bundle().apply {
                    putString("MODE", mode.key)
                }
            }
    }

    private fun readMode() {
        val key = arguments?.getString("MODE") ?: return
        // Any key that differs from EDIT's key selects VIEW. A missing argument returns early and
        // keeps the default.
        mode = if (key == LeaveDaySelectionMode.EDIT.key) LeaveDaySelectionMode.EDIT else LeaveDaySelectionMode.VIEW
    }

    private fun setupToolbar() {
        // Only called from onViewCreated, so the view exists at this point.
        val toolbar: Toolbar = view?.findViewById(R.id.toolbar)!!
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setNavigationOnClickListener {
            dismissDialog()
        }

        if (mode == LeaveDaySelectionMode.VIEW) {
            toolbar.setTitle(R.string.title_leave_detail)
        } else {
            toolbar.setTitle(R.string.title_leave_edit_leave)
            toolbar.inflateMenu(R.menu.menu_done)
            toolbar.setOnMenuItemClickListener {
                // Hands the working list and count to the activity model by reference. Until this
                // point, no edit reaches it.
                activityViewModel?.dayCount = fragmentViewModel?.dayCount
                activityViewModel?.details = fragmentViewModel?.details
                activityViewModel?.refresh()
                dismissDialog()
                return@setOnMenuItemClickListener true
            }
        }
    }

    // Copies the shared day list so changes apply only when Done is pressed
    private fun syncSelectionData() {
        // Builds new items that copy only the date and status, so changing a status here leaves
        // the activity's items untouched. A null activity list leaves the copy null.
        fragmentViewModel?.details = activityViewModel?.details?.map {
            LeaveRequestDetailsModelItem(
                leaveApplicableDate = it?.leaveApplicableDate,
                status = it?.status
            )
        }?.let {
            ArrayList(it)
        }
        // A negative count is stored as positive, for example -2.5 becomes 2.5.
        fragmentViewModel?.dayCount = activityViewModel?.dayCount?.absoluteValue
    }

    private fun setupRecyclerView() {
        mDayListRecyclerView = view!!.findViewById(R.id.rv_leave_selection_list)
        mDayListRecyclerView.layoutManager = LinearLayoutManager(hostContext)
        mDayListRecyclerView.addItemDecoration(
            DividerItemDecoration(
                mDayListRecyclerView.context,
                LinearLayoutManager.VERTICAL
            )
        )

        selectionFragmentAdapter.mode = mode

        // pos indexes the fragment's list, and getOrNull ignores a position outside it. Each tap
        // recomputes the total from the whole list and redraws it.
        selectionFragmentAdapter.setListener { pos, type ->
            fragmentViewModel?.details?.getOrNull(pos)?.status = type
            val days = sumLeaveDays()
            fragmentViewModel?.dayCount = days
            view!!.findViewById<TextView>(R.id.tv_leave_total_days_value).text =
                buildTotalDaysText(days)
        }
    }

    // Full days count as one, half days as 0.5
    private fun sumLeaveDays(): Float = fragmentViewModel?.details?.fold(0f) { acc, item ->
        when (item?.status) {
            "FULL_DAY" -> acc + 1f
            "FIRST_HALF" -> acc + 0.5f
            "SECOND_HALF" -> acc + 0.5f
            else -> acc
        }
    } ?: 0f

    private fun initViewModel() {
        activityViewModel = ViewModelProvider(hostActivity, viewModelFactory).get(
            LeaveRequestDetailsViewModel::class.java
        )
        // Different owners give different instances. This one is kept with the fragment across
        // recreation, apart from the activity's one.
        fragmentViewModel = ViewModelProvider(this, viewModelFactory).get(LeaveRequestDetailsViewModel::class.java)
    }

    /**
     * For example, 2f shows "2.0" in bold black at 1.5x size, followed by the label in gray.
     */
    private fun buildTotalDaysText(days: Float) = SpannableStringBuilder().apply {
        append("$days")
        setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(Color.BLACK), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(RelativeSizeSpan(1.5f), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        append(" ")

        // Marks where the label starts, so the gray span covers the label and not the number.
        val index = length
        append(getString(R.string.leave_days))
        setSpan(
            ForegroundColorSpan(Color.GRAY),
            index,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun refreshView() {
        view!!.findViewById<TextView>(
            R.id.tv_leave_total_days_label
        ).text = hostActivity.getString(R.string.leave_total)

        // The total is left unchanged when no count is known.
        fragmentViewModel?.dayCount?.let {
            view!!.findViewById<TextView>(
                R.id.tv_leave_total_days_value
            )
                .text = buildTotalDaysText(it)
        }

        // The first call attaches the adapter. Later calls only redraw, and the adapter keeps its
        // own list holding the same item objects, so status changes made through the listener
        // still show.
        if (mDayListRecyclerView.adapter != null) {
            selectionFragmentAdapter.notifyDataSetChanged()
        } else {
            var list = fragmentViewModel?.details
            if (mode == LeaveDaySelectionMode.VIEW) {
                // VIEW mode hides OFF_DAY entries.
                list = fragmentViewModel?.details?.filter { it?.status != "OFF_DAY" }
            }
            selectionFragmentAdapter.items = list?.toMutableList()
            mDayListRecyclerView.adapter = selectionFragmentAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the view models and the mode must be ready before onViewCreated uses them.
        initViewModel()
        readMode()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_leave_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        // Copies on a fresh start, or after a restore in which the working copy holds no list.
        // Otherwise the retained copy keeps unsaved edits.
        if (savedInstanceState == null || fragmentViewModel?.details == null) {
            syncSelectionData()
        }
        setupRecyclerView()
        refreshView()
    }
}
