/*
 * Shows a RecyclerView list of removable role chips. Each chip's text is the role's display label
 * from helper, and its close button reports the bound position and role to the registered
 * listener. setRoles swaps the list, and getRoles reads it back as a copy. onCreateViewHolder
 * stores the parent context that bind needs for the labels.
 */
package com.elvavel.app.features.userprofile.view.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.model.user.UserRoleItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class UserRoleChipAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var roles: List<UserRoleItem>? = emptyList()

    lateinit var helper: AppDisplayHelper

    /**
     * Returns a new ArrayList, so callers can change it without touching the adapter's list; a
     * null list stays null.
     */
    fun getRoles() = roles?.let { ArrayList(it) }

    /**
     * Does not notify the adapter, so callers must refresh the view after changing roles.
     */
    fun setRoles(roles: List<UserRoleItem>?) {
        this.roles = roles
    }

    /**
     * Receives the chip's adapter position and the role captured at bind time.
     */
    private var onChipClick: ((position: Int, role: UserRoleItem?) -> Unit)? = null

    fun setOnChipClickListener(listener: ((position: Int, role: UserRoleItem?) -> Unit)?) {
        onChipClick = listener
    }


    private var context: Context? = null


    override fun getItemCount() = roles?.size ?: 0

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChipHolder -> {
                holder.bind(roles?.get(position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Captured here because bind uses it to resolve labels through helper.
        context = parent.context

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chip_view, parent, false)
        return ChipHolder(view)
    }

    inner class ChipHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {


        fun bind(item: UserRoleItem?) {
            context?.let { mContext ->

                containerView.findViewById<TextView>(R.id.tv_chip_text)?.text =
                    helper.getRoleLabel(mContext, item?.roleName)
            }

            containerView.findViewById<TextView>(R.id.tv_chip_text).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.btn_chip_close).visibility = View.VISIBLE

            containerView.findViewById<TextView>(R.id.btn_chip_close)
                .setOnClickListener {
                    // adapterPosition is read at click time, so it reflects moves since binding;
                    // it is RecyclerView.NO_POSITION if the holder is no longer in the list.
                    onChipClick?.invoke(adapterPosition, item)
                }
        }
    }
}
