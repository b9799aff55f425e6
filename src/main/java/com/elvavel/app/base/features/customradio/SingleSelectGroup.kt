/*
 * Group that allows one checked child. getCheckedIdOrWarn returns mCheckedId, or null when it is
 * View.NO_ID, after optionally showing the rating_scale_validation toast.
 */
package com.elvavel.app.base.features.customradio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import com.elvavel.app.R

class SingleSelectGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : CustomRadioGroup(context, attrs) {
    override fun isSingleSelection() = true

    fun getCheckedIdOrWarn(showWarning: Boolean = true): Int? {
        return if(mCheckedId == View.NO_ID) {
            if(showWarning)
                Toast.makeText(context, context.getString(R.string.rating_scale_validation),
                    Toast.LENGTH_SHORT).show()
            null
        } else {
            mCheckedId
        }
    }

}
