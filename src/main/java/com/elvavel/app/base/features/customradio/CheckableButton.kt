/*
 * Contract for the children that CustomRadioGroup tracks: a Checkable that lets the group attach,
 * and later detach, an OnButtonCheckedListener so it hears each check change.
 */
package com.elvavel.app.base.features.customradio

import android.view.View
import android.widget.Checkable

interface CheckableButton : Checkable {

    fun addButtonCheckedListener(listener: OnButtonCheckedListener?)

    fun removeButtonCheckedListener(listener: OnButtonCheckedListener?)

    interface OnButtonCheckedListener {
        fun onCheckedChanged(buttonView: View, isChecked: Boolean)
    }
}
