/*
 * Shows global search suggestions in a RecyclerView, mapping each result's docType to an integer
 * view type. Result, history and see-all rows share one suggestion layout, and any other type gets
 * a progress layout. updateItems stores the list, query and footer flag and redraws everything.
 * getItemCount then adds one extra row when the footer is on, and getItemViewType gives that row
 * type 10. onCreateViewHolder saves the parent context in a shared field, which the holders and
 * colour spans read while binding. Every row type hands its adapter position to the single click
 * listener, and helper must be assigned before any user row binds.
 */
package com.elvavel.app.features.globalSearch.adapter

import android.content.Context
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.globalSearch.model.SearchApplicantResponse
import com.elvavel.app.features.globalSearch.model.SearchChallengeResponse
import com.elvavel.app.features.globalSearch.model.SearchComplaintResponse
import com.elvavel.app.features.globalSearch.model.SearchGoalResponse
import com.elvavel.app.features.globalSearch.model.SearchHistoryResponse
import com.elvavel.app.features.globalSearch.model.SearchIdeaResponse
import com.elvavel.app.features.globalSearch.model.SearchJobsResponse
import com.elvavel.app.features.globalSearch.model.SearchResponse
import com.elvavel.app.features.globalSearch.model.SearchTaskResponse
import com.elvavel.app.features.globalSearch.model.SearchUserResponse
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_search_suggestion.*

class SearchSuggestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Receives the adapter position of the clicked row. The see-all row reports a position equal
    // to the item count, so a caller can tell it apart from real results.
    private var itemClickListener: ((Int) -> Unit)? = null
    // Passed to bindUserProfile for user rows only. As a lateinit property it throws if read
    // before it is assigned.
    lateinit var helper: AppDisplayHelper
    // Starts as an empty list, so the adapter shows no rows, or only the footer, before the first
    // update.
    private var items: List<SearchResponse>? = ArrayList()
    // Captured from the parent in onCreateViewHolder and shared by all holders and spans. Until a
    // holder is created it is null, and code that needs it skips its work.
    private var context: Context? = null
    // Read only by the see-all row. A null query leaves that row's text untouched.
    var query: String? = null
    // When true, one row is added after the last item to show the see-all entry.
    var hasFooter: Boolean = false

    /**
     * This method update the new items
     * to the adapter
     */
    fun updateItems(
        list: List<SearchResponse>,
        query: String?,
        hasFooter: Boolean
    ) {
        // Keeps the caller's list reference, so later positions and types are resolved against
        // this list.
        this.items = list
        this.hasFooter = hasFooter
        this.query = query
        // Rebinds every visible row because no diffing is done. The new query therefore also
        // reaches the see-all row.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        this.itemClickListener = listener
    }

    // Example: three items with a footer give four rows. Positions 0 to 2 are results and position
    // 3 is the see-all row.
    override fun getItemCount(): Int =
        if (hasFooter) items!!.size + 1 else items!!.size

    // The position just past the list is the footer. It is only reached when hasFooter has added
    // that extra row to the count.
    override fun getItemViewType(position: Int): Int =
        if (items != null && position == items!!.size) {
            // "See all results" row after the last item
            10
        } else {
            // Type 10 is taken by the footer, so APPLICANT uses 11. A null item or a null or
            // unrecognised docType maps to 9, which gets the progress layout and is never bound.
            when (items?.get(position)?.docType) {
                "USER" -> 1
                "GOALS" -> 2
                "JOB" -> 3
                "TASK" -> 4
                "IDEA" -> 5
                "CHALLENGE" -> 6
                "COMPLAINT" -> 7
                "HISTORY" -> 8
                "APPLICANT" -> 11
                // Unknown types fall back to the progress footer
                else -> 9
            }
        }

    /**
     * This method binds the data
     * to the items
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the same footer test as getItemViewType, so the footer row is never looked up in
        // the list.
        if (items != null && position == items!!.size) {
            (holder as? SeeAllViewHolder)?.bindSeeAll()
        } else {
            // The view type is worked out again from the item so that the binding branch matches
            // the holder created for it.
            val queryItem = items?.get(position)
            val viewType = getItemViewType(position)
            when (viewType) {
                // The cast needs a HISTORY docType to come with a SearchHistoryResponse object, or
                // it throws.
                8 -> {
                    (holder as? HistoryViewHolder)
                        ?.bindHistory(queryItem as SearchHistoryResponse)
                }
                // Types 9 and any other value fall through without binding, so the progress row is
                // left as inflated.
                1, 2, 3, 4, 5, 6, 7, 11 -> {
                    (holder as? ItemViewHolder)
                        ?.bindItem(queryItem, viewType)
                }
            }
        }
    }

    /**
     * This method returns the view holder
     * views
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The context is saved on each creation so that binding and span colouring can resolve
        // resources and colours.
        val context = parent.context
        this.context = context
        return when (viewType) {
            // The see-all row reuses the suggestion layout and hides both images when bound.
            10 ->
                LayoutInflater.from(context)
                    .inflate(R.layout.item_search_suggestion, parent, false)
                    .run { SeeAllViewHolder(this) }
            8 ->
                LayoutInflater.from(context)
                    .inflate(R.layout.item_search_suggestion, parent, false)
                    .run { HistoryViewHolder(this) }
            // All result types share one holder. bindItem then branches on the view type to pick
            // the icon, string and cast.
            1, 2, 3, 4, 5, 6, 7, 11 ->
                LayoutInflater.from(context)
                    .inflate(R.layout.item_search_suggestion, parent, false)
                    .run { ItemViewHolder(this) }
            // The fallback type 9 and any unexpected type both produce a plain progress row.
            9 ->
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                    .run { GridItemViewHolder(this) }
            else ->
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                    .run { GridItemViewHolder(this) }
        }
    }

    /**
     * This class binds the items to the resulting view
     */
    inner class ItemViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Builds a label from a per-type format string filled with the item's name, then greys
         * everything after the name. The offset assumes the formatted text starts with the name
         * followed by one separator character.
         */
        fun bindItem(queryItem: SearchResponse?, viewType: Int) {
            // A null item leaves the row's views as they were, but the click listener below is
            // still set.
            queryItem?.let { item ->
                var value = ""
                when (viewType) {
                    1 -> {
                        val userItem = item as SearchUserResponse
                        // User rows show the avatar view and hide the generic icon. INVISIBLE
                        // keeps the icon's space, so the text stays aligned with other rows.
                        img_search_item_suggestion.visibility = View.INVISIBLE
                        img_search_user_suggestion.visibility = View.VISIBLE
                        // helper is read here, so it must be assigned before any user row binds.
                        img_search_user_suggestion.bindUserProfile(
                            userItem.imgUrl, userItem.name,
                            helper
                        )
                        // A null name is formatted as an empty string, so the row still shows the
                        // type's label.
                        context?.let { ctx ->
                            value = userItem.name?.let { name ->
                                String.format(ctx.getString(R.string.search_in_users), name)
                            } ?: run {
                                String.format(ctx.getString(R.string.search_in_users), "")
                            }
                        }
                        // Example: if the name is "Ann" and the formatted text is "Ann in Users",
                        // the span runs from index 4 to the end, greying "in Users". A null name
                        // starts the span at 0, greying the whole label.
                        val spannable = SpannableString(value).apply {
                            setSpan(
                                GreyLinkSpan(), userItem.name?.length?.plus(1) ?: 0,
                                value.length, 0
                            )
                        }
                        // The spannable replaces any text left from an earlier bind of this
                        // recycled view.
                        tv_search_item_list_name.text = spannable
                    }
                    // Goal rows follow the same pattern as users, but show a fixed icon instead of
                    // an avatar.
                    2 -> {
                        val goalItem = item as SearchGoalResponse
                        img_search_item_suggestion.visibility = View.VISIBLE
                        img_search_user_suggestion.visibility = View.INVISIBLE
                        context?.let { ctx ->
                            img_search_item_suggestion.setImageDrawable(
                                (ContextCompat.getDrawable(
                                    ctx,
                                    R.drawable.ic_nav_goals
                                ))
                            )
                            value = goalItem.name?.let { name ->
                                String.format(ctx.getString(R.string.search_in_goals), name)
                            } ?: run {
                                String.format(ctx.getString(R.string.search_in_goals), "")
                            }

                        }
                        val spannable = SpannableString(value).apply {
                            setSpan(
                                GreyLinkSpan(), goalItem.name?.length?.plus(1) ?: 0,
                                value.length, 0
                            )
                        }
                        tv_search_item_list_name.text = spannable
                    }
                    // Job rows use the jobs icon and the jobs format string. The local name
                    // goalItem is reused across these branches.
                    3 -> {
                        val goalItem = item as SearchJobsResponse
                        img_search_item_suggestion.visibility = View.VISIBLE
                        img_search_user_suggestion.visibility = View.INVISIBLE
                        context?.let { ctx ->
                            img_search_item_suggestion.setImageDrawable(
                                (ContextCompat.getDrawable(
                                    ctx,
                                    R.drawable.ic_nav_jobs
                                ))
                            )
                            value = goalItem.name?.let { name ->
                                String.format(ctx.getString(R.string.search_in_jobs), name)
                            } ?: run {
                                String.format(ctx.getString(R.string.search_in_jobs), "")
                            }
                        }
                        val spannable = SpannableString(value).apply {
                            setSpan(
                                GreyLinkSpan(), goalItem.name?.length?.plus(1) ?: 0,
                                value.length, 0
                            )
                        }
                        tv_search_item_list_name.text = spannable
                    }
                    // Task rows use the task icon and the task format string.
                    4 -> {
                        val goalItem = item as SearchTaskResponse
                        img_search_item_suggestion.visibility = View.VISIBLE
                        img_search_user_suggestion.visibility = View.INVISIBLE
                        context?.let { ctx ->
                            img_search_item_suggestion.setImageDrawable(
                                (ContextCompat.getDrawable(
                                    ctx,
                                    R.drawable.ic_nav_task
                                ))
                            )
                            value = goalItem.name?.let { name ->
                                String.format(ctx.getString(R.string.search_in_task), name)
                            } ?: run {
                                String.format(ctx.getString(R.string.search_in_task), "")
                            }
                        }
                        val spannable = SpannableString(value).apply {
                            setSpan(
                                GreyLinkSpan(), goalItem.name?.length?.plus(1) ?: 0,
                                value.length, 0
                            )
                        }
                        tv_search_item_list_name.text = spannable
                    }
                    // Idea rows use the ideate icon and the idea format string.
                    5 -> {
                        val goalItem = item as SearchIdeaResponse
                        img_search_item_suggestion.visibility = View.VISIBLE
                        img_search_user_suggestion.visibility = View.INVISIBLE
                        context?.let { ctx ->
                            img_search_item_suggestion.setImageDrawable(
                                (ContextCompat.getDrawable(
                                    ctx,
                                    R.drawable.ic_nav_ideate
                                ))
                            )
                            value = goalItem.name?.let { name ->
                                String.format(ctx.getString(R.string.search_in_idea), name)
                            } ?: run {
                                String.format(ctx.getString(R.string.search_in_idea), "")
                            }
                        }
                        val spannable = SpannableString(value).apply {
                            setSpan(
                                GreyLinkSpan(), goalItem.name?.length?.plus(1) ?: 0,
                                value.length, 0
                            )
                        }
                        tv_search_item_list_name.text = spannable
                    }
                    // Challenge rows reuse the ideate icon but take their own format string.
                    6 -> {
                        val goalItem = item as SearchChallengeResponse
                        img_search_item_suggestion.visibility = View.VISIBLE
                        img_search_user_suggestion.visibility = View.INVISIBLE
                        context?.let { ctx ->
                            img_search_item_suggestion.setImageDrawable(
                                (ContextCompat.getDrawable(
                                    ctx,
                                    R.drawable.ic_nav_ideate
                                ))
                            )
                            value = goalItem.name?.let { name ->
                                String.format(ctx.getString(R.string.search_in_challenge), name)
                            } ?: run {
                                String.format(ctx.getString(R.string.search_in_challenge), "")
                            }
                        }
                        val spannable = SpannableString(value).apply {
                            setSpan(
                                GreyLinkSpan(), goalItem.name?.length?.plus(1) ?: 0,
                                value.length, 0
                            )
                        }
                        tv_search_item_list_name.text = spannable
                    }
                    // Complaint rows use the complaints icon and the complaint format string.
                    7 -> {
                        val goalItem = item as SearchComplaintResponse
                        img_search_item_suggestion.visibility = View.VISIBLE
                        img_search_user_suggestion.visibility = View.INVISIBLE
                        context?.let { ctx ->
                            img_search_item_suggestion.setImageDrawable(
                                (ContextCompat.getDrawable(
                                    ctx,
                                    R.drawable.ic_nav_complaints
                                ))
                            )
                            value = goalItem.name?.let { name ->
                                String.format(ctx.getString(R.string.search_in_complaint), name)
                            } ?: run {
                                String.format(ctx.getString(R.string.search_in_complaint), "")
                            }
                        }
                        val spannable = SpannableString(value).apply {
                            setSpan(
                                GreyLinkSpan(), goalItem.name?.length?.plus(1) ?: 0,
                                value.length, 0
                            )
                        }
                        tv_search_item_list_name.text = spannable
                    }
                    // Applicant rows arrive as view type 11, because 10 is taken by the footer.
                    11 -> {
                        val goalItem = item as SearchApplicantResponse
                        img_search_item_suggestion.visibility = View.VISIBLE
                        img_search_user_suggestion.visibility = View.INVISIBLE
                        context?.let { ctx ->
                            img_search_item_suggestion.setImageDrawable(
                                (ContextCompat.getDrawable(
                                    ctx,
                                    R.drawable.ic_nav_application
                                ))
                            )
                            value = goalItem.name?.let { name ->
                                String.format(ctx.getString(R.string.search_in_applications), name)
                            } ?: run {
                                String.format(ctx.getString(R.string.search_in_applications), "")
                            }
                        }
                        val spannable = SpannableString(value).apply {
                            setSpan(
                                GreyLinkSpan(), goalItem.name?.length?.plus(1) ?: 0,
                                value.length, 0
                            )
                        }
                        tv_search_item_list_name.text = spannable
                    }
                }
            }
            // The listener is set on every bind because holders are recycled. adapterPosition is
            // read when the click happens, so it reflects the row's current position rather than
            // its position at bind time.
            itemView.setOnClickListener {

                itemClickListener?.invoke(adapterPosition)
            }
        }
    }

    /**
     * This class binds the items to the resulting view
     */
    inner class HistoryViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * History rows show a fixed history icon and the saved phrase as plain text, with no span.
         * A null item sets the text to null, which shows an empty row.
         */
        fun bindHistory(queryItem: SearchHistoryResponse?) {
            img_search_item_suggestion.visibility = View.VISIBLE
            img_search_user_suggestion.visibility = View.INVISIBLE
            context?.let { ctx ->
                img_search_item_suggestion.setImageDrawable(
                    ContextCompat.getDrawable(ctx, R.drawable.ic_history)
                )
            }
            tv_search_item_list_name
                .text = queryItem?.searchPhrase
            // History clicks report the row's position in the list in the same way as result rows.
            itemView.setOnClickListener {

                itemClickListener?.invoke(adapterPosition)
            }
        }
    }

    /**
     * This class binds the items to the resulting view
     */
    inner class SeeAllViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * The footer hides both images and shows the formatted see-all text. It only sets text
         * when both the context and the query are non-null; otherwise it keeps whatever this
         * recycled view last showed.
         */
        fun bindSeeAll() {
            img_search_item_suggestion.visibility = View.INVISIBLE
            img_search_user_suggestion.visibility = View.INVISIBLE
            context?.let { ctx ->
                query?.let { query ->
                    String.format(
                        ctx.getString(R.string.search_see_all_results),
                        query
                    )
                }?.let { value ->
                    val spannable = SpannableString(value).apply {
                        // The blue span covers the whole formatted string, so the entire row reads
                        // as a link.
                        setSpan(
                            BlueLinkSpan(), 0,
                            value.length, 0
                        )
                    }
                    tv_search_item_list_name.text = spannable
                }
            }
            // The reported position equals the item count, which is how the listener recognises
            // the footer.
            itemView.setOnClickListener {

                itemClickListener?.invoke(adapterPosition)
            }
        }
    }

    /**
     * Span that draws its text grey
     */
    inner class GreyLinkSpan : ClickableSpan() {
        /**
         * Only the text colour is set. Because super is not called, ClickableSpan's default
         * underline and link colour are not applied.
         */
        override fun updateDrawState(ds: TextPaint) {
            context?.let { ctx ->
                ds.color = ContextCompat.getColor(ctx, R.color.material_grey_600)
            }
        }

        /**
         * Does nothing; row clicks go through the itemView listener instead.
         */
        override fun onClick(widget: View) {

        }
    }

    /**
     * Span that draws its text blue
     */
    inner class BlueLinkSpan : ClickableSpan() {
        /**
         * Sets only the colour, so the see-all text is blue but not underlined.
         */
        override fun updateDrawState(ds: TextPaint) {
            context?.let { ctx ->
                ds.color = ContextCompat.getColor(ctx, R.color.blue)
            }
        }

        /**
         * Does nothing; footer clicks are handled by the row's own listener.
         */
        override fun onClick(widget: View) {

        }
    }
}
