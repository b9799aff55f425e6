/*
 * Base LinearLayout that acts as a checkable button. It inflates the subclass layout during
 * construction and sends its own clicks to toggleOnClick. On each change of state it notifies the
 * registered listeners, then sets isSelected and calls the subclass hook. Radio variants only
 * check on click and never uncheck.
 */
package com.elvavel.app.base.features.customradio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

abstract class CheckableGroupView : LinearLayout, CheckableButton {

    /**
     * The layout is inflated during construction, so layoutId is read before subclass properties
     * are initialized and must not read them.
     */
    constructor(context: Context) : super(context) {
        inflateLayout(null)
    }

    private var checked: Boolean = false
    private var touchListener: View.OnTouchListener? = null
    /**
     * Guards against re-entry: if a listener calls setChecked, the state and drawable still
     * update, but no nested notification or hook runs.
     */
    private var notifying: Boolean = false
    private val listeners = ArrayList<CheckableButton.OnButtonCheckedListener?>()

    abstract val isRadio: Boolean
    abstract val layoutId: Int

    override fun addButtonCheckedListener(listener: CheckableButton.OnButtonCheckedListener?) {
        listeners.add(listener)
    }

    fun getOnTouchListener(): View.OnTouchListener? {
        return touchListener
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun removeButtonCheckedListener(listener: CheckableButton.OnButtonCheckedListener?) {
        listeners.remove(listener)
    }

    /**
     * This acts only on a real change. The order is store, refresh the drawable state, notify
     * listeners, then run onSelected or onDeselected.
     */
    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
            if (notifying) return

            notifying = true
            if (!listeners.isEmpty()) {
                // The size is read before the loop, so listeners added during notification are not
                // called this round.
                val length = listeners.size
                for (i in 0 until length) {
                    val listener = listeners[i]
                    listener?.onCheckedChanged(this, this.checked)
                }
            }
            notifying = false
            if(this.checked) {
                onSelected()
            } else {
                onDeselected()
            }
        }
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // External click listeners are ignored; clicks toggle the checked state internally.
    }

    /**
     * The touch listener is only stored and handed back by getOnTouchListener; it is not attached
     * to the view.
     */
    override fun setOnTouchListener(onTouchListener: View.OnTouchListener) {
        touchListener = onTouchListener
    }

    override fun toggle() {
        setChecked(!checked)
    }

    private fun inflateLayout(attrs: AttributeSet?) {
        View.inflate(context, layoutId, this)
        attachClickListener()
    }

    private fun toggleOnClick() {
        // For a radio, clicking a checked item keeps it checked, while a plain button flips its
        // state.
        if(isRadio) {
            setChecked(true)
        } else {
            toggle()
        }
    }

    private fun onSelected() {
        isSelected = true
        onCheckedHook()
    }

    private fun onDeselected() {
        isSelected = false
        onUncheckedHook()
    }

    private fun attachClickListener() {
        // This goes through super because this class's own setOnClickListener discards listeners.
        super.setOnClickListener {
            toggleOnClick()
        }
    }

    abstract fun onCheckedHook()
    abstract fun onUncheckedHook()
}
