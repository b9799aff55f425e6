/*
 * Counts how many item slots fit across the container's inner width, each slot being the header
 * view's measured width plus margins. It then gives that count and the RecognitionContentItem list
 * to a new RecognitionAdapter attached to the RecyclerView. The calls go bindViews, then
 * calculateColumns once views are measured, then setAdapterDialogInterface, then setUpAdapter,
 * which reads the fields the others filled.
 */
package com.elvavel.app.customview

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.features.userprofile.model.recognitionresponse.RecognitionContentItem
import com.elvavel.app.features.userprofile.view.adapter.RecognitionAdapter
import com.elvavel.app.utils.AppDisplayHelper
import kotlin.math.floor

class RecognitionImageLayoutHelper(private val helper: AppDisplayHelper) {

    private var container: ViewGroup? = null
    private var headerView: View? = null
    private var recyclerView: RecyclerView? = null
    private var dataList = emptyList<RecognitionContentItem>()
    private var availableWidth = 0
    private var itemWidth = 0
    private var itemsPerRow = 0.0
    /**
     * Costs one column in calculateColumns and is forwarded to setRecognitions.
     */
    var reserveTrailingSlot: Boolean = false
    private lateinit var mUserProfileImageAdapter: RecognitionAdapter
    private var isExpanded = false

    /**
     * setUpAdapter reads this, so setAdapterDialogInterface has to run before it or the read
     * throws.
     */
    private lateinit var mAdapterDialogInterface: () -> Unit


    private fun getHorizontalMargins(headerView: View?): Int {
        // The cast throws when the view or its layout params are null, or when the params carry no
        // margins.
        val params = headerView?.layoutParams as ViewGroup.MarginLayoutParams
        return params.leftMargin + params.rightMargin
    }

    private fun getHorizontalPadding(container: View?): Int {
        // API 21 and above sum start and end padding, and older versions left and right; a missing
        // view adds nothing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (container?.paddingEnd ?: return 0) + (container.paddingStart)
        } else {
            (container?.paddingLeft ?: return 0) + (container.paddingRight)
        }
    }

    /**
     * Needs measured views, so call after layout. Container margins are taken off too: width 720,
     * padding 24, margins 8 gives 720 - (24 + 8) = 688.
     */
    fun calculateColumns() {
        // If container is null, the safe call skips the padding and margin lookups and yields 0.
        availableWidth = container?.measuredWidth?.minus(
            (getHorizontalPadding(container) + getHorizontalMargins(container))
        ) ?: 0

        itemWidth = headerView?.measuredWidth?.plus(getHorizontalMargins(headerView)) ?: 0
        // 688 / (80 + 8) = 7.8, floored to 7, or 6 when reserveTrailingSlot is set. An itemWidth
        // of 0 makes this division infinite or NaN.
        itemsPerRow = floor(availableWidth.toDouble() / itemWidth)
        if (reserveTrailingSlot) {
            itemsPerRow -= 1.0
        }
    }

    fun bindViews(
        container: ViewGroup?,
        headerView: View?,
        recyclerView: RecyclerView?,
        dataList: List<RecognitionContentItem>
    ) {
        this.dataList = dataList
        this.container = container
        this.headerView = headerView
        this.recyclerView = recyclerView
    }

    fun setUpAdapter(isFindItemVisible: Boolean = false) {
        // A new adapter replaces any earlier one on each call; before calculateColumns,
        // itemsPerRow is still 0.0.
        mUserProfileImageAdapter = RecognitionAdapter(helper)
        mUserProfileImageAdapter.apply {
            this.setAddClickListener(mAdapterDialogInterface)
            setShowFindItem(isFindItemVisible)
            recyclerView?.adapter = this
            // itemsPerRow.toInt() turns 6.0 into 6, NaN into 0 and infinity into Int.MAX_VALUE.
            setRecognitions(
                this@RecognitionImageLayoutHelper.dataList,
                isExpanded,
                itemsPerRow.toInt(), reserveTrailingSlot
            )
        }
    }

    fun setAdapterDialogInterface(adapterDialogInterface: () -> Unit) {
        mAdapterDialogInterface = adapterDialogInterface
    }

}
