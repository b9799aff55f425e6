/*
 * Shows a list of UserDetails as rows with a name and a profile picture, and reports taps by
 * adapter position. The owner sets users and mHelper. onCreateViewHolder stores the parent's
 * context, and bind later reads it to attach quick-profile ids to the image and the name.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class NewJoineeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list counts as zero rows. Assigning a new list does nothing else, so the caller must
     * notify the RecyclerView itself.
     */
    var users: List<UserDetails>? = ArrayList()
    private var context: Context? = null
    /**
     * Must be assigned before the first bind, because bind passes it to bindUserProfile and
     * reading an unset lateinit property throws.
     */
    lateinit var mHelper: AppDisplayHelper
    var onItemClickListener: ((Int) -> Unit)? = null

    override fun getItemCount(): Int = users?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position stays below users.size because getItemCount reports that size, as long as
        // the list is not swapped without a notify.
        val details = users?.get(position)
        if (holder is NewJoineeViewHolder) {
            holder.bind(details)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_new_joinee, parent, false)
        return NewJoineeViewHolder(view)
    }

    inner class NewJoineeViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(details: UserDetails?) {
            containerView.findViewById<TextView>(R.id.tv_new_joinee_name).apply {
                text = details?.name
            }
            containerView.findViewById<ProfileImageView>(R.id.img_new_joinee).apply {
                bindUserProfile(details?.profileImg, details?.name, mHelper)
            }
            // Reads bindingAdapterPosition at tap time instead of capturing position, so the index
            // stays current after moves; while the holder is being removed it is
            // RecyclerView.NO_POSITION (-1).
            containerView.setOnClickListener { onItemClickListener?.invoke(bindingAdapterPosition) }
            // The safe cast gives null instead of throwing when the parent's context is not an
            // AppCompatActivity.
            UiExtensions.letIfBothNotNull(details?.userId, context as? AppCompatActivity) { userId, activity ->
                UiExtensions.setQuickProfileIdForImage(containerView.findViewById(R.id.img_new_joinee), userId, activity)
                UiExtensions.setQuickProfileIdForText(containerView.findViewById(R.id.tv_new_joinee_name), userId, activity)
            }
        }
    }
}
