/*
 * Lists the users in an approval sequence. Each row shows a name and avatar, a role line and a
 * status line. bindSequence derives the role line from the distribution value and the status line
 * from feedbackStatus. It reads strings through the context captured in onCreateViewHolder, and it
 * uses mHelper for avatars and date formatting. Each branch either sets or hides every view, so
 * recycled rows do not carry the previous user's content.
 */
package com.elvavel.app.appraisal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.appraisal.model.getquestionaire.UsersInSequence
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_cycle_pending_on.*

class PendingOnAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Suppress("CompanionObjectInExtension")
    companion object {
        private val TAG: String = ContributorResponseAdapter::class.java.simpleName
    }

    // Must be assigned before the first bind, or accessing it throws
    // UninitializedPropertyAccessException.
    lateinit var mHelper: AppDisplayHelper
    // A null list counts as zero rows, and single entries may be null.
    private var sequences: List<UsersInSequence?>? = null
    var context: Context? = null
        private set

    fun setData(data: List<UsersInSequence?>) {
        sequences = data
    }

    override fun getItemCount(): Int = sequences?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = sequences?.get(position)
        when (holder) {
            is PendingOnViewHolder -> holder.bindSequence(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored so bindSequence can resolve string resources.
        context = parent.context
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_cycle_pending_on, parent, false)
        return PendingOnViewHolder(itemView)
    }

    inner class PendingOnViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindSequence(sequence: UsersInSequence?) {
            val name = sequence?.name
            // When the name is null, bindUserProfile is still called with a null name, so the
            // avatar is reset rather than left from an earlier row.
            if (name != null) {
                tv_pending_on_name.text = name
                ivPendingOnProfileImage.bindUserProfile(sequence?.profileImg, sequence?.name, mHelper)
            } else {
                tv_pending_on_name.text = null
                ivPendingOnProfileImage.bindUserProfile(sequence?.profileImg, name, mHelper)
            }
            val distribution = sequence?.distribution
            if (distribution != null) {
                tv_pending_on_designation.visibility = View.VISIBLE
                // An exact match on this value shows the "self" label. Any other distribution
                // shows the job function name, or hides the line if that is missing.
                if (distribution == "CYCLE_CREATE_EDIT_SELF") {
                    tv_pending_on_designation.text = context?.resources?.getString(R.string.appraisal_pending_on_self)
                } else {
                    val jobFunctionName = sequence?.jobFunction?.name
                    if (jobFunctionName != null) {
                        tv_pending_on_designation.text = jobFunctionName
                    } else {
                        tv_pending_on_designation.visibility = View.GONE
                    }
                }
            } else {
                tv_pending_on_designation.visibility = View.GONE
            }
            val status = sequence?.feedbackStatus
            if (status != null) {
                tv_pending_on_date.visibility = View.VISIBLE
                // Only PENDING and COMPLETED produce text. Any other status, or a COMPLETED entry
                // without completedOn, hides the line.
                if (status == "PENDING") {
                    tv_pending_on_date.text = context?.resources?.getString(R.string.pending)
                } else if (status == "COMPLETED") {
                    val completedOn = sequence?.completedOn
                    if (completedOn != null) {
                        // The timestamp is converted to Long and formatted by
                        // mHelper.formatMediumDate, and the result fills the appraisal_done_on
                        // string.
                        val date = completedOn.toLong()
                        tv_pending_on_date.text = context?.resources?.getString(
                            R.string.appraisal_done_on,
                            mHelper.formatMediumDate(date)
                        )
                    } else {
                        tv_pending_on_date.visibility = View.GONE
                    }
                } else {
                    tv_pending_on_date.visibility = View.GONE
                }
            } else {
                tv_pending_on_date.visibility = View.GONE
            }
        }
    }
}
