package com.elvavel.app.features.homepage.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.widget.NestedScrollView

/**
 * Used where a child taking focus must not change the scroll position.
 */
class HomePageScrollView(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs) {
    override fun requestChildFocus(child: View?, focused: View?) {
        // Deliberately skips super so that a child gaining focus does not scroll the view
    }
}
