/*
 * Builds its whole view tree in code: a hidden column of action rows above the main button, both
 * aligned to the end. All opening and closing goes through setOpen, which does nothing when the
 * state is unchanged, so the listener hears only real changes. openMenu and closeMenu skip the
 * interception check that toggle makes. Rows are found again by the item id stored in their tag.
 */
package com.elvavel.app.base.features.expendablefab

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elvavel.app.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * A floating action button that opens a column of labelled actions above itself. Tapping the main
 * button opens or closes the column; tapping an action hands it to the action-selected listener,
 * which closes the menu when it returns false.
 */
class ExpendableFabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnChangeListener {
        fun onStateChanged(opened: Boolean)

        /** True keeps the main button from opening or closing the menu. */
        fun shouldInterceptToggle(): Boolean
    }

    private val actions = LinearLayout(context).apply { orientation = VERTICAL; visibility = View.GONE }
    private val mainFab = FloatingActionButton(context).apply {
        setImageResource(android.R.drawable.ic_input_add)
        contentDescription = context.getString(R.string.fab_show_actions)
        setOnClickListener { toggle() }
    }
    private var onChangeListener: OnChangeListener? = null
    private var onActionSelected: ((FabActionItem) -> Boolean)? = null

    var isOpen: Boolean = false
        private set

    init {
        orientation = VERTICAL
        gravity = Gravity.END
        // The actions column is added first, so the vertical layout puts it above the main button.
        addView(actions, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
        addView(mainFab, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
    }

    /** Adds [item]'s row, or puts it in place of the row shown under the same id. */
    fun addItem(item: FabActionItem) {
        val row = LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
        }
        // A null or empty label gives a row with only the mini button.
        item.label?.takeIf { it.isNotEmpty() }?.let { label ->
            row.addView(TextView(context).apply { text = label })
        }
        row.addView(FloatingActionButton(context).apply {
            size = FloatingActionButton.SIZE_MINI
            setImageResource(item.iconRes)
            contentDescription = item.label
            item.color?.let { backgroundTintList = ColorStateList.valueOf(it) }
            setOnClickListener { select(item) }
        })
        row.setOnClickListener { select(item) }
        row.tag = item.id
        // For example, with rows for ids 5, 7 and 9, adding id 7 again removes index 1 and inserts
        // the new row at index 1, so it keeps its place. A new id goes at the end.
        val shown = (0 until actions.childCount).firstOrNull { actions.getChildAt(it).tag == item.id }
        if (shown != null) actions.removeViewAt(shown)
        actions.addView(row, shown ?: actions.childCount)
    }

    fun setOnChangeListener(listener: OnChangeListener?) {
        onChangeListener = listener
    }

    fun setOnActionSelectedListener(listener: ((FabActionItem) -> Boolean)?) {
        onActionSelected = listener
    }

    fun openMenu() = setOpen(true)

    fun closeMenu() = setOpen(false)

    fun toggle() {
        // A listener that returns true leaves the menu as it is. Without a listener, toggle always
        // flips the state.
        if (onChangeListener?.shouldInterceptToggle() == true) return
        setOpen(!isOpen)
    }

    private fun select(item: FabActionItem) {
        // A null listener gives null, which is not true, so the menu closes. Only a listener that
        // returns true keeps it open.
        if (onActionSelected?.invoke(item) != true) closeMenu()
    }

    private fun setOpen(open: Boolean) {
        if (isOpen == open) return
        isOpen = open
        actions.visibility = if (open) View.VISIBLE else View.GONE
        // The main button's spoken description follows the state: the show string while closed,
        // the hide string while open.
        mainFab.contentDescription = context.getString(if (open) R.string.fab_hide_actions else R.string.fab_show_actions)
        onChangeListener?.onStateChanged(open)
    }
}
