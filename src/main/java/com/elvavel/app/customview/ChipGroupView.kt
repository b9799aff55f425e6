/*
 * Builds a wrapping chip list inside a caller-supplied LinearLayout. A vertical container holds
 * horizontal rows. Each ChipItem becomes a ChipView added to the last row until that row's natural
 * width would exceed the container's measured width, and then a new row is started. Items,
 * selectable, showHash and clickListener are read only while chips are built, so they must be set
 * before show() or refresh(). The first call creates the container and defers filling it with
 * post. Later, refresh() clears and rebuilds every row, while show() appends a chip for the last
 * item only.
 */
package com.elvavel.app.customview

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.elvavel.app.R
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.utils.AppDisplayHelper

// Lays chips out in rows, starting a new row when a chip no longer fits in the current one.
class ChipGroupView(private val context: Context?, private val helper: AppDisplayHelper) {

    /**
     * When null, the row container is still built but is never added to any view.
     */
    private var parentLayout: LinearLayout? = null
    /**
     * Vertical container made on the first show() or refresh(). Its children are the horizontal
     * rows, and its measuredWidth is the width limit for every row.
     */
    private var rowLayout: LinearLayout? = null

    var selectable = false
        @JvmName("selectableValue") set
    private var closable = false
    /**
     * Stays false until the deferred first fill has run. While the container exists and this is
     * false, rebuildRows ignores the call.
     */
    private var laidOut = false
    var showHash = false
        @JvmName("showHashValue") set
    var items: List<ChipItem> = emptyList()
        @JvmName("itemsValue") set
    /**
     * Receives the index into items of the chip whose close button was tapped.
     */
    var clickListener: ((Int) -> Unit)? = null
        @JvmName("clickListenerValue") set

    fun setParentLayout(parentLayout: LinearLayout?) {
        this.parentLayout = parentLayout
    }

    fun setShowHash(showHash: Boolean) {
        this.showHash = showHash
    }

    /**
     * Keeps the chips already shown and appends one for the last item only.
     */
    fun show() {
        rebuildRows(true)
    }

    fun refresh() {
        rebuildRows(false)
    }

    /**
     * forLaidOut chooses between appending the last item (true) and a full rebuild (false).
     */
    private fun rebuildRows(forLaidOut: Boolean) {
        if (rowLayout == null) {
            // Reset so that no other call acts on the container before the posted fill has run.
            laidOut = false
            rowLayout = LinearLayout(context).also {
                it.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                it.orientation = LinearLayout.VERTICAL
            }
            parentLayout?.addView(rowLayout)
            // Runs after the pending layout pass, when the container's measuredWidth is known.
            // Filling it earlier would compare every row against width 0, so each chip would end
            // up alone in a stretched row of width 0.
            rowLayout!!.post {
                if (forLaidOut) {
                    addChipsFromEnd()
                } else {
                    addAllChips()
                }
                laidOut = true
            }
        } else if (laidOut) {
            if (forLaidOut) {
                addChipsFromEnd()
            } else {
                // The old rows must go first, because addAllChips appends to whichever row is
                // last.
                rowLayout!!.removeAllViews()
                addAllChips()
            }
        }
    }

