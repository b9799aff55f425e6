/*
 * Wraps a titled text field whose title, hint and initial text come from XML attributes or from
 * configure. Every text change is forwarded as a String to the single registered listener, and
 * getResponse reads the field back, turning blank input into null.
 */
package com.elvavel.app.customview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.elvavel.app.R
import com.elvavel.app.base.util.onTextChange

class CustomStringFilterView(context: Context, set: AttributeSet?) : FrameLayout(context, set) {

    /**
     * This init block precedes the property declarations below, so their initializers run after
     * it: the viewCache filled during inflation is set back to null and rebuilt on the next
     * lookup.
     */
    init {
        initView(set)
    }

    private var onTextChangeListener: ((String) -> Unit)? = null

    private var viewCache: HashMap<Int, View?>? = null

    private fun initView(set: AttributeSet?) {
        inflate(context, R.layout.custom_string_filter_view, this)
        // Attributes are optional; the text watcher below is attached either way, so the change
        // listener fires.
        if (set != null) {
        var ta: TypedArray? = null
        try {
            ta = context.obtainStyledAttributes(
                set,
                R.styleable.CustomStringFilterView
            )
            // Attribute index 1 is used as the title, index 0 as the hint and index 2 as the
            // response; an absent attribute gives null and leaves that part unchanged.
            bindAttributes(ta?.getString(1), ta?.getString(0), ta?.getString(2))
        } finally {
            // Recycling in finally releases the TypedArray even if binding throws.
            ta?.recycle()
        }
        }
        (findCachedView(R.id.et_field) as EditText).onTextChange { s, _, _, _ ->
            onTextChangeListener?.invoke(s.toString())
        }
    }

    /**
     * Null arguments keep the current title, hint or text; a non-null response replaces the field
     * text and, since the watcher is already attached, notifies the listener.
     */
    fun configure(title: String?, hint: String?, response: String?) {
        bindAttributes(title, hint, response)
    }

    private fun bindAttributes(title: String?, hint: String?, response: String?) {
        title?.let { (findCachedView(R.id.tv_key) as TextView).text = it }
        hint?.let { (findCachedView(R.id.et_field) as EditText).hint = it }
        response?.let { (findCachedView(R.id.et_field) as EditText).setText(it) }
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setOnTextChangeListener(textChangeListener: (String) -> Unit) {
        this.onTextChangeListener = textChangeListener
    }

    /**
     * Empty or whitespace-only text gives null; any other text is returned untrimmed.
     */
    fun getResponse() = (findCachedView(R.id.et_field) as EditText).text.let {
        if (it != null && it.isBlank()) null
        else (findCachedView(R.id.et_field) as EditText).text.toString()
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
