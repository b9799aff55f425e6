/*
 * Wraps a list in an ArrayAdapter that uses a dropdown item layout, installs it on an
 * auto-complete field that opens on focus, and returns it to the caller.
 */
package com.elvavel.app.customview.autocomplete

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import com.elvavel.app.R

class CustomArrayAdapterAutoCompleteSpinner<T>(context: Context, attrs: AttributeSet?) : InstantAutoComplete(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    fun createAdapter(list: List<T>): ArrayAdapter<T> {
        // ArrayAdapter puts each element's toString() into R.id.textView.
        val adapter = ArrayAdapter(context, R.layout.item_simple_spinner_dropdown, R.id.textView, list)
        setAdapter(adapter)
        return adapter
    }
}
