/*
 * Shows badge icons in a RecyclerView, with one row per BadgeIconModel, and every row is inflated
 * from the same detail layout. setBadgeIcons supplies the list, getItemCount and onBindViewHolder
 * read it by position, and the inner view holder copies each model's icon, text and validity onto
 * its row.
 */
package com.elvavel.app.badges.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R
import com.elvavel.app.features.gamification.model.BadgeIconModel

import kotlinx.android.extensions.LayoutContainer

class BadgeDetailAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, and a null list also counts as zero items, so no row is bound before a list
     * exists.
     */
    private var badgeIcons: List<BadgeIconModel>? = ArrayList()
    /**
     * Only swaps the list reference and sends no change notification, so rows update only when the
     * RecyclerView next rebinds them.
     */
    fun setBadgeIcons(badgeIcons: List<BadgeIconModel>?) {
        this.badgeIcons = badgeIcons
    }

    override fun getItemCount(): Int {
        return badgeIcons?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = badgeIcons?.get(position)
        if (holder is BadgeDetailViewHolder) {
            holder.bindBadge(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_badge_detail_power_user, parent, false)
        return BadgeDetailViewHolder(view)
    }

    inner class BadgeDetailViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindBadge(badgeIconModel: BadgeIconModel?) {
            // The icon is converted with toInt() and used as a drawable resource id; with a null
            // model or icon, the image keeps whatever the recycled row showed last.
            badgeIconModel?.icon?.let {
                containerView.findViewById<ImageView>(R.id.iv_badge_item_icon)
                    .setImageResource(it.toInt())
            }
            containerView.findViewById<TextView>(R.id.tv_badge_item_detail).text = badgeIconModel?.subText
            // The success mark is visible only when isValid is true, and invisible (keeping its
            // space, as the layout has it) for a false or null isValid.
            containerView.findViewById<ImageView>(R.id.iv_badge_item_detail_success).visibility =
                if (badgeIconModel?.isValid == true) View.VISIBLE else View.INVISIBLE
        }


    }
}
