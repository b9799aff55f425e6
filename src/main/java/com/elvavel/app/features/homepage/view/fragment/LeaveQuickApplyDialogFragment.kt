/*
 * Shows a dialog that loads the signed-in user's leave balances and lets them pick a leave type to
 * start an application. onCreate builds the view model, then onViewCreated wires the close button
 * and calls fetchLeaveCounts. That method hides the content, shows a loader and observes the view
 * model's result; on success it fills leaveCounts and approver, then either builds a tappable grid
 * or shows an empty view. Tapping a grid cell opens ApplyLeaveFragment for that item, forwards its
 * selection callback to onLeaveApplied and dismisses this dialog.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.homepage.view.customview.LeaveCountView
import com.elvavel.app.features.leave.model.LeaveCountModel
import com.elvavel.app.features.leave.view.fragment.ApplyLeaveFragment
import com.elvavel.app.viewmodel.LeaveViewModel2
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

/**
 * TAG is passed to the base dialog, and the base class's retry action comes back through onRetry,
 * which refetches.
 */
class LeaveQuickApplyDialogFragment : BaseDialogFragment(TAG) {

    private var snackbar: Snackbar? = null

    /**
     * Entries from the last successful response, cleared before each refill; null entries are kept
     * here but get no view.
     */
    private val leaveCounts: MutableList<LeaveCountModel?> = ArrayList()
    /**
     * Approver from the last successful response, read by the click listener when opening the
     * apply screen; may be null.
     */
    private var approver: UserWithId? = null
    /**
     * Maps a leave model id to its category name; entries are overwritten on each grid build but
     * never cleared.
     */
    private val categoryNames = HashMap<Long, String>()
    /**
     * Cell views in the order they were added to the grid; the layout listener indexes this list
     * row-major, so both orders must match.
     */
    private val leaveCountViews = mutableListOf<LeaveCountView>()


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mLeaveQuickCreateViewModel: LeaveViewModel2

    @Inject
    lateinit var mCustomPreferences: PreferenceStore<Any>

    /**
     * Set through setOnLeaveAppliedCallback and invoked only when the apply-leave fragment reports
     * a selection.
     */
    private var onLeaveApplied: (() -> Unit)? = null

    companion object {
        val TAG: String =
            LeaveQuickApplyDialogFragment::class.java.simpleName

    }

    private fun fetchLeaveCounts() {
        // The content stays hidden until a successful response decides between the grid and the
        // empty view.
        requireView().findViewById<ConstraintLayout>(R.id.svMyLeaveQc).visibility = View.GONE
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        requireView().findViewById<View>(R.id.customLoader).visibility = View.VISIBLE
        // Observed with this fragment as lifecycle owner, so updates stop once it is destroyed.
        mLeaveQuickCreateViewModel.getAvailableLeave(mCustomPreferences.getLong("userId"))
            .observe(this) {
                requireView().findViewById<View>(R.id.customLoader).visibility = View.GONE
                // A null or error result shows the exception view without the server-error flag,
                // using any status description present.
                if (it != null && !it.isError) {
                    val code = it.data?.status?.code
                    // Only status code 1000 counts as success; any other code, including a missing
                    // one, shows the server-error exception view.
                    if (code == 1000) {
                        UiExtensions.logError(
                            TAG,
                            "Response ${it.data?.userLeaveCountModel}"
                        )
                        leaveCounts.clear()
                        // Stays true when the list is null or has no items, selecting the empty
                        // view.
                        var isEmptyState = true
                        it.data?.userLeaveCountModel?.userLeaveCount?.let { userLeaveCount ->
                            if (userLeaveCount.size > 0) {
                                leaveCounts.addAll(userLeaveCount)
                                isEmptyState = false
                            }
                        }
                        // Updated even when the list is empty.
                        approver = it.data?.userLeaveCountModel?.approverDetails

                        if (isEmptyState)
                            requireView().findViewById<View>(R.id.layoutEmptyMyLeaveQcView)
                                .visibility = View.VISIBLE
                        else
                            requireView().findViewById<ConstraintLayout>(R.id.svMyLeaveQc)
                                .visibility = View.VISIBLE

                        if (isEmptyState) {
                            bindEmptyState()
                        } else {
                            populateLeaveGrid()
                        }
                    } else {
                        showExceptionView(
                            requireView().findViewById(R.id.layoutExceptionMyLeaveQcView),
                            it.data?.status?.desc,
                            isServerError = true
                        )
                    }
                } else {
                    showExceptionView(
                        requireView().findViewById(R.id.layoutExceptionMyLeaveQcView),
                        it?.data?.status?.desc
                    )
                }
            }

    }

    private fun setupCloseButton() {
        requireView().findViewById<Button>(R.id.closeButton).setOnClickListener {
            dismiss()
        }
    }

