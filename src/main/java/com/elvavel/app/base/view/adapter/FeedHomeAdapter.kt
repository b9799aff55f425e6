/*
 * Renders a paginated feed made of real items plus, while more pages may follow, one trailing
 * loading row. The host passes items through setItems and toggles isLoading and isEndReached.
 * Before the first bind it must call setListeners and assign helper, mBaseUrlProvider and
 * mHomePageHelper, because they are lateinit. Binding the loading row calls the no-argument
 * listener to ask for the next page. FeedViewHolder.bind fills in the image, onboarding badge,
 * title, description, date, unread background and module label, and sends detail-row clicks to the
 * item listener.
 */
package com.elvavel.app.base.view.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.MainActivity
import com.elvavel.app.base.features.deepLink.notifications.NotificationTypeRegistry as EventModule
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.common.ViewMoreViewLess
import com.elvavel.app.base.model.feed.FeedResponseItem
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.util.stripHtml
import com.elvavel.app.base.util.UiExtensions.stripHtml
import com.elvavel.app.feature.visibility.FeatureVisibility
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class FeedHomeAdapter(
    customPreference: PreferenceStore<Any>,
    val mContext: MainActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These lazy values resolve the show-more and show-less strings and the accent colour once, on
     * first use during description binding, and reuse them for every row.
     */
    private val showMoreText     by lazy { mContext.resources.getString(R.string.show_more) }
    private val showLessText     by lazy { mContext.resources.getString(R.string.show_less) }
    private val accentColor      by lazy { ContextCompat.getColor(mContext, R.color.colorAccent) }
    /**
     * Called when the loading row is bound; reading it before setListeners has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mINoArgumentEventListener: () -> Unit
    private lateinit var mISendFeedItemListener: (FeedResponseItem) -> Unit
    lateinit var helper: AppDisplayHelper
    /**
     * A null list counts as empty in getItemCount, so it shows no rows and no loading row.
     */
    private var items: MutableList<FeedResponseItem>? = ArrayList()
    private var isEndReached = false
    private var isLoading = false
    lateinit var mBaseUrlProvider : BaseUrlProvider
    lateinit var mHomePageHelper : FeatureVisibility

    fun setItems(items: MutableList<FeedResponseItem>?) {  this.items = items }
    fun setEndReached(isEndReached: Boolean) {this.isEndReached = isEndReached}

    fun setLoading(loading: Boolean) { this.isLoading = loading }

    companion object {
        private const val VIEW_TYPE_ITEM     = 0
        private const val VIEW_TYPE_LOADING  = 1
    }

    fun setListeners(
        iNoArgumentEventListener: () -> Unit,
        iSendFeedItemListener: (FeedResponseItem) -> Unit,
    ) {
        this.mINoArgumentEventListener  = iNoArgumentEventListener
        this.mISendFeedItemListener = iSendFeedItemListener
    }

    /**
     * With 10 items and more pages expected this returns 11, and the extra row is the loading row;
     * with the end reached it returns 10; a null or empty list returns 0.
     */
    override fun getItemCount(): Int =
        if (items.isNullOrEmpty() || isEndReached) {
            (items?.size ?: 0) 
        } else {
            (items?.size ?: 0)  + 1 // +1 for loading row
        }

    /**
     * Only the position one past the last item, which exists only while pages remain, is the
     * loading row.
     */
    override fun getItemViewType(position: Int): Int =
        if (items?.size == position) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_ITEM -> {
                 // The position is always below items.size here, so get stays in range; a null
                 // list passes null to bind.
                 val item = items?.get(position)
                 val feedHolder = holder as? FeedViewHolder
                    feedHolder?.bind(item)
             }
            VIEW_TYPE_LOADING -> {
                // The isLoading check keeps repeated binds of the loading row from firing
                // duplicate page requests, so the host must set loading to true when it starts a
                // request.
                if (!isLoading && !isEndReached && position != 0) {
                     mINoArgumentEventListener()
                 }
            }
            else -> {}
        }
    }

    /**
     * Unknown view types fall back to the same progress-bar holder as the loading row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
         when (viewType) {
             VIEW_TYPE_ITEM -> {
                 FeedViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_feed_home, parent, false)
                )
            }
            VIEW_TYPE_LOADING -> {
                val loadingView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(loadingView)
            }
            else -> {
                GridItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                )
            }
        }
    // -------------------------------------------------------------------------
    //  ViewHolder
    // -------------------------------------------------------------------------

    inner class FeedViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * The image view is looked up inside the fl_feed_user_profile container rather than from
         * the root view.
         */
        private val feedImageUrl: ImageView =
            containerView.findViewById<View>(R.id.fl_feed_user_profile)
                .findViewById(R.id.img_feed_image)
        private val titleText: TextView      = containerView.findViewById(R.id.tv_feed_title)
        private val feedDescription: TextView= containerView.findViewById(R.id.tv_feed_description)
        private val feedPublishedOn: TextView= containerView.findViewById(R.id.tv_feed_published_on)
        private val feedViewDetail: LinearLayout = containerView.findViewById(R.id.ll_feed_view_detail)
        private val feedViewDetailText: TextView = containerView.findViewById(R.id.tv_feed_view_detail)

        /**
         * An event is labelled only when typeSettings maps it to true; it then shows its
         * typeStrings entry, or module_unknown if that entry is missing. An absent or false
         * setting hides the detail row, and this method never makes the row visible again; bind
         * does that.
         */
        private fun bindModuleLabel(eventName: String) {
            val registry = EventModule
            if (registry.typeSettings[eventName] == true) {
                val stringRes = registry.typeStrings[eventName]
                    ?: R.string.module_unknown
                feedViewDetailText.text = mContext.getString(stringRes)
            } else {
                feedViewDetail.visibility = View.GONE
            }
        }

        /**
         * A non-null trimmedMessage means the shortened text is shown in place of the full
         * HTML-stripped description. The post defers the line check until after layout, when
         * layout.lineCount is known, and returns early if there is still no layout. For example,
         * five lines or an existing trim applies the view-more span built from the full cleaned
         * text, while two untrimmed lines stay plain.
         */
        private fun bindDescription(desc: String?, viewMoreViewLess: ViewMoreViewLess) {
            val cleanDesc = desc?.stripHtml()
            if (viewMoreViewLess.trimmedMessage == null) {
                feedDescription.setText(cleanDesc, TextView.BufferType.SPANNABLE)
            } else {
                feedDescription.setText(
                    viewMoreViewLess.trimmedMessage, TextView.BufferType.SPANNABLE
                )
            }
            feedDescription.post {
                val layout = feedDescription.layout ?: return@post
                if (layout.lineCount > 3 || viewMoreViewLess.trimmedMessage != null) {
                    helper.applyViewMoreSpan(
                        textView       = feedDescription,
                        originalText     = cleanDesc.toString(),
                        viewMoreViewLess = viewMoreViewLess,
                        viewMore         = showMoreText,
                        viewLess         = showLessText,
                        color            = accentColor,
                    )
                }
            }
        }

        /**
         * Every section either sets or hides its views, so a recycled holder does not keep the
         * previous item's title, date, label or click action.
         */
        fun bind(item: FeedResponseItem?) {
            // Profile image ----------------------------------------------------------------------
            feedImageUrl.visibility = View.VISIBLE
            // The fallback drawable is what Glide shows when the image link is null.
            helper.loadProfileImage(mContext, item?.imageLink)
                .fallback(R.drawable.vector_people_circle)
                .into(feedImageUrl)

            // Onboarding badge -------------------------------------------------------------------
            if (item?.eventModule == "ONBOARDING" &&
                item.eventName   == "ONBOARDING_NEW_USER" &&
                item.imageLink   != null
            ) {
                val onboardingIcon = containerView.findViewById<ImageView>(R.id.img_feed_user_profile)
                onboardingIcon.visibility = View.VISIBLE
                // The badge appears only for the ONBOARDING_NEW_USER event of the ONBOARDING
                // module with an image link. The link is resolved against the base URL, cropped to
                // the view's centre and rounded by 4dp.
                GlideApp.with(mContext)
                    .load(UiExtensions.resolveApiUrl(item.imageLink!!, mBaseUrlProvider.getBaseUrl()))
                    .transform(
                        CenterCrop(),
                        RoundedCorners(DimensionUtils.dpToPx(mContext, 4f))
                    )
                    .placeholder(R.drawable.vector_people_circle)
                    .into(onboardingIcon)
            } else {
                containerView.findViewById<ImageView>(R.id.img_feed_user_profile).visibility = View.GONE
            }

            // Title ------------------------------------------------------------------------------
            titleText.text = null
            // The title was cleared just above, so an item without one shows a blank title. API 24
            // and above use the framework Html.fromHtml with legacy mode, and older devices use
            // HtmlCompat.
            item?.title?.let { title ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    titleText.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE)
                } else {
                    titleText.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY))
                }
            }

            // Description ------------------------------------------------------------------------
            if (item?.desc != null) {
                feedDescription.visibility = View.VISIBLE
                // Only reached when desc is non-null, so the description text passed on is never
                // null.
                bindDescription(item.desc, item.viewMoreViewLess)
            } else {
                feedDescription.visibility = View.GONE
            }

            // Published on -----------------------------------------------------------------------
            item?.publishedOn?.let {
                feedPublishedOn.visibility = View.VISIBLE
                // publishedOn is converted with toLong before the helper formats it as a medium
                // date.
                feedPublishedOn.text       = helper.formatMediumDate(it.toLong())
            } ?: run { feedPublishedOn.visibility = View.GONE }

            // Unread indicator -------------------------------------------------------------------
            if (mHomePageHelper.useNewHomePage()) {
                // Only the new home page recolours rows: seen == false gets the light accent
                // colour, while true or null gets white. The old home page leaves the background
                // unchanged.
                if (item?.seen == false) {
                    containerView.findViewById<ConstraintLayout>(R.id.cl_feed_item)
                        .setBackgroundColor(ContextCompat.getColor(mContext, R.color.lightColorAccent))
                } else {
                    containerView.findViewById<ConstraintLayout>(R.id.cl_feed_item)
                        .setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                }
            }

            // Module /event label ----------------------------------------------------------------
            item?.eventName?.let { eventName ->
                val mapped = EventModule
                // Event names listed in alternateTypeStrings always hide the detail row, whatever
                // the poll or home-page checks would give.
                if (!mapped.alternateTypeStrings.containsKey(eventName)) {
                    feedViewDetail.visibility = View.VISIBLE
                    // Both conditions must hold: for example, SURVEY_INVITE with a targetLink
                    // containing "poll" is labelled as a poll on either home page, while the same
                    // event without "poll" in the link goes to the branches below.
                    val isPollEvent = item.targetLink?.contains("poll") == true &&
                            eventName in setOf(
                        "POLL_EMAIL_DIRECT_RESPONSE",
                        "SURVEY_INVITE",
                        "SURVEY_RESPONSE_REMINDER",
                        "SURVEY_SHARING",
                        "SURVEY_SCHEDULE_LAUNCH",
                        "SURVEY_LAUNCH_REMINDER",
                    )
                    when {
                        isPollEvent -> {
                            feedViewDetailText.text =
                                mContext.getString(R.string.module_poll)
                        }
                        // On the new home page the label also depends on typeSettings, so a mapped
                        // name can still be hidden there.
                        mHomePageHelper.useNewHomePage() -> bindModuleLabel(eventName)
                        else -> {
                            // On the old home page every event that is not a poll and not an
                            // alternate name shows its typeStrings label, or module_unknown when
                            // it has none.
                            val stringRes = mapped
                                .typeStrings[eventName] ?: R.string.module_unknown
                            feedViewDetailText.text = mContext.getString(stringRes)
                        }
                    }
                } else {
                    feedViewDetail.visibility = View.GONE
                }
            } ?: run { feedViewDetail.visibility = View.GONE }

            // Click ------------------------------------------------------------------------------
            if (item?.targetLink != null) {
                // The click is attached to the detail row even when that row is hidden; clearing
                // it otherwise keeps a recycled row from sending the previous item.
                feedViewDetail.setOnClickListener { mISendFeedItemListener(item) }
            } else {
                feedViewDetail.setOnClickListener(null)
            }
        }
    }
}
