/*
 * Shows a paged list of daily check-in and check-out records, with a progress-bar footer row that
 * asks the caller for the next page. The caller supplies the records and a map of location names
 * through setData, the paging flags through setLoading and setAllLoaded, and the request callback
 * through setOnLoadMore. When the footer row is bound, that callback runs unless a load is in
 * progress or everything is loaded. Each record row shows the date, hours worked, attendance
 * status, the in and out times with a zone label, and the plain and QR-code locations. helper must
 * be assigned before any record row binds. The context used for strings and colours is captured
 * when the first row view is created.
 */
package com.elvavel.app.attendance.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.attendance.model.DailyCheckInOutList
import com.elvavel.app.features.attendance.model.MapValue
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import timber.log.Timber
import java.util.TimeZone

class CheckInOutAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setData only swaps this reference and calls no notify method, so telling the RecyclerView
     * about the change is up to the caller.
     */
    private var items: MutableList<DailyCheckInOutList> = arrayListOf()
    private var onLoadMore: (() -> Unit)? = null
    /**
     * The adapter never sets this itself; the caller must set it to true when a page request
     * starts, or every rebind of the footer fires onLoadMore again.
     */
    private var loading: Boolean = false
    private var allLoaded: Boolean = false
    /**
     * Keyed by the string form of a record's QR-code location id; only each entry's name is read.
     */
    private var locationModelMap: HashMap<String, MapValue> = hashMapOf()
    /**
     * Read in every record bind, so binding before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var helper: AppDisplayHelper
    /**
     * Stays null until onCreateViewHolder runs; while null, the status and colour blocks below are
     * skipped.
     */
    private var context: Context? = null

    private fun lookupLocationName(id: String): String{
        // Returns an empty string both when the id is missing and when its name is null; bind
        // treats empty as "hide the QR row".
        return if(locationModelMap.containsKey(id)) ((locationModelMap[id]?.name ?: "")) else ""
    }

    // Short name of the zone for an offset in minutes, empty when it matches the device zone
    fun getZoneName(offset: Int): String {
        val localTimeZone = TimeZone.getDefault()
        var realTimeZone: TimeZone = TimeZone.getDefault()
        // The offset is in minutes, so 330 becomes 19,800,000 ms, the unit TimeZone raw offsets
        // use.
        val rawOffSet = offset * 60000L
        try {
            // Takes the first zone id with that raw offset. If no id matches, indexing the empty
            // array throws, and the exception is caught, so the device zone stays in use and the
            // label comes out empty.
            realTimeZone = TimeZone.getTimeZone(TimeZone.getAvailableIDs(rawOffSet.toInt())[0])
        } catch (e: Exception) {
            Timber.e("Exception while computing timezone " + e.message)
        }

        // Compares long display names rather than ids or offsets, so a different zone that shares
        // the device zone's name also yields no label.
        return if (localTimeZone.displayName != realTimeZone.displayName) realTimeZone.getDisplayName(
            false,
            TimeZone.SHORT
        ) else ""

    }

    fun setData(data: MutableList<DailyCheckInOutList>, customerLocationModelMap: HashMap<String, MapValue>) {
        items = data
        locationModelMap = customerLocationModelMap
    }

    fun setAllLoaded(loaded: Boolean) {
        allLoaded = loaded
    }

    fun setOnLoadMore(callback: (() -> Unit)?) {
        onLoadMore = callback
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    /**
     * The footer adds one row only when the list is non-empty and not fully loaded; for example,
     * 10 records with more to load give 11 rows, and the footer sits at position 10.
     */
    override fun getItemCount(): Int = if (items.size == 0 || allLoaded) items.size else items.size + 1

    /**
     * Type 1 (footer) is returned only for the index just past the last record.
     */
    override fun getItemViewType(position: Int): Int = if (position == items.size) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as? CheckInOutViewHolder)?.bind(items[position])
            1 -> {
                // Footer row reached: ask for the next page
                if (!loading && !allLoaded && position != 0) {
                    onLoadMore?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Kept for the view holders, which read strings and colours through this field rather than
        // through their own views.
        context = parent.context
        return when (viewType) {
            0 -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_clock_inout_view, parent, false)
                CheckInOutViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                // Every non-zero view type gets the progress-bar layout.
                GridItemViewHolder(v)
            }
        }
    }

    /**
     * Inner so that bind can use the adapter's helper, context, getZoneName and
     * lookupLocationName.
     */
    inner class CheckInOutViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun bind(dailyCheckInOut: DailyCheckInOutList?) {

            dailyCheckInOut?.date?.let {
                // The stored date is parsed as yyyy-MM-dd and shown as "dd MMM yyyy"; a null
                // record, a null date or a failed parse each show "--".
                val parseWorkingDate = helper.parseDate(it, "yyyy-MM-dd")
                if (parseWorkingDate != null) {
                    containerView.findCachedView<TextView>(R.id.office_in_date).text =
                        helper.formatDate(parseWorkingDate.time, "dd MMM yyyy")

                } else {
                    containerView.findCachedView<TextView>(R.id.office_in_date).text = "--"
                }
            } ?: run {
                containerView.findCachedView<TextView>(R.id.office_in_date).text = "--"
            }

            dailyCheckInOut?.hoursWorked?.let { hour ->

                containerView.findCachedView<TextView>(R.id.completed_hours).text = "$hour ${context?.getString(R.string.hours)}"

            } ?: run {
                containerView.findCachedView<TextView>(R.id.completed_hours).text = "--"
            }

            // Reset first because holders are recycled. Only PRESENT and ABSENT make the status
            // visible; any other value, a null status, or a null context leaves it hidden.
            containerView.findCachedView<TextView>(R.id.attendance_status).visibility = View.GONE
            dailyCheckInOut?.let { dailyCheckInOut ->

                dailyCheckInOut.attendanceStatus?.let {
                    when (it) {
                        "PRESENT" -> {
                            context?.let {
                                containerView.findCachedView<TextView>(R.id.attendance_status).visibility = View.VISIBLE
                                containerView.findCachedView<TextView>(R.id.attendance_status).text =
                                    it.getString(R.string.team_attendance_state_present)
                                containerView.findCachedView<TextView>(R.id.attendance_status).setTextColor(
                                    ContextCompat.getColor(it, R.color.attendance_present)
                                )
                            }
                        }
                        "ABSENT" -> {
                            context?.let {
                                containerView.findCachedView<TextView>(R.id.attendance_status).visibility = View.VISIBLE
                                containerView.findCachedView<TextView>(R.id.attendance_status).text =
                                    it.getString(R.string.team_attendance_state_absent)
                                containerView.findCachedView<TextView>(R.id.attendance_status).setTextColor(
                                    ContextCompat.getColor(it, R.color.attendance_absent)
                                )
                            }
                        }
                        else -> {
                            containerView.findCachedView<TextView>(R.id.attendance_status).visibility = View.GONE
                        }
                    }
                }
            }

            // The colour span is set while the builder holds only the label and two spaces, and
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the time and zone, from
            // inheriting that colour.
            val checkInStr = SpannableStringBuilder(context?.getString(R.string.team_attendance_in))
            checkInStr.append("  ")
            context?.let {
                checkInStr.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(it, R.color.attendance_present)),
                    0,
                    checkInStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // A record without a timezone is treated as 330 minutes ahead.
            val offset: Int = dailyCheckInOut?.timezone ?: 330
            // Computed once per bind and shared by the check-in and check-out times.
            val zoneName = getZoneName(offset)

            dailyCheckInOut?.checkInTime?.let { checkInTime ->
                checkInStr.append(helper.formatDate(checkInTime, "hh:mm a"))
                checkInStr.append(" ")
                checkInStr.append(zoneName)
                containerView.findCachedView<TextView>(R.id.clock_in_time).text = checkInStr
            } ?: run {
                // With no check-in time, the label is followed by the dash string.
                containerView.findCachedView<TextView>(R.id.clock_in_time).text =
                    checkInStr.append(context?.getString(R.string.dash))
            }

            dailyCheckInOut?.checkInLocation?.let { checkInLoc ->
                containerView.findCachedView<LinearLayout>(R.id.clock_in_loc_view).visibility = View.VISIBLE
                // The surrounding row is shown only when a check-in location is present, and
                // hidden again on recycled holders when it is absent.
                containerView.findCachedView<TextView>(R.id.clock_in_location).text = checkInLoc
            } ?: run {
                containerView.findCachedView<LinearLayout>(R.id.clock_in_loc_view).visibility = View.GONE
            }

            // Built the same way as the check-in label, with the same colour, so only the label
            // part is coloured.
            val checkOutStr = SpannableStringBuilder(context?.getString(R.string.team_attendance_out))
            checkOutStr.append("  ")
            context?.let {
                checkOutStr.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(it, R.color.attendance_present)),
                    0,
                    checkOutStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            dailyCheckInOut?.checkOutTime?.let { checkOutTime ->
                checkOutStr.append(helper.formatDate(checkOutTime, "hh:mm a"))
                checkOutStr.append(" ")
                checkOutStr.append(zoneName)
                containerView.findCachedView<TextView>(R.id.clock_out_time).text = checkOutStr
            } ?: run {
                containerView.findCachedView<TextView>(R.id.clock_out_time).text =
                    checkOutStr.append(context?.getString(R.string.dash))
            }

            // Shown or hidden per bind by the same rule as the check-in location row.
            dailyCheckInOut?.checkOutLocation?.let { checkOutLoc ->
                containerView.findCachedView<LinearLayout>(R.id.clock_out_loc_view).visibility = View.VISIBLE
                containerView.findCachedView<TextView>(R.id.clock_out_location).text = checkOutLoc
            } ?: run {
                containerView.findCachedView<LinearLayout>(R.id.clock_out_loc_view).visibility = View.GONE
            }

            // The QR location id is turned into a string to key the location map; the row is
            // hidden when the id is null or has no name there.
            dailyCheckInOut?.checkInQrCodeLocation?.let { checkInQrCodeLocation ->
                lookupLocationName(checkInQrCodeLocation.toString()).let { qrCheckIn ->
                    if (qrCheckIn.isEmpty()) {
                        containerView.findCachedView<LinearLayout>(R.id.clock_in_qr_loc_view).visibility = View.GONE
                    } else {
                        containerView.findCachedView<LinearLayout>(R.id.clock_in_qr_loc_view).visibility = View.VISIBLE
                        containerView.findCachedView<TextView>(R.id.qr_location).text = qrCheckIn
                    }
                }
            } ?: run {
                containerView.findCachedView<LinearLayout>(R.id.clock_in_qr_loc_view).visibility = View.GONE
            }

            // Same lookup as the check-in QR row; it is hidden when the id is null or has no name
            // in the map.
            dailyCheckInOut?.checkOutQrCodeLocation?.let { chkOutQrCodeLoc ->
                lookupLocationName(chkOutQrCodeLoc.toString()).let { qrCheckIn ->
                    if (qrCheckIn.isEmpty()) {
                        containerView.findCachedView<LinearLayout>(R.id.clock_out_qr_loc_view).visibility = View.GONE
                    } else {
                        containerView.findCachedView<LinearLayout>(R.id.clock_out_qr_loc_view).visibility = View.VISIBLE
                        containerView.findCachedView<TextView>(R.id.clock_out_qr_location).text = qrCheckIn
                    }
                }
            } ?: run {
                containerView.findCachedView<LinearLayout>(R.id.clock_out_qr_loc_view).visibility = View.GONE
            }
        }

        /**
         * Each holder caches its own views, so findViewById runs once per id and later binds reuse
         * the result.
         */
        private var viewCache: HashMap<Int, View>? = null
        private fun <T : View?> View.findCachedView(viewId: Int): T {
            if (viewCache == null) {
                viewCache = hashMapOf()
            }
            var view = viewCache?.get(viewId)
            if (view == null) {
                // If the id is not in the layout, null is stored and the lookup is repeated on the
                // next call.
                view = findViewById<View>(viewId)
                viewCache?.put(viewId, view)
            }
            // The cast is unchecked, so a call with the wrong view type fails only where the
            // result is used.
            return view as T
        }
    }

}
