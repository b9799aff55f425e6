/*
 * Lets several children be checked at once. check notifies the value listener, checks the child
 * and records the id through setCheckedId. clearCheck unchecks every recorded id, empties the list
 * and resets valueSelected. getCheckedIdsOrWarn returns null when nothing is checked, optionally
 * showing a toast.
 */
package com.elvavel.app.base.features.customradio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import com.elvavel.app.R

class MultiSelectGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : CustomRadioGroup(context, attrs) {

    override fun isSingleSelection() = false

    override fun check(id: Int) {
        // View.NO_ID skips the child and notification but still goes to setCheckedId.
        if (id != View.NO_ID) {
            notifyValueListener()
            setChildChecked(id, true)
        }
        setCheckedId(id)
    }

    override fun clearCheck() {
        // The clearCheck flag stays raised only while children are being unchecked.
        clearCheck = true
        val ids = listOfCheckedIds
        for(ID in ids) {
            setChildChecked(ID, false)
        }
        listOfCheckedIds.clear()
        clearCheck = false
        valueSelected = false
    }

    fun setCheckedIds(ids: List<Int?>) {
        clearCheck = false
        for(ID in ids) {
            if (ID != null) {
                check(ID)
            }
        }
    }

    fun getCheckedIdsOrWarn(showWarning: Boolean = true): List<Int>? {
        return if(listOfCheckedIds.size == 0) {
            if(showWarning)
                Toast.makeText(context, context.getString(R.string.rating_scale_validation),
                    Toast.LENGTH_SHORT).show()
            null
        } else {
            listOfCheckedIds
        }
    }

}
