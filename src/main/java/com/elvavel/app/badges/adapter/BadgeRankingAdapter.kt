/*
 * Shows a ranked list of users in a RecyclerView, one row per UserBadgesAdapterModel, with rank,
 * name and profile image. The caller must assign mHelper and call setData before the list is laid
 * out, because getItemCount and bind read those lateinit fields. The context is captured in
 * onCreateViewHolder and reused by every bind. The row whose id equals the current user id is
 * highlighted and labelled with the "you" string.
 */
package com.elvavel.app.badges.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.safeLet
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setQuickProfileIdForText
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.gamification.model.UserBadgesAdapterModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class BadgeRankingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Captured from the parent in onCreateViewHolder, so it is set before any bind reads it.
     */
    private lateinit var mContext: Context
    private lateinit var mUserBadgeItemList: ArrayList<UserBadgesAdapterModel>
    private var userId: Long? = null
    lateinit var mHelper: AppDisplayHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_badge_ranking, parent, false))
    }

    /**
     * Stores the list by reference along with the id used to pick the highlighted row; no change
     * notification is sent here.
     */
    fun setData(userBadgeItemList: ArrayList<UserBadgesAdapterModel>, currentUserId: Long) {
        mUserBadgeItemList = userBadgeItemList
        userId = currentUserId
    }

    override fun getItemCount(): Int {
        return mUserBadgeItemList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(position)
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(position: Int) {
            // The rank is the row's position plus one, so position 0 shows 1; the order of the
            // list passed to setData decides the ranks.
            containerView.findViewById<TextView>(R.id.tv_user_ranking).text = (position + 1).toString()

            // Both branches set the text and the colors because rows are recycled: without the
            // reset to black, a reused row could keep the accent color of the current user's row.
            if (mUserBadgeItemList[position].id == userId) {
                containerView.findViewById<TextView>(R.id.tv_user_name).text = mContext.getString(R.string.you).trim()
                containerView.findViewById<TextView>(R.id.tv_user_name).setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                containerView.findViewById<TextView>(R.id.tv_user_ranking).setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
            } else {
                containerView.findViewById<TextView>(R.id.tv_user_name).text = mUserBadgeItemList[position].name?:""
                containerView.findViewById<TextView>(R.id.tv_user_name).setTextColor(ContextCompat.getColor(mContext, R.color.black))
                containerView.findViewById<TextView>(R.id.tv_user_ranking).setTextColor(ContextCompat.getColor(mContext, R.color.black))
            }

            containerView.findViewById<ProfileImageView>(R.id.iv_user).bindUserProfile(mUserBadgeItemList[position].image , mUserBadgeItemList[position].name, mHelper)
            // The context is cast with as?, which gives null when it is not an AppCompatActivity,
            // and is passed to safeLet with the row's id.
            safeLet(mUserBadgeItemList[position].id, mContext as? AppCompatActivity) { profileId, activity ->
                containerView.findViewById<ProfileImageView>(R.id.iv_user).setQuickProfileIdForImage(profileId, activity)
                containerView.findViewById<TextView>(R.id.tv_user_name).setQuickProfileIdForText(profileId, activity)
            }
        }
    }
}
