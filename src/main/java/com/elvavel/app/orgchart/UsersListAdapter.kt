/*
 * Lists users in a RecyclerView and can add a trailing footer row that shows a progress bar and
 * drives paging. The setters store the list, display flags and callbacks without notifying the
 * adapter, so the caller must ask for a redraw. getItemCount adds the footer row, getItemViewType
 * marks it as type 1, and binding it calls loadMoreCallback unless loading is in progress or the
 * footer is hidden. UserViewHolder.bind fills each user row: it applies the flags, then hides
 * views whose data is missing, and it reports clicks back as adapter positions.
 */
package com.elvavel.app.orgchart

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.userprofile.model.userslist.UsersListContentItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_users_list.*

class UsersListAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A nullable list of nullable items: a null list counts as zero rows, and a null item still
    // binds, showing the long dash as its name.
    private var users: List<UsersListContentItem?>? = ArrayList()
    private var showDesignation: Boolean = true
    private var hideFooter = false
    private var context: Context? = null
    private var loadMoreCallback: (() -> Unit)? = null
    private var onItemClick: ((Int) -> Unit)? = null
    private var onImageClick: ((Int) -> Unit)? = null
    // Read only when the footer is bound; while it is true, binding the footer doesn't request
    // another page.
    private var isLoadingMore = false
    private var showLocation = true
    private var showLocationAlt = true
    private var showReportingManager = true
    private var showUserTeam = true

    // Must be assigned before the first user row binds, because bind passes it to bindUserProfile
    // and reading an unset lateinit property throws.
    lateinit var helper: AppDisplayHelper

    // Replaces the reference only; no notify call follows, so the rows change only when the caller
    // notifies the adapter.
    fun setUsers(users: List<UsersListContentItem?>?) {
        this.users = users
    }

    fun setShowDesignation(showDesignation: Boolean) {
        this.showDesignation = showDesignation
    }

    fun setHideFooter(hideFooter: Boolean) {
        this.hideFooter = hideFooter
    }

    fun setCallbacks(
        loadMoreCallback: (() -> Unit)?,
        onItemClick: ((Int) -> Unit)?,
        onImageClick: ((Int) -> Unit)?
    ) {
        this.loadMoreCallback = loadMoreCallback
        this.onItemClick = onItemClick
        this.onImageClick = onImageClick
    }

    fun setLoadingMore(loading: Boolean) {
        this.isLoadingMore = loading
    }

    fun setShowLocationAlt(showLocationAlt: Boolean) {
        this.showLocationAlt = showLocationAlt
    }

    fun setEmptyState(empty: Boolean) {
        // no-op
    }

    fun setShowLocation(showLocation: Boolean) {
        this.showLocation = showLocation
    }

    // A user row (item_users_list) has no reporting-manager or team view, so these two flags are
    // only kept.
    fun setShowReportingManager(showReportingManager: Boolean) {
        this.showReportingManager = showReportingManager
    }

    fun setShowUserTeam(showUserTeam: Boolean) {
        this.showUserTeam = showUserTeam
    }

    // Example: 20 users with hideFooter false give 21 rows, the last being the footer; 20 users
    // with hideFooter true give 20; an empty or null list gives 0, so no footer appears without
    // users.
    override fun getItemCount(): Int =
        if (((users?.size ?: 0) == 0) || hideFooter) {
            users?.size ?: 0
        } else {
            // Extra footer row for the progress bar
            users?.size?.plus(1) ?: 0
        }

    override fun getItemViewType(position: Int): Int {
        // A position equal to the list size is the footer slot, one past the last user; every
        // other position is a user row.
        return if (users != null && position == users!!.size) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_users_list, parent, false)
                UserViewHolder(view)
            }
            1 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The type is recomputed from position rather than read from the holder, so the list state
        // at bind time decides which branch runs.
        val viewType = getItemViewType(position)

        when (viewType) {
            0 -> {
                val item = users?.get(position)
                (holder as? UserViewHolder)?.bind(item)
            }
            1 -> {
                // Binding the footer is the paging trigger: with 20 users it binds at position 20
                // and calls loadMoreCallback on each such bind while isLoadingMore is false;
                // position 0 would mean no users, so no page is requested then.
                if (!isLoadingMore && !hideFooter) {
                    if (position != 0) loadMoreCallback?.invoke()
                }
            }
        }
    }

    inner class UserViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(users: UsersListContentItem?) {
            // The flags set visibility first, and the data checks below can only hide views
            // further, never show them again.
            if (showDesignation) {
                tv_users_list_designation.visibility = View.VISIBLE
            } else {
                tv_users_list_designation.visibility = View.GONE
            }
            if (showLocation) {
                tv_users_location.visibility = View.VISIBLE
            } else {
                tv_users_location.visibility = View.GONE
            }
            // This runs after the showLocation check, so both flags must be true for the
            // location to show.
            if (showLocation && showLocationAlt) {
                tv_users_location.visibility = View.VISIBLE
            } else {
                tv_users_location.visibility = View.GONE
            }

            img_users_list_profile.bindUserProfile(users?.profileImg, users?.name, helper)
            if (users?.name != null) {
                tv_users_list_name.text = users.name
            } else {
                tv_users_list_name.text =
                    context?.resources?.getString(R.string.long_dash)
            }

            // A missing designation hides the view even when showDesignation is true.
            if (users?.userDesignation != null) {
                tv_users_list_designation.text = users.userDesignation
            } else {
                tv_users_list_designation.visibility = View.GONE
            }

            if (users?.location?.name != null) {
                tv_users_location.text = users.location?.name
            } else {
                tv_users_location.visibility = View.GONE
            }

            // Null and empty lists are treated alike; values are joined with the default ", "
            // separator, so [a, b] shows as "a, b".
            if (users?.commonInterests.isNullOrEmpty()) {
                tv_users_list_interest_value.visibility = View.GONE
                tv_users_list_interest_key.visibility = View.GONE
                img_users_list_interest.visibility = View.GONE
            } else {
                tv_users_list_interest_value.visibility = View.VISIBLE
                tv_users_list_interest_key.visibility = View.VISIBLE
                img_users_list_interest.visibility = View.VISIBLE
                tv_users_list_interest_value.text = users?.commonInterests?.joinToString()
            }

            if (users?.commonSkills.isNullOrEmpty()) {
                tv_users_list_common_skills_value.visibility = View.GONE
                tv_users_list_common_skills_key.visibility = View.GONE
                img_users_list_common_skills.visibility = View.GONE
            } else {
                tv_users_list_common_skills_value.visibility = View.VISIBLE
                tv_users_list_common_skills_key.visibility = View.VISIBLE
                img_users_list_common_skills.visibility = View.VISIBLE
                tv_users_list_common_skills_value.text = users?.commonSkills?.joinToString()
            }

            // Both lists present shows the heading and the divider; both empty hides both; exactly
            // one, e.g. interests [a] with no skills, shows the heading without the divider.
            if (users?.commonInterests.isNullOrEmpty().not() &&
                users?.commonSkills.isNullOrEmpty().not()
            ) {
                tv_users_list_common_text.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
            } else if (users?.commonInterests.isNullOrEmpty() &&
                users?.commonSkills.isNullOrEmpty()
            ) {
                tv_users_list_common_text.visibility = View.GONE
                divider.visibility = View.GONE
            } else {
                tv_users_list_common_text.visibility = View.VISIBLE
                divider.visibility = View.GONE
            }

            // Listeners are replaced on each bind, and adapterPosition is read at click time, so
            // it reflects moves since binding and can be RecyclerView.NO_POSITION for a row being
            // removed.
            img_users_list_info.setOnClickListener {
                onImageClick?.invoke(adapterPosition)
            }
            containerView.setOnClickListener {
                onItemClick?.invoke(adapterPosition)
            }
        }
    }
}
