/*
 * Makes an auto-complete field act like a dropdown. Gaining focus filters on the current text and
 * opens the list, and each tap toggles the list open or closed.
 */
package com.elvavel.app.customview.autocomplete

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

open class InstantAutoComplete: AppCompatAutoCompleteTextView {

    /**
     * Records whether the list was last opened here, so the next tap closes it instead of
     * reopening it.
     */
    var toggleClick = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Skipped when the list is already open. Losing focus always resets the flag and closes
        // the list.
        if (focused && adapter != null && !toggleClick) {
            performFiltering(text, 0)
            showDropDown()
            requestFocus()
            toggleClick = true
        } else {
            toggleClick = false
            dismissDropDown()
        }
    }

    override fun performClick(): Boolean {
        super.performClick()
        if(!toggleClick){
            toggleClick = true
            requestFocus()
            showDropDown()
        }else{
            toggleClick = false
            dismissDropDown()
        }
        return true
    }

    override fun getImportantForAutofill(): Int {
        return View.IMPORTANT_FOR_AUTOFILL_NO
    }

    /**
     * Always true, so even empty text is enough to filter and show every item.
     */
    override fun enoughToFilter(): Boolean {
        return true
    }
}
