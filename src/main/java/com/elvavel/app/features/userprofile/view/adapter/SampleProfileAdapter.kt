/*
 * Binds each SampleProfileResponseObjectItem into a profile card showing picture, name,
 * designation and team, a LinkedIn link, an about text, skills and interests. Rows are hidden or
 * cleared when their value is missing. The Context captured in onCreateViewHolder supplies the
 * separator string used for every joined line. helper must be set before the first bind, since the
 * picture, the link text and the link click all go through it.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.userprofile.model.sampleprofile.SampleProfileResponseObjectItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_sample_profile.*

/**
 * Renders the sample profile rows, binding each model item into its card layout.
 */
class SampleProfileAdapter : RecyclerView.Adapter<SampleProfileAdapter.SampleProfileViewHolder>() {
    // Holds the list exactly as it was passed to setData.
    private var items: ArrayList<SampleProfileResponseObjectItem> = ArrayList()
    var context: Context? = null
        private set
    lateinit var helper: AppDisplayHelper

    override fun onBindViewHolder(holder: SampleProfileViewHolder, position: Int) {
        val data = items?.get(position)
        holder?.bind(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleProfileViewHolder {
        context = parent.context
        val itemLayout =
            LayoutInflater.from(parent.context).inflate(R.layout.item_sample_profile, parent, false)
        return SampleProfileViewHolder(itemLayout)
    }

    fun setData(data: ArrayList<SampleProfileResponseObjectItem>) {
        this.items = data
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    inner class SampleProfileViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: SampleProfileResponseObjectItem?) {
            // The picture is bound on every call, even when item is null, in which case both the
            // image and the name are passed as null.
            profileImageView.bindUserProfile(item?.profileImg, item?.name, helper)
            item?.name?.let { name ->
                tv_sample_profile_name.text = name
            }
            // Designation and team are joined with the comma_with_space resource. Designer and
            // Growth give Designer, the separator, then Growth. A team alone gives just the team,
            // and if neither is present the line is hidden.
            val designationAndTeam = StringBuilder()
            item?.designation?.let {
                designationAndTeam.append(it)
            }
            item?.team?.let {
                // A blank designation, such as an empty string, gets no separator before the team.
                if (!designationAndTeam.isBlank()) {
                    designationAndTeam.append(context?.resources?.getString(R.string.comma_with_space))
                }
                designationAndTeam.append(it)
            }
            if (designationAndTeam.isBlank()) {
                tv_sample_profile_team.visibility = View.GONE
            } else {
                tv_sample_profile_team.visibility = View.VISIBLE
                tv_sample_profile_team.text = designationAndTeam.toString()
            }
            item?.linkedInUrl?.let { linkedInUrl ->
                image_sample_profile_linkedin_icon.visibility = View.VISIBLE
                // The label shows the URL after stripUrlPrefix, and the click passes that shown
                // text, not the raw URL, to openLinkedInProfile.
                tv_sample_profile_linkedin.text = helper.stripUrlPrefix(linkedInUrl)
                tv_sample_profile_linkedin.setOnClickListener {
                    // The Context is read at click time, so a tap does nothing while it is null.
                    context?.let {
                        helper.openLinkedInProfile(
                            it,
                            tv_sample_profile_linkedin.text.toString()
                        )
                    }
                }
            } ?: run {
                // With no URL, the icon is hidden and the link text and click handler are cleared.
                image_sample_profile_linkedin_icon.visibility = View.GONE
                tv_sample_profile_linkedin.text = ""
                tv_sample_profile_linkedin.setOnClickListener(null)
            }
            item?.aboutMe?.let { aboutMe ->
                tv_sample_profile_about_value.visibility = View.VISIBLE
                tv_sample_profile_about_value.text = aboutMe
            } ?: run {
                // A missing about text hides the view entirely rather than leaving it empty.
                tv_sample_profile_about_value.visibility = View.GONE
            }
            // Skills are joined with the same separator, so three skills give one string with two
            // separators. The text is left as it was when skills is null or there is no Context.
            item?.skills?.let { skills ->
                if (context != null) {
                    tv_sample_profile_skills_value.text =
                        context?.resources?.getString(R.string.comma_with_space)?.let { text ->
                            TextUtils.join(text, skills)
                        }
                }
            }
            // Interests are joined the same way; without a Context the safe-call chain yields
            // null, which clears the text.
            item?.interests?.let { interests ->
                tv_sample_profile_interests_value.text =
                    context?.resources?.getString(R.string.comma_with_space)?.let { text ->
                        TextUtils.join(text, interests)
                    }
            }
        }
    }
}
