// Stand-in for the discrete-scrollview library (com.yarolegovich:discrete-scrollview), which no
// registry here serves. Written from the app's callers; only what they use.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer

/**
 * A horizontal list that settles on one item at a time (the current item), telling listeners
 * when a scroll starts and ends and letting a transformer scale the items by their distance from
 * the centre.
 */
open class DiscreteScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    interface ScrollStateChangeListener<T : ViewHolder> {
        fun onScrollStart(currentItemHolder: T, adapterPosition: Int)
        fun onScrollEnd(currentItemHolder: T, adapterPosition: Int)
        fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: T?, newCurrent: T?)
    }

    private val layout = LinearLayoutManager(context, HORIZONTAL, false)
    private val snapHelper = PagerSnapHelper()
    private val listeners = ArrayList<ScrollStateChangeListener<ViewHolder>>()
    private var transformer: DiscreteScrollItemTransformer? = null
    private var slideOnFling = false
    private var offscreenItems = 0

    var currentItem: Int = 0
        private set

    init {
        layoutManager = layout
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    findViewHolderForAdapterPosition(currentItem)?.let { holder ->
                        listeners.forEach { it.onScrollStart(holder, currentItem) }
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    val snapped = snapHelper.findSnapView(layout) ?: return
                    val position = layout.getPosition(snapped)
                    val previous = currentItem
                    currentItem = position
                    val holder = getChildViewHolder(snapped)
                    listeners.forEach {
                        // Unlike the library, which calls onScroll over and over during a scroll
                        // with a fraction of the way to the new item, this stub calls it only
                        // once, when the scroll settles, and always passes 0f.
                        it.onScroll(0f, previous, position, findViewHolderForAdapterPosition(previous), holder)
                        it.onScrollEnd(holder, position)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = applyTransformer()
        })
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        this.transformer = transformer
        applyTransformer()
    }

    /** Whether a fling may move more than one item; the snap settles on one item either way. */
    fun setSlideOnFling(slideOnFling: Boolean) {
        this.slideOnFling = slideOnFling
    }

    fun setOffscreenItems(items: Int) {
        offscreenItems = items
        // Unlike the library, which lays out this many extra items past each edge, this stub only
        // sets the prefetch count, with a minimum of 1.
        layout.initialPrefetchItemCount = maxOf(items, 1)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewHolder> addScrollStateChangeListener(listener: ScrollStateChangeListener<T>) {
        listeners.add(listener as ScrollStateChangeListener<ViewHolder>)
    }

    override fun scrollToPosition(position: Int) {
        currentItem = position
        super.scrollToPosition(position)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        applyTransformer()
    }

    private fun applyTransformer() {
        val transformer = transformer ?: return
        val centre = width / 2f
        if (centre <= 0f) return
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            val childCentre = (child.left + child.right) / 2f
            transformer.transformItem(child, ((childCentre - centre) / child.width.coerceAtLeast(1)).coerceIn(-1f, 1f))
        }
    }
}