    private fun populateLeaveGrid() {
        // Prepare category names map
        for (leaveCountItem in leaveCounts) {
            UiExtensions.letIfBothNotNull(
                leaveCountItem?.leaveModel?.id,
                leaveCountItem?.leaveModel?.leaveCategory
            ) { id, category ->
                categoryNames[id] = category
            }
        }

        // Create leave count views
        for (leaveCount in leaveCounts) {
            // Skipping nulls means leaveCountViews can be shorter than leaveCounts, which is why
            // the listener bounds-checks its index.
            if (leaveCount == null) continue
            val leaveCountView = LeaveCountView(baseActivity, leaveCount)
            leaveCountView.setOnClickListener(
                QuickApplyItemClickListener(
                    leaveCount,
                    this@LeaveQuickApplyDialogFragment
                )
            )
            leaveCountViews.add(leaveCountView)
            requireView().findViewById<GridLayout>(R.id.leaveGrid).addView(leaveCountView)
        }

        // Set column count based on orientation
        val columnCount = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 2
        with(requireView().findViewById<GridLayout>(R.id.leaveGrid)) {
            setColumnCount(columnCount)

            // Add layout listener to adjust sizes
            viewTreeObserver.addOnGlobalLayoutListener {
                val gridWidth = requireView().findViewById<GridLayout>(R.id.leaveGrid).width
                val rowCount = requireView().findViewById<GridLayout>(R.id.leaveGrid).rowCount
                val columnCount = requireView().findViewById<GridLayout>(R.id.leaveGrid).columnCount

                // Calculate cell size
                val cellWidth = gridWidth / columnCount

                // Adjust each child view
                for (i in 0 until rowCount) {
                    for (j in 0 until columnCount) {
                        // Row-major index: with 2 columns, row 1, column 0 maps to index 2.
                        val index = i * columnCount + j
                        // The last row may be only partly filled, so indices past the view count
                        // are skipped.
                        if (index < leaveCountViews.size) {
                            val child = leaveCountViews[index]
                            val params = child.layoutParams as GridLayout.LayoutParams
                            // Setting the same size again would ask for another layout pass, and
                            // this listener would run after it without end.
                            if (params.width == cellWidth - (DimensionUtils.dpToPx(baseActivity, 8f) * 2)) continue

                            // The 8 dp margin sits on both sides, so it is subtracted twice; if 8
                            // dp is 24 px, a 333 px cell gives a width of 285 px.
                            params.width = cellWidth - (DimensionUtils.dpToPx(baseActivity, 8f) * 2)

                            // Height is 80% of the width, truncated: 285 px becomes 228 px.
                            params.height = ((cellWidth - (DimensionUtils.dpToPx(baseActivity, 8f) * 2)) * 0.8).toInt()

                            params.setMargins(
                                DimensionUtils.dpToPx(baseActivity, 8f),
                                DimensionUtils.dpToPx(baseActivity, 8f),
                                DimensionUtils.dpToPx(baseActivity, 8f),
                                DimensionUtils.dpToPx(baseActivity, 8f)
                            )

                            // Reassigning the params requests another layout, which runs this
                            // listener again until the width check above matches.
                            child.layoutParams = params
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the empty-state view with a fixed illustration and the leave empty-list message.
     */
    private fun bindEmptyState() {
        val emptyState = requireView().findViewById<View>(R.id.layoutEmptyMyLeaveQcView)

        emptyState.findViewById<ImageView>(R.id.emptyImage).setImageDrawable(
            ContextCompat.getDrawable(
                baseActivity,
                R.drawable.vector_table_empty
            )
        )

        emptyState.findViewById<TextView>(R.id.emptyTv).text =
            resources.getString(R.string.leave_empty_list_text)
    }

    private fun initViewModel() {
        // Scoped to this fragment and built with the injected factory; it must be ready before
        // fetchLeaveCounts runs.
        mLeaveQuickCreateViewModel = ViewModelProvider(this, viewModelFactory).get(LeaveViewModel2::class.java)
    }

    override fun onRetry() {
        super.onRetry()
        // Runs the full fetch again, resetting visibility and showing the loader.
        fetchLeaveCounts()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the QuickDialogFragment style, and touches outside the dialog do not dismiss it.
        return Dialog(baseActivity, R.style.QuickDialogFragment).apply {
            setCanceledOnTouchOutside(false)
        }
    }

    fun setOnLeaveAppliedCallback(callback: (() -> Unit)?) {
        onLeaveApplied = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the view model exists when the first fetch starts.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_leave_quick_apply, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupCloseButton()
        fetchLeaveCounts()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps a reference to the fragment to reach its approver, callback, activity and dismiss.
     */
    private class QuickApplyItemClickListener(
        private val model: LeaveCountModel,
        private val fragment: LeaveQuickApplyDialogFragment,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            fragment.logEvent("leave_item_click", null)
            val applyLeaveFragment =
                ApplyLeaveFragment.newInstance(model, fragment.approver)
            applyLeaveFragment.setSelectionCallback {
                // Reads onLeaveApplied when the selection happens, not when the click happens.
                fragment.onLeaveApplied?.invoke()
            }
            // Shown on the activity's fragment manager rather than this dialog's, so it stays open
            // after the dismiss below.
            applyLeaveFragment.show(
                fragment.baseActivity.supportFragmentManager,
                "ApplyLeaveFragment"
            )
            // This dialog closes as soon as the apply screen is shown.
            fragment.dismiss()
        }

    }

}
