/*
 * A ViewPager whose swiping can be switched off and whose height follows the selected page. Each
 * page change requests a new layout, and onMeasure then measures the child at index currentItem
 * with no height limit and fixes the pager to that height.
 */
package com.elvavel.app.features.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ViewPagerWithVariableHeight(context: Context, attributeSet: AttributeSet) : ViewPager(context, attributeSet) {

    private var pagingDisabled = false

    init {
        setupPageChangeListener()
    }

    private fun setupPageChangeListener() {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Makes onMeasure run again so the height follows the newly selected item.
                requestLayout()
            }
        })
    }

    fun setPagingDisabled(disabled: Boolean) {
        pagingDisabled = disabled
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // While paging is disabled, touches are neither intercepted nor handled here, so the pager
        // never starts a drag.
        return !pagingDisabled && super.onInterceptTouchEvent(event)
    }

    // Sizes the pager to the measured height of the current page
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var definedHeightMeasureSpec = heightMeasureSpec
        // If no child exists at that index, the incoming height spec is passed on unchanged.
        getChildAt(currentItem)?.let { view ->
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            definedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(view.measuredHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, definedHeightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return !pagingDisabled && super.onTouchEvent(event)
    }
}
