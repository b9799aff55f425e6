/*
 * Shows one-to-one summary rows in a RecyclerView, followed by a progress-bar footer row while
 * more pages may still arrive. The owner pushes the list and paging flags in through setters, then
 * the adapter turns positions into either item rows or the footer. When the footer is bound, the
 * adapter asks the owner for the next page through the no-argument listener. Each item row fills
 * its name, counts, dates and status tags from the item. It stores the parent Context, captured in
 * onCreateViewHolder, and uses that Context for fallback strings and tag drawables.
 */
package com.elvavel.app.actionitems

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.firstNonNull
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneContentItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_one2one_home.*

private const val TYPE_ITEM = 0
private const val TYPE_LOADING = 1

class OneToOneHomeAdapter(
    customPreference: PreferenceStore<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both listeners are lateinit, so setListeners must run before the footer is bound or a row is
     * clicked; otherwise reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var mINoArgumentEventListener: () -> Unit
    private lateinit var mIListItemClickListener: (Int) -> Unit
    private var allLoaded = false
    private var loading = false
    private var context: Context? = null
    /**
     * Must be assigned before the first item row binds, because bind reads it for the profile
     * picture, the dates and the status labels.
     */
    lateinit var helper: AppDisplayHelper

    /**
     * The list may be null or hold null entries. Both cases still bind, with fallback text.
     */
    private var items: List<MyOne2OneContentItem?>? = ArrayList()

    /**
     * Only swaps the reference and never notifies, so the caller has to trigger a RecyclerView
     * refresh itself.
     */
    fun setItems(items: List<MyOne2OneContentItem?>?) {
        this.items = items
    }

    fun setAllLoaded(isAllLoaded: Boolean) {
        this.allLoaded = isAllLoaded
    }

    fun setListeners(
        iNoArgumentEventListener: () -> Unit,
        iListItemClickListener: (Int) -> Unit
    ) {
        this.mINoArgumentEventListener = iNoArgumentEventListener
        this.mIListItemClickListener = iListItemClickListener
    }

    fun setLoading(isLoading: Boolean) {
        this.loading = isLoading
    }

    // One extra row for the loading footer while more items may follow
    override fun getItemCount(): Int {
        // For example, with 5 items and more to load the count is 6, and position 5 is the footer.
        // An empty list never gets a footer, and a null list counts as 0.
        return if (items?.size == 0 || allLoaded) {
            items?.size ?: 0
        } else {
            items?.size?.plus(1) ?: 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // When items is null, size is null and no position equals it, so every position counts as
        // an item. The count is 0 in that case anyway.
        return if (position == items?.size) {
            TYPE_LOADING
        } else {
            TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_ITEM -> {
                val item = items?.get(position)
                (holder as? OneToOneViewHolder)?.bind(item)
            }
            TYPE_LOADING -> {
                // Asks for the next page only when no load is running and more remain. Position 0
                // is excluded so that a footer shown alone never triggers a load.
                if (!loading && !allLoaded && position != 0) {
                    mINoArgumentEventListener.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        // Saved for the view holders, which read it for strings and drawables. It stays null until
        // the first holder is created.
        context = parent.context
        when (viewType) {
            TYPE_ITEM -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_one2one_home, parent, false)
                viewHolder = OneToOneViewHolder(view)
            }
            TYPE_LOADING -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                viewHolder = GridItemViewHolder(view)
            }
            else -> {
                // Any unknown view type falls back to the same progress-bar footer layout.
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                viewHolder = GridItemViewHolder(view)
            }
        }
        return viewHolder
    }

    inner class OneToOneViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: MyOne2OneContentItem?) {

            val userName = item?.userInfo?.name
            val namePeer = if (userName != null) {
                userName
            } else {
                // Uses a resource string when the peer has no name. If no context is set, the text
                // becomes null.
                context?.getString(R.string.empty_string)
            }
            tv_one2one_home_with.setText(namePeer)


            ivProfilePic.bindUserProfile(
                item?.userInfo?.imageUrl, item?.userInfo?.name,
                helper
            )

            // A missing count shows the zero string rather than being left empty.
            val numberOfAction = item?.numberOfO2O?.toString()
                ?: context?.getString(R.string.zero)

            tv_one2one_home_number.setText(numberOfAction)

            val isLinkedToAppraisal = item?.isLinkedToAppraisal
            // The appraisal tag is shown only for an explicit true; both null and false hide it.
            if (isLinkedToAppraisal != null && isLinkedToAppraisal != false) {
                tv_one2one_home_appraisal_tag.visibility = View.VISIBLE
            } else {
                tv_one2one_home_appraisal_tag.visibility = View.GONE
            }
            tv_one2one_home_due_on.setText(
                firstNonNull(item?.dueOn, {
                    helper.formatMediumDate(it)
                }, {
                    context?.getString(R.string.long_dash)
                })
            )
            // The tag stays visible for a known status even when no context is attached
            val shouldShowTag = item?.nextO2OStatus != null
            val nextStatusView = tv_one2one_home_due_on_tag
            if (shouldShowTag) {
                context?.let { ctx ->
                    val label = helper.getPhaseStatusLabel(ctx, item?.nextO2OStatus)
                    nextStatusView.setText(label)
                    val background = getStatusBackground(ctx, item?.nextO2OStatus)
                    nextStatusView.setBackground(background)
                }
                nextStatusView.setVisibility(View.VISIBLE)
            } else {
                nextStatusView.setVisibility(View.GONE)
            }

            val last = item?.lastO2O
            val lastDate = if (last != null) {
                helper.formatMediumDate(last)
            } else {
                context?.getString(R.string.long_dash)
            }
            tv_one2one_home_last_one2one.setText(lastDate)

            val lastStatusView = tv_one2one_home_last_one2one_tag
            // Both the prefixed and the plain in-progress values hide the last-session tag. So the
            // PH_IN_PROGRESS background branch is reached only through the next-status tag.
            val shouldShowLastStatus = item?.lastO2OStatus != null &&
                    item?.lastO2OStatus != "PH_IN_PROGRESS" &&
                    item?.lastO2OStatus != "IN_PROGRESS"
            if (shouldShowLastStatus) {
                context?.let { ctx ->
                    val label = helper.getPhaseStatusLabel(ctx, item?.lastO2OStatus)
                    lastStatusView.setText(label)
                    val bg = getStatusBackground(ctx, item?.lastO2OStatus)
                    lastStatusView.setBackground(bg)
                }
                lastStatusView.setVisibility(View.VISIBLE)
            } else {
                lastStatusView.setVisibility(View.GONE)
            }

            firstNonNull(item?.pendingOnText, { label ->
                tv_one2one_home_last_one2one_name.setVisibility(View.VISIBLE)
                // The placeholder value PH_O2O_YOU is swapped for the localised "you" string
                // before it goes into the pending-on template. Other labels go in as they are, and
                // a null result falls back to a long dash.
                tv_one2one_home_last_one2one_name.setText(
                    context?.getString(
                        R.string.one2one_home_pending_on_name,
                        (if (label == "PH_O2O_YOU") context?.getString(R.string.you) else label)
                            ?: context?.getString(R.string.long_dash)
                    )
                )
            }, {
                // INVISIBLE rather than GONE, so the row keeps its space and the layout does not
                // shift between rows.
                tv_one2one_home_last_one2one_name.setVisibility(View.INVISIBLE)
            })

            itemView.setOnClickListener {
                // adapterPosition is read when the row is clicked, not when it is bound, so it
                // reflects any moves made since binding.
                mIListItemClickListener.invoke(adapterPosition)
            }
        }

        /**
         * Maps a status string to a rounded background. For example, PH_COMPLETED gives the green
         * fill, while null or any unlisted status gives the accent fill.
         */
        private fun getStatusBackground(context: Context, nextO2OStatus: String?): Drawable? {
            return when (nextO2OStatus) {
                "PH_SCHEDULED" -> {
                    ContextCompat.getDrawable(
                        context, R.drawable.background_corner_fill_orange_1
                    )
                }
                "PH_PENDING" -> {
                    ContextCompat.getDrawable(context, R.drawable.background_corner_fill_orange)
                }
                "PH_COMPLETED" -> {
                    ContextCompat.getDrawable(context, R.drawable.background_corner_fill_green)
                }
                "PH_IN_PROGRESS" -> {
                    ContextCompat.getDrawable(context, R.drawable.background_corner_fill_orange_3)
                }
                else -> {
                    ContextCompat.getDrawable(context, R.drawable.background_corner_fill_accent)
                }
            }
        }


    }
}
