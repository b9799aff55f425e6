/*
 * Works out how many avatar slots fit across a container and passes that count, the assignee list
 * and the flags to a fresh AssigneesAdapter on the RecyclerView. Callers bind views and data with
 * bindViews, set the indicator flag and the dialog callback, call calculateItemCount once the
 * views are measured, and then call setupAdapter, which reads the stored count. The dialog
 * callback is lateinit, so setupAdapter or the adapterDialogInterface getter throws if no callback
 * was set first.
 */
package com.elvavel.app.customview

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.task.adapter.AssigneesAdapter
import com.elvavel.app.utils.AppDisplayHelper
import kotlin.math.floor

class AvatarRowCalculator(
    private val helper: AppDisplayHelper
) {
    private var container: ViewGroup? = null
    private var moreView: FrameLayout? = null
    private var recyclerView: RecyclerView? = null
    private var dataList: List<AssigneesItem> = emptyList()

    /**
     * The JvmName keeps this setter's JVM signature apart from the explicit setShowMoreIndicator
     * method; both assign the same field.
     */
    var showMoreIndicator = false
        @JvmName("showMoreIndicatorValue") set
    private var showExtra = false
    private var containerWidth = 0
    private var itemWidth = 0
    private var maxVisibleCount = 0.0

    private lateinit var mAdapterDialogInterface: (() -> Unit)
    var adapterDialogInterface: () -> Unit
        get() = mAdapterDialogInterface
        @JvmName("adapterDialogInterfaceValue") set(value) { mAdapterDialogInterface = value }
    private lateinit var mUserProfileImageAdapter: AssigneesAdapter

    private fun getHorizontalMargins(v: View?): Int {
        val layoutParams = v?.layoutParams as ViewGroup.MarginLayoutParams
        return layoutParams.leftMargin + layoutParams.rightMargin
    }

    private fun getHorizontalPadding(v: View?): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v?.run { paddingEnd + paddingStart } ?: 0
        } else {
            v?.run { paddingLeft + paddingRight } ?: 0
        }
    }

    /**
     * Usable width is the container's measured width minus its padding and margins, and slot width
     * is the more-view's width plus its margins. Example: container 400 with padding 16 on each
     * side gives 368, and slot 40 with margins 4 on each side gives 48, so floor(368/48) is 7, or
     * 6 with the indicator.
     */
    fun calculateItemCount() {
        containerWidth =
            container?.run { measuredWidth - (getHorizontalPadding(container) + getHorizontalMargins(container)) }
                ?: 0
        itemWidth =
            moreView?.run { measuredWidth + getHorizontalMargins(moreView) } ?: 0

        // Number of items that fit into the container width
        maxVisibleCount = floor(containerWidth.toDouble() / itemWidth)

        if (showMoreIndicator) maxVisibleCount -= 1.0
    }

    fun setupAdapter(findMode: Boolean = false) {
        mUserProfileImageAdapter = AssigneesAdapter(helper).apply {
            setAdapterDialogInterface(mAdapterDialogInterface)
            this.findMode = findMode
        }
        recyclerView?.adapter = mUserProfileImageAdapter
        mUserProfileImageAdapter.setAssignees(
            assignees = dataList,
            isExpanded = showExtra,
            maxVisibleCount = maxVisibleCount.toInt(),
            hasAddButton = showMoreIndicator

        )
    }

    fun bindViews(
        container: ViewGroup?,
        moreView: FrameLayout?,
        recyclerView: RecyclerView?,
        dataList: List<AssigneesItem?>?
    ) {
        // Null lists and null entries are dropped here, so the adapter always receives a non-null
        // list.
        this.dataList = dataList.orEmpty().filterNotNull()
        this.container = container
        this.moreView = moreView
        this.recyclerView = recyclerView
    }

    fun setShowMoreIndicator(showMoreIndicator: Boolean) {
        this.showMoreIndicator = showMoreIndicator
    }

    fun setAdapterDialogInterface(adapterDialogInterface: () -> Unit) {
        mAdapterDialogInterface = adapterDialogInterface
    }
}
