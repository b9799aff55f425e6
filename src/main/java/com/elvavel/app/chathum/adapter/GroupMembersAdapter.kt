/*
 * Shows a group's members as rows of profile image and user name. The caller must assign helper
 * before binding and call a notify method after setData, which only replaces the list reference.
 */
package com.elvavel.app.chathum.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.elvavel.app.R
import com.elvavel.app.features.chathum.model.BasicUserInfoModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.group_members_item_view.*

class GroupMembersAdapter : RecyclerView.Adapter<ViewHolder>() {
    // Starts empty, so the list shows no rows until setData is called.
    private var members: List<BasicUserInfoModel> = mutableListOf()
    lateinit var  helper: AppDisplayHelper

    fun setData(data: List<BasicUserInfoModel>) {
        members = data
    }

    override fun getItemCount(): Int {
        return members.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
       val userInfo = members[position]
        (holder as? GroupMemberViewHolder)?.bind(userInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Evaluating parent.context here has no effect.
        parent.context
        return GroupMemberViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.group_members_item_view,
                parent, false
            ))
    }

    // A null model leaves the recycled view unchanged.
    inner class GroupMemberViewHolder(override val containerView: View) : ViewHolder(containerView), LayoutContainer {
        fun bind(basicUserInfoModel: BasicUserInfoModel?) {
            basicUserInfoModel?.let {model ->
                member_profile_img.bindUserProfile(model.profileImg,model.userName,helper)
                model.userName?.let {
                    chat_group_members_name.visibility = View.VISIBLE
                    chat_group_members_name.text = it
                } ?: kotlin.run {
                    // INVISIBLE rather than GONE keeps the name's space, so rows with and without
                    // a name stay aligned.
                    chat_group_members_name.visibility = View.INVISIBLE
                }
            }
        }
    }
}