    /**
     * Adds rows only as needed. With empty items, no row is added at all.
     */
    private fun addAllChips() {
        var i = 0
        while (i < items.size) {
            val chipItem = items[i]
            // Starts the first row when the container is empty. Later rows are added only in the
            // overflow branch below.
            if (rowLayout!!.childCount == 0) {
                LinearLayout(context).also {
                    it.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    it.gravity = Gravity.CENTER
                    rowLayout?.addView(it)
                }
            }

            (rowLayout!!.getChildAt(rowLayout!!.childCount - 1) as LinearLayout).also { cell ->
                ChipView(context, selectable, closable).also {
                    it.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    if (showHash) {
                        applyHashStyle(it, context)
                        it.chipName.text = "#${chipItem.text}"
                    } else {
                        it.chipName.text = chipItem.text
                    }

                    it.chipUserImage.bindUserProfile(chipItem.profileImg, chipItem.text, helper)
                    // Copies the loop counter, because a lambda that captures the var i would see
                    // its later value instead of this item's index.
                    val index = i
                    it.tagCloseButton.setOnClickListener {
                        clickListener?.invoke(index)
                    }
                }.also { chip ->
                    cell.addView(chip)
                    // measure(0, 0) uses an unspecified spec, so measuredWidth is the row's
                    // natural width including the new chip. Example: with a container 300 wide and
                    // chips of 120, 120 and 100, the totals 120 and 240 fit but 340 does not, so
                    // the third chip moves to a new row, where 100 fits.
                    cell.measure(0, 0)
                    if (cell.measuredWidth <= rowLayout!!.measuredWidth) {
                        return@also
                    }
                    // A chip alone in a row that is too wide has nowhere narrower to go. The row
                    // is pinned to the container's width, and the chip gets weight 1 so it fills
                    // exactly that width.
                    if (cell.childCount == 1) {
                        cell.layoutParams =
                            LinearLayout.LayoutParams(
                                rowLayout!!.measuredWidth,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        (chip.layoutParams as LinearLayout.LayoutParams).weight = 1f
                        cell.measure(0,0);
                    } else {
                        // Retry this item in the next row
                        cell.removeView(chip)
                        // Cancels the i++ below, so the same item is placed again, this time alone
                        // in the fresh row.
                        i--
                    }

                    // Every overflow appends a new row. After a stretched chip, this row starts
                    // out empty and is filled by the next item, if there is one.
                    LinearLayout(context).also {
                        it.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        it.gravity = Gravity.CENTER
                        rowLayout?.addView(it)
                    }
                }
            }
            i++
        }
    }

    // Adds a chip for the last item only, moving it to a new row if it doesn't fit.
    private fun addChipsFromEnd() {
        // Set once the chip has been pinned to a full-width row of its own. Each pass either
        // returns or appends a row, and a chip retried in a fresh row is alone there, so it either
        // fits or is stretched.
        var stretched = false
        while (true) {
            // items must be non-empty here, or the index is -1 and the call throws.
            val chipItem = items[items.size - 1]
            if (rowLayout!!.childCount == 0) {
                LinearLayout(context).also {
                    it.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    it.gravity = Gravity.CENTER
                    rowLayout?.addView(it)
                }
            }

            (rowLayout!!.getChildAt(rowLayout!!.childCount - 1) as LinearLayout).also { cell ->
                ChipView(context, selectable, closable).also {
                    it.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    if (showHash) {
                        applyHashStyle(it, context)
                        it.chipName.text = "#${chipItem.text}"
                    } else {
                        it.chipName.text = chipItem.text
                    }
                    it.chipUserImage.bindUserProfile(chipItem.profileImg, chipItem.text, helper)
                    // The chip always stands for the last item, so its close button reports
                    // items.size - 1 as measured at this call.
                    val index = items.size - 1
                    it.tagCloseButton.setOnClickListener {
                        clickListener?.invoke(index)
                    }
                }.also { chip ->
                    if (stretched) {
                        // Reached only on the pass after stretching. The chip built in this pass
                        // is dropped, and the stretched chip stays in its row.
                        return
                    }
                    cell.addView(chip)
                    cell.measure(0, 0)
                    if (cell.measuredWidth <= rowLayout!!.measuredWidth) {
                        return
                    } else if (cell.childCount == 1) {
                        cell.layoutParams =
                            LinearLayout.LayoutParams(
                                rowLayout!!.measuredWidth,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        (chip.layoutParams as LinearLayout.LayoutParams).weight = 1f
                        cell.measure(0, 0)
                        stretched = true
                    } else {
                        // Retry this item in the next row
                        cell.removeView(chip)
                        stretched = false
                    }

                    LinearLayout(context).also {
                        it.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        it.gravity = Gravity.CENTER
                        rowLayout?.addView(it)
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a context. Otherwise it recolours the chip's root background and its
     * name text.
     */
    private fun applyHashStyle(chipView: ChipView, context: Context?) {
        if (context != null) {
            chipView.findViewById<View>(R.id.root_chip_view).also {
                (it as LinearLayout).background = ContextCompat.getDrawable(context, R.drawable.background_border_fill_blue)
            }
            chipView.chipName.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        }
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    fun setItems(arr: List<ChipItem>) {
        items = arr
    }

    fun setClickListener(listener: ((Int) -> Unit)?) {
        clickListener = listener
    }
}
