package com.elvavel.app.features.gamification.view.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager

/**
 * Holds a ViewPager whose pages are narrower than the container, so that the neighbouring pages
 * show beside the current one. Touches anywhere in the container go to the pager. The pager is the
 * ViewPager child of the layout, or one made here when the layout has none.
 */
class PagerContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    var viewPager: ViewPager? = null
        private set

    init {
        clipChildren = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is ViewPager } as ViewPager?
        if (viewPager == null) {
            viewPager = ViewPager(context).also {
                it.id = generateViewId()
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }
        viewPager?.clipChildren = false
    }

    /** With overlap on, pages drawn outside the pager's bounds (the neighbours) stay visible. */
    fun setOverlapEnabled(enabled: Boolean) {
        clipChildren = !enabled
        viewPager?.clipChildren = !enabled
        viewPager?.clipToPadding = !enabled
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // touches beside the pager (on a neighbouring page) are handed to the pager
        val pager = viewPager ?: return super.onTouchEvent(event)
        event.offsetLocation(-pager.left.toFloat(), -pager.top.toFloat())
        return pager.dispatchTouchEvent(event)
    }
}
