/*
 * Provides a ViewPager whose swipe paging stays off until setPagingEnabled(true) is called. When
 * paging is disabled, both touch overrides short-circuit and return false without calling the
 * ViewPager handlers, so the pager neither intercepts nor consumes touches.
 */
package com.elvavel.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * An extension of the default [ViewPager] that supports disabling
 * of the swipe gesture.
 */
class CustomViewPager(context: Context, attributeSet: AttributeSet) :
    ViewPager(context, attributeSet) {

    var mPagingEnabled: Boolean = false

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean =
        this.mPagingEnabled && super.onInterceptTouchEvent(event)

    override fun onTouchEvent(event: MotionEvent?): Boolean =
        this.mPagingEnabled && super.onTouchEvent(event)

    fun setPagingEnabled(enabled: Boolean) {
        this.mPagingEnabled = enabled
    }

}
