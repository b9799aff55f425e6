/*
 * Fits ReportingManager items across a container and hands the per-row count, with the list, to a
 * new AssigneeAdapter on the RecyclerView. Each item is as wide as the measured header view plus
 * its margins. State passes through fields: bindViews stores the views and list, and
 * calculateColumns, run after layout, stores the count. setAdapterDialogInterface stores the add
 * callback, and setUpAdapter reads them all.
 */
package com.elvavel.app.customview

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.base.model.user.ReportingManager
import com.elvavel.app.features.userprofile.view.adapter.AssigneeAdapter
import com.elvavel.app.utils.AppDisplayHelper
import kotlin.math.floor

class ProfileImageLayoutHelper(private val helper: AppDisplayHelper) {


    private var container: ViewGroup? = null
    private var headerView: FrameLayout? = null
    private var recyclerView: RecyclerView? = null
    private var dataList = mutableListOf<ReportingManager>()
    private var availableWidth = 0
    private var itemWidth = 0
    private var itemsPerRow = 0.0
    /**
     * When true, calculateColumns gives up one column and the flag is passed on to the adapter.
     */
    var reserveTrailingSlot: Boolean = false
    private lateinit var mUserProfileImageAdapter: AssigneeAdapter
    private var isExpanded = false

    /**
     * Read by setUpAdapter, so setAdapterDialogInterface must come first or that read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapterDialogInterface: () -> Unit


    private fun getHorizontalMargins(headerView: View?): Int {
        // Throws if the view or its layout params are null, or if the params are not
        // MarginLayoutParams.
        val params = headerView?.layoutParams as ViewGroup.MarginLayoutParams
        return params.leftMargin + params.rightMargin
    }

    private fun getHorizontalPadding(container: View?): Int {
        // Uses relative start and end padding from Lollipop on, and left and right before it; a
        // null view gives 0.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (container?.paddingEnd ?: return 0) + (container.paddingStart)
        } else {
            (container?.paddingLeft ?: return 0) + (container.paddingRight)
        }
    }

    /**
     * Call after layout; before measuring, measuredWidth is 0. Container margins are taken off too:
     * width 1000, padding 32, margins 16 gives 1000 - (32 + 16) = 952.
     */
    fun calculateColumns() {
        availableWidth = container?.measuredWidth?.minus(
            (getHorizontalPadding(container) + getHorizontalMargins(container))
        ) ?: 0

        itemWidth = headerView?.measuredWidth?.plus(getHorizontalMargins(headerView)) ?: 0
        // 952 / (100 + 16) = 8.2, floored to 8, or 7 with reserveTrailingSlot. An itemWidth of 0
        // makes this division infinite or NaN.
        itemsPerRow = floor(availableWidth.toDouble() / itemWidth)
        if (reserveTrailingSlot) {
            itemsPerRow -= 1.0
        }
    }

    fun bindViews(
        container: ViewGroup?,
        headerView: FrameLayout?,
        recyclerView: RecyclerView?,
        dataList: MutableList<ReportingManager>
    ) {
        this.dataList = dataList
        this.container = container
        this.headerView = headerView
        this.recyclerView = recyclerView
    }

    fun setUpAdapter(isFindItemVisible: Boolean = false) {
        // Each call replaces the RecyclerView's adapter with a new one; itemsPerRow is 0.0 until
        // calculateColumns has run.
        mUserProfileImageAdapter = AssigneeAdapter(helper)
        mUserProfileImageAdapter.apply {
            this.setAddClickCallback(mAdapterDialogInterface)
            setFindItemVisible(isFindItemVisible)
            recyclerView?.adapter = this
            // toInt turns 8.0 into 8, NaN from a zero itemWidth into 0, and infinity into
            // Int.MAX_VALUE.
            setItems(
                this@ProfileImageLayoutHelper.dataList,
                isExpanded,
                itemsPerRow.toInt(), reserveTrailingSlot
            )
        }
    }

    fun setAdapterDialogInterface(adapterDialogInterface: () -> Unit) {
        mAdapterDialogInterface = adapterDialogInterface
    }

}
