/*
 * Shows a team's attendance as a scrolling list, one row per member, with an optional progress-bar
 * footer that requests the next page when it is bound. The caller hands in the rows and a map from
 * QR location ids to names through updateData, and sets paging state through the three setters.
 * getItemCount and getItemViewType decide whether a footer row exists. onBindViewHolder either
 * fills a member row or fires the load-more callback. Each member row picks a layout from the
 * attendance status string, and present rows also format clock-in and clock-out times in the
 * item's own UTC offset.
 */
package com.elvavel.app.attendance.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.attendance.model.MapValue
import com.elvavel.app.features.attendance.model.TeamAttendanceContentItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import java.util.TimeZone

/**
 * View type 0 is a member row and view type 1 is the footer; getItemViewType, onBindViewHolder and
 * onCreateViewHolder all branch on these two literals, so they must be kept in step.
 */
class TeamAttendanceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used for time formatting and profile images in bind, so it must be assigned before the first
     * row is bound, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var helper: AppDisplayHelper

    /**
     * A null list counts as zero rows, and an empty list never gets a footer.
     */
    private var items: List<TeamAttendanceContentItem>? = arrayListOf()
    /**
     * Keys are location ids in plain decimal form, because bind converts the item's QR id through
     * toLong().toString() before looking it up here.
     */
    var qrLocationMap: HashMap<String, MapValue> = HashMap()
        private set
    /**
     * Captured from the parent in onCreateViewHolder; bind skips all status-dependent views while
     * it is still null.
     */
    var context: Context? = null
        private set

    //Load More
    private var loadMoreCallback: (() -> Unit)? = null
    /**
     * Should be true while a page request is in flight, so that rebinding the footer during that
     * time does not fire the callback again.
     */
    private var loadingMore = false
    /**
     * When true, the footer row is dropped from the count and the callback is suppressed, which
     * suits the case where no more pages exist.
     */
    private var footerHidden = false

    /**
     * Only swaps the references and does not notify the RecyclerView, so rows redraw only when the
     * caller triggers a notify afterwards.
     */
    fun updateData(
        items: List<TeamAttendanceContentItem>?,
        customerLocationModelMap: HashMap<String, MapValue>
    ) {
        this.items = items
        this.qrLocationMap = customerLocationModelMap
    }

    fun setFooterHidden(hidden: Boolean) {
        footerHidden = hidden
    }

    fun setLoadMoreCallback(loadMoreCallback: (() -> Unit)?) {
        this.loadMoreCallback = loadMoreCallback
    }

    fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
    }

    /**
     * The footer adds one slot unless the list is empty or the footer is hidden. For example, 5
     * items with the footer shown gives 6, and the footer sits at position 5. 5 items with the
     * footer hidden gives 5, and a null list gives 0 either way.
     */
    override fun getItemCount(): Int {
        return if ((items != null && items!!.size == 0) || footerHidden) {
            (items?.size ?: 0)
        } else {
            (items?.size?.plus(1) ?: 0)
        }
    }

    /**
     * The slot at index items.size is the footer. With a null list every position is a member row,
     * but the count is then 0, so nothing is bound.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items != null && position == items?.size ?: 0) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                // Only view type 0 reaches this line, and type 0 means position < items.size, so
                // the index is in range.
                val item = items?.get(position)
                (holder as? TeamAttendanceViewHolder)?.bind(item)
            }

            1 -> {
                // Binding the footer means it has scrolled into view, which is what triggers the
                // next page. The position != 0 check keeps a footer at the very top from firing,
                // so a page is not requested with no rows shown.
                if (!loadingMore && !footerHidden && position != 0) {
                    loadMoreCallback?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored on every call and later read by bind for strings and colours, so any row is only
        // bound after at least one holder has been created.
        context = parent.context
        return when (viewType) {
            0 -> {
                TeamAttendanceViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_team_attendance_list, parent, false)
                )
            }

            1 -> {
                GridItemViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                )
            }

            else -> {
                // Unknown view types fall back to the same progress-bar layout as the footer.
                GridItemViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                )
            }
        }
    }

    /**
     * An inner class, so bind reads the adapter's items, context, helper and qrLocationMap
     * directly.
     */
    inner class TeamAttendanceViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Returns the empty string both for an unknown id and for a known id whose name is null;
         * callers treat empty as "hide the QR row".
         */
        private fun getLocationName(locationId: String) =
            if (qrLocationMap.containsKey(locationId)) qrLocationMap[locationId]?.name
                ?: "" else ""

        fun bind(item: TeamAttendanceContentItem?) {
            // The last member row hides its divider. INVISIBLE rather than GONE keeps the row
            // height the same as the others.
            if (adapterPosition == (items?.size?.minus(1))) {
                containerView.findViewById<View>(R.id.item_team_attendance_divider).visibility =
                    View.INVISIBLE
            } else {
                containerView.findViewById<View>(R.id.item_team_attendance_divider).visibility =
                    View.VISIBLE
            }

            // Name and designation are only written when present, so a null value leaves whatever
            // text the reused view already held.
            item?.userInfoModel?.name?.let {
                containerView.findViewById<TextView>(R.id.tv_team_attendance_name).text =
                    it
            }

            containerView.findViewById<ProfileImageView>(R.id.iv_team_attendance_profile)
                .bindUserProfile(
                    item?.userInfoModel?.profileImg,
                    item?.userInfoModel?.name,
                    helper
                )

            item?.userInfoModel?.userDesignation?.let {
                containerView.findViewById<TextView>(R.id.tv_team_attendance_designation).text =
                    it
            }

            // Statuses other than the four handled here match no branch, and the status, clock and
            // QR views keep the state from their previous binding.
            context?.let { context ->
                item?.let { contentItem ->
                    when (contentItem.attendanceStatus) {
                        "ON_LEAVE" -> {
                            containerView.findViewById<LinearLayout>(R.id.clock_in_out_view).visibility =
                                View.GONE
                            containerView.findViewById<TextView>(R.id.tv_team_attendance_status).visibility =
                                View.VISIBLE
                            containerView.findViewById<TextView>(R.id.tv_team_attendance_status).text =
                                context.getString(R.string.team_attendance_state_leave)

                            containerView.findViewById<TextView>(R.id.tv_team_attendance_status)
                                .setTextColor(
                                    ContextCompat.getColor(context, R.color.attendance_leave)
                                )
                        }

                        "ON_HOLIDAY" -> {
                            containerView.findViewById<LinearLayout>(R.id.clock_in_out_view).visibility =
                                View.GONE
                            containerView.findViewById<TextView>(R.id.tv_team_attendance_status).visibility =
                                View.VISIBLE
                            containerView.findViewById<TextView>(R.id.tv_team_attendance_status).text =
                                context.getString(R.string.team_attendance_state_holiday)

                            containerView.findViewById<TextView>(R.id.tv_team_attendance_status)
                                .setTextColor(
                                    ContextCompat.getColor(context, R.color.attendance_holiday)
                                )
                        }

                        "PRESENT" -> {
                            // Only these two entity types get the detailed clock-in/out block. Any
                            // other PRESENT row shows just the status label, in the else branch
                            // further down.
                            if (contentItem.attendanceEntityType == "ATTENDANCE"
                                ||
                                contentItem.attendanceEntityType == "CHECKIN_CHECKOUT"
                            ) {
                                containerView.findViewById<LinearLayout>(R.id.clock_in_out_view).visibility =
                                    View.VISIBLE
                                containerView.findViewById<TextView>(R.id.tv_team_attendance_status).visibility =
                                    View.VISIBLE
                                containerView.findViewById<TextView>(R.id.tv_team_attendance_status).text =
                                    context.getString(R.string.team_attendance_state_present)

                                containerView.findViewById<TextView>(R.id.tv_team_attendance_status)
                                    .setTextColor(
                                        ContextCompat.getColor(context, R.color.attendance_present)
                                    )

                                // The label is followed by two spaces. The time or a dash is
                                // appended after that, so the row reads as label, gap, value.
                                val ssb = SpannableStringBuilder()
                                    .append(context.getString(R.string.team_attendance_in))
                                    .append("  ")
                                // Colours only the label, from index 0 to the label's length. With
                                // SPAN_EXCLUSIVE_EXCLUSIVE, text appended later at the end does
                                // not pick up the colour.
                                ssb.setSpan(
                                    ForegroundColorSpan(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.attendance_present
                                        )
                                    ),
                                    0,
                                    context.getString(R.string.team_attendance_in).length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )

                                // Both clock-in and clock-out below are formatted with this one
                                // formatter, so both show the item's zone when one is set.
                                val simpleDateFormat = helper.getTimeFormat()
                                var deviceTimeZone = TimeZone.getDefault()
                                var timeZone: TimeZone = TimeZone.getDefault()
                                // The minutes are turned into milliseconds, and the first zone id
                                // with that raw offset is taken. For example, "330" becomes 330 ×
                                // 60000 = 19,800,000 ms. If the string is not a number or no zone
                                // has that offset, the exception is logged and timeZone stays the
                                // device default.
                                try {
                                    // the item's timezone is an offset in minutes
                                    contentItem.timezone?.let {
                                        timeZone =
                                            TimeZone.getTimeZone(
                                                TimeZone.getAvailableIDs(
                                                    it
                                                        .toInt() * 60000
                                                )[0]
                                            )
                                        simpleDateFormat.timeZone = timeZone
                                    }
                                } catch (e: Exception) {
                                    timber.log.Timber.e("Exception while computing timezone " + e.message)
                                }

                                // Check-in is an epoch value in milliseconds held as a string, and
                                // it is formatted in the zone chosen above.
                                contentItem.checkInTime?.let {
                                    ssb.append(simpleDateFormat.format(it.toLong()))

                                    // The short zone name is appended only when the item's zone
                                    // differs from the device's, so local times show without a
                                    // suffix.
                                    if (deviceTimeZone.displayName != timeZone.displayName) {
                                        ssb.append(" " + timeZone.getDisplayName(false, TimeZone.SHORT))
                                    }

                                    containerView.findViewById<TextView>(R.id.clock_in_time).visibility =
                                        View.VISIBLE
                                    containerView.findViewById<TextView>(R.id.clock_in_time).text = ssb
                                } ?: run {
                                    // A missing check-in is shown as label plus dash for
                                    // CHECKIN_CHECKOUT. For ATTENDANCE entries the whole time line
                                    // is hidden.
                                    if (contentItem.attendanceEntityType == "CHECKIN_CHECKOUT") {
                                        containerView.findViewById<TextView>(R.id.clock_in_time).visibility =
                                            View.VISIBLE
                                        containerView.findViewById<TextView>(R.id.clock_in_time).text =
                                            ssb.append(context.getString(R.string.dash))
                                    } else {
                                        containerView.findViewById<TextView>(R.id.clock_in_time).visibility =
                                            View.GONE
                                    }
                                }

                                // The pin icon and the address text are shown or hidden together.
                                contentItem.checkInLocation?.let {
                                    containerView.findViewById<ImageView>(R.id.clock_in_img).visibility =
                                        View.VISIBLE
                                    containerView.findViewById<TextView>(R.id.clock_in_location).visibility =
                                        View.VISIBLE
                                    containerView.findViewById<TextView>(R.id.clock_in_location).text = it
                                } ?: kotlin.run {
                                    containerView.findViewById<ImageView>(R.id.clock_in_img).visibility =
                                        View.GONE
                                    containerView.findViewById<TextView>(R.id.clock_in_location).visibility =
                                        View.GONE
                                }

                                // The same builder is emptied and reused for the clock-out line,
                                // so the clock-in TextView must already hold its text before this
                                // runs.
                                ssb.clear()
                                ssb.append(context.getString(R.string.team_attendance_out))
                                    .append("  ")
                                    .setSpan(
                                        ForegroundColorSpan(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.attendance_present
                                            )
                                        ),
                                        0,
                                        context.getString(R.string.team_attendance_out).length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                // Mirrors the clock-in handling: same formatter, same zone suffix
                                // rule and same dash-or-hide fallback.
                                contentItem.checkOutTime?.let {
                                    ssb.append(simpleDateFormat.format(it.toLong()))

                                    if (deviceTimeZone.displayName != timeZone.displayName) {
                                        ssb.append(" " + timeZone.getDisplayName(false, TimeZone.SHORT))
                                    }

                                    containerView.findViewById<TextView>(R.id.clock_out_time).visibility =
                                        View.VISIBLE
                                    containerView.findViewById<TextView>(R.id.clock_out_time).text =
                                        ssb
                                } ?: run {
                                    if (contentItem.attendanceEntityType == "CHECKIN_CHECKOUT") {
                                        containerView.findViewById<TextView>(R.id.clock_out_time).visibility =
                                            View.VISIBLE
                                        containerView.findViewById<TextView>(R.id.clock_out_time).text =
                                            ssb.append(context.getString(R.string.dash))
                                    } else {
                                        containerView.findViewById<TextView>(R.id.clock_out_time).visibility =
                                            View.GONE
                                    }
                                }

                                // The clock-out pin icon and address are toggled together, like
                                // the clock-in pair.
                                contentItem.checkOutLocation?.let {
                                    containerView.findViewById<ImageView>(R.id.clock_out_img).visibility =
                                        View.VISIBLE
                                    containerView.findViewById<TextView>(R.id.clock_out_location).visibility =
                                        View.VISIBLE
                                    containerView.findViewById<TextView>(R.id.clock_out_location).text = it
                                } ?: kotlin.run {
                                    containerView.findViewById<ImageView>(R.id.clock_out_img).visibility =
                                        View.GONE
                                    containerView.findViewById<TextView>(R.id.clock_out_location).visibility =
                                        View.GONE
                                }

                                // The id is normalised through toLong().toString() before lookup,
                                // so "007" looks up key "7". The QR row is hidden when there is no
                                // id, or when the map has no name for it.
                                contentItem.checkInQrCodeLocation?.let { locationId ->
                                    getLocationName(locationId.toLong().toString()).let { locationName ->
                                        when {
                                            locationName.isEmpty() -> {
                                                containerView.findViewById<LinearLayout>(R.id.clock_in_qr_view).visibility =
                                                    View.GONE
                                            }

                                            else -> {
                                                containerView.findViewById<LinearLayout>(R.id.clock_in_qr_view).visibility =
                                                    View.VISIBLE
                                                containerView.findViewById<TextView>(R.id.clock_in_qr_location).text =
                                                    locationName
                                            }
                                        }
                                    }
                                } ?: kotlin.run {
                                    containerView.findViewById<LinearLayout>(R.id.clock_in_qr_view).visibility =
                                        View.GONE
                                }

                                // Same lookup and hide rule as the clock-in QR row, but it writes
                                // the clock-out views.
                                contentItem.checkOutQrCodeLocation?.let { locationId ->
                                    getLocationName(locationId.toLong().toString()).let { locationName ->
                                        when {
                                            locationName.isEmpty() -> {
                                                containerView.findViewById<LinearLayout>(R.id.clock_out_qr_view).visibility =
                                                    View.GONE
                                            }

                                            else -> {
                                                containerView.findViewById<LinearLayout>(R.id.clock_out_qr_view).visibility =
                                                    View.VISIBLE
                                                containerView.findViewById<TextView>(R.id.clock_out_qr_location).text =
                                                    locationName
                                            }
                                        }
                                    }
                                } ?: kotlin.run {
                                    containerView.findViewById<LinearLayout>(R.id.clock_out_qr_view).visibility =
                                        View.GONE
                                }
                            } else {
                                // PRESENT with any other entity type hides the clock block and
                                // shows only the green present label.
                                containerView.findViewById<LinearLayout>(R.id.clock_in_out_view).visibility =
                                    View.GONE
                                containerView.findViewById<TextView>(R.id.tv_team_attendance_status).visibility =
                                    View.VISIBLE
                                containerView.findViewById<TextView>(R.id.tv_team_attendance_status).text =
                                    context.getString(R.string.team_attendance_state_present)

                                containerView.findViewById<TextView>(R.id.tv_team_attendance_status)
                                    .setTextColor(
                                        ContextCompat.getColor(context, R.color.attendance_present)
                                    )
                            }
                        }

                        "ABSENT" -> {
                            // ABSENT uses the same layout as leave and holiday: the clock block is
                            // hidden and a coloured status label is shown.
                            containerView.findViewById<LinearLayout>(R.id.clock_in_out_view).visibility =
                                View.GONE
                            containerView.findViewById<TextView>(R.id.tv_team_attendance_status).visibility =
                                View.VISIBLE
                            containerView.findViewById<TextView>(R.id.tv_team_attendance_status).text =
                                context.getString(R.string.team_attendance_state_absent)

                            containerView.findViewById<TextView>(R.id.tv_team_attendance_status)
                                .setTextColor(
                                    ContextCompat.getColor(context, R.color.attendance_absent)
                                )
                        }
                    }
                }
            }
        }
    }
}
