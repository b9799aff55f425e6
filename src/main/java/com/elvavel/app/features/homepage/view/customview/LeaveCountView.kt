/*
 * Builds a card that shows one leave type's balance from a LeaveCountModel. The constructor
 * inflates the layout into the card and picks a text colour from the model's palette string,
 * falling back to the accent colour. It then shows either an unlimited label with days taken, or
 * remaining/total with the remaining part enlarged.
 */
package com.elvavel.app.features.homepage.view.customview

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.elvavel.app.R
import com.elvavel.app.base.util.logError
import com.elvavel.app.features.leave.model.LeaveCountModel

class LeaveCountView : CardView {
    lateinit var leaveCount: TextView
    lateinit var leaveTaken: TextView
    lateinit var leaveName: TextView

    constructor(context: Context, model : LeaveCountModel?) : super(context) {
        val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mainView : View = inflater.inflate(R.layout.custom_leave_type_view,this, true)
        leaveCount  = mainView.findViewById<TextView>(R.id.tv_leave_count)
        leaveTaken = mainView.findViewById<TextView>(R.id.tv_leave_taken)
        leaveName = mainView.findViewById<TextView>(R.id.tv_leaveName)
        var colorCode : Int = ContextCompat.getColor(context, R.color.colorAccent)
        // If Color.parseColor rejects the palette string, the error is logged and the accent
        // colour stays.
        model?.leaveModel?.paletteColor?.let {
            try {
                colorCode = Color.parseColor(it)
            } catch (e : Exception) {
                TAG.logError("Exception while parsing palette color ", e.localizedMessage)
            }
        }

        // Days taken counts both applied and approved leave; a null model or null counts add up to
        // 0.
        val approvedCount = (model?.appliedLeaveCount ?: 0f) + (model?.approvedLeaveCount ?: 0f)
        val total = model?.totalApplicableLeave ?: 0f

        // A total of -1 marks a leave type with no limit; a null model gives 0, takes the else
        // branch and shows 0.0/0.0.
        if (total == -1f) {
            leaveTaken.visibility = View.VISIBLE
            leaveCount.text = context.getString(R.string.leave_no_limit)
            leaveName.text = model?.leaveModel?.leaveCategory
            leaveCount.setTextColor(colorCode)
            leaveTaken.setText(String.format(context.getString(R.string.home_page_leave_taken), approvedCount))
        } else {
            val value = "${total-approvedCount}/${total}"
            val spannableString = SpannableString(value)
            val factor = 1.5.toFloat()
            // Both parts come from Float.toString, so the span length matches the text: total 10,
            // applied 2, approved 3 gives "5.0/10.0", and the first 3 characters are enlarged 1.5
            // times.
            spannableString.setSpan(RelativeSizeSpan(factor), 0, (total - approvedCount).toString().length, 0)
            leaveCount.text = spannableString
            leaveCount.setTextColor(colorCode)
            leaveTaken.visibility = View.GONE
            leaveName.text = model?.leaveModel?.leaveCategory
        }
    }

    companion object {
        private val TAG = LeaveCountView::class.java.simpleName
    }
}
