/*
 * Shows the clock-in/out records for a chosen date range as a paged list, together with the total
 * hours. onViewCreated reads the range from the arguments, sets up the list and date pickers, then
 * loadClockInOut requests page 0. The adapter's load-more callback then calls fetchNextPage, which
 * appends to the shared dailyCheckInOutList. The pageNo field is shared by all of these. It is
 * raised before a next-page request, lowered again when that request fails, and reset to 0 on a
 * full reload. onSnackRetry reads pageNo to choose between reloading the first page and retrying
 * the next one.
 */
package com.elvavel.app.features.attendance.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.attendance.adapter.CheckInOutAdapter
import com.elvavel.app.attendance.viewmodel.ClockInOutViewModel
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.attendance.model.ClockInOutRequestBody
import com.elvavel.app.features.attendance.model.ClockInOutResponseObject
import com.elvavel.app.features.attendance.model.DailyCheckInOutList
import com.elvavel.app.features.attendance.model.DailyCheckInOutModel
import com.elvavel.app.features.attendance.model.MapValue
import com.elvavel.app.features.userprofile.view.CustomDatePicker
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import org.threeten.bp.Year
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * This fragment shows list of all CLock logged by the logged in user.
 */
class MyClockInOutTimeFragment : BaseFragment(tag()) {

    /**
     * The argument keys written here must match the ones read in onViewCreated character for
     * character, including their letter case.
     */
    companion object {
        private fun tag(): String = MyClockInOutTimeFragment::class.java.simpleName

        fun newInstance(startTimeOfMonth: Long, endTimeOfMonth: Long): MyClockInOutTimeFragment =
            MyClockInOutTimeFragment().apply {
                arguments = Bundle().apply {
                    putLong("startTimeOfMonth", startTimeOfMonth)
                    putLong("endTimeOFMonth", endTimeOfMonth)
                }
            }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created in onCreate through initViewModel, so it exists before onViewCreated starts the
     * first load.
     */
    private lateinit var clockInOutFragmentViewModel: ClockInOutViewModel

    @Inject
    lateinit var clockInOutAdapter: CheckInOutAdapter

    /**
     * Assigned in setupRecyclerView; setAdapterData depends on it having run first.
     */
    private lateinit var mClockInOutRecyclerView: EmptyRecyclerView


    /**
     * Zero-based number of the last page that loaded. Load-more raises it before requesting, and a
     * failure lowers it back. For example, after page 0, load-more requests 1; if that fails,
     * pageNo returns to 0.
     */
    private var pageNo = 0

    /**
     * Kept so that onSnackRetry acts only after a snackbar has actually been shown.
     */
    private var snackBar: Snackbar? = null

    /**
     * Rows shown by the adapter. A first-page load clears and refills it. Next pages append to it
     * and only notify the inserted range, without calling setData again.
     */
    private val dailyCheckInOutList = ArrayList<DailyCheckInOutList>()

    /**
     * Replaced on every first-page load; next-page responses leave it unchanged.
     */
    private var customerLocationModelMap: HashMap<String, MapValue> = HashMap()

    private fun initViewModel() {
        clockInOutFragmentViewModel =
            ViewModelProvider(this, viewModelFactory)[ClockInOutViewModel::class.java]
    }

    /**
     * Requests page pageNo for the given range while showing the loader. Each call attaches a new
     * observer tied to this fragment's lifecycle.
     */
    private fun loadClockInOut(startDate: Long?, endDate: Long?) {
        requireView().findViewById<View>(R.id.customLoader).visibility = View.VISIBLE

        val calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
        // rawOffset is in milliseconds, so dividing by 60,000 gives minutes; for UTC+5:30,
        // 19,800,000 ms becomes 330. rawOffset leaves out daylight saving time.
        val offsetForUTC = calendar.timeZone.rawOffset / 60_000

        val body = ClockInOutRequestBody(startDate, endDate, offsetForUTC)

        val clockInOutLiveData =
            clockInOutFragmentViewModel.submitClockInOut(pageNo, body)
        clockInOutLiveData.observe(this, object :
            Observer<Resource<ClockInOutResponseObject>?> {
            override fun onChanged(resourceClockInOutResponseObject: Resource<ClockInOutResponseObject>?) {
                requireView().findViewById<View>(R.id.customLoader).visibility = View.GONE
                // On a null or error result, shows a snackbar with the server's description, if
                // there is one. pageNo is left as it is, so a retry reloads the first page.
                if (resourceClockInOutResponseObject == null || resourceClockInOutResponseObject.isError()) {
                    snackBar = showSnackBar(
                        requireView().findViewById<ConstraintLayout>(R.id.cioRootView),
                        resourceClockInOutResponseObject?.data?.status?.desc,
                        isServerError = true,
                        tag = null
                    )
                    return
                }

                val responseObject = resourceClockInOutResponseObject.data
                // Only status code 1000 is handled as success; any other code shows the snackbar
                // instead.
                if (responseObject?.status?.code == 1000) {
                    val response = responseObject?.responseObject
                    val totalDuration = requireView().findViewById<TextView>(R.id.cioTotalHoursValue)

                    // Shows "--" when the response carries no total hours.
                    totalDuration.text =
                        response?.totalHours?.toString() ?: "--"

                    val dailyClogInOutList: List<DailyCheckInOutList>? =
                        response?.dailyCheckInOutModelList?.content

                    customerLocationModelMap =
                        response?.customerLocationModelMap ?: HashMap()

                    // Cleared before refilling so that rows from the previous range do not remain.
                    dailyCheckInOutList.clear()
                    dailyClogInOutList?.let { list ->
                        for (dailyCheckInOutList1 in list) {
                            dailyCheckInOutList.add(dailyCheckInOutList1)
                        }
                    }
                    // Reset so that the next load-more asks for page 1.
                    pageNo = 0
                    // Tells the adapter whether more pages remain, before the data is bound.
                    updateLastPageState(response?.dailyCheckInOutModelList)
                    setAdapterData()
                } else {
                    snackBar = showSnackBar(
                        requireView().findViewById<ConstraintLayout>(R.id.cioRootView),
                        resourceClockInOutResponseObject.data?.status?.desc,
                        isServerError = true,
                        tag = null
                    )
                }
            }
        })
    }

    private fun setupDatePickers(startTime: Long, endTime: Long) {

        // Both labels use the helper's default date format for the incoming millisecond values.
        val startDateText = helper.formatDefaultDate(startTime)
        val endDateText = helper.formatDefaultDate(endTime)

        // Both pickers are limited to the current year in UTC. Because utcMillis sets only the
        // date fields, the bounds keep the current time of day.
        val minDate = utcMillis(Year.now().value, Calendar.JANUARY, 1)

        val maxDate = utcMillis(Year.now().value, Calendar.DECEMBER, 31)

        val startPicker: CustomDatePicker = requireView().findViewById(R.id.cioStartDate)
        val endPicker: CustomDatePicker = requireView().findViewById(R.id.cioEndDate)

        startPicker.setDate(startDateText, startTime)
        startPicker.minDate = minDate
        startPicker.maxDate = maxDate

        endPicker.setDate(endDateText, endTime)
        // The end picker cannot go earlier than the initial start date.
        endPicker.minDate = startTime
        endPicker.maxDate = maxDate

        // Picking a start date raises the end picker's minimum. The end date already selected is
        // not changed, so the submit handler still has to compare the two.
        startPicker.setListener { millis ->
            startPicker.setDate(helper.formatDefaultDate(millis), millis)
            endPicker.minDate = millis
        }

        endPicker.setListener { millis ->
            endPicker.setDate(helper.formatDefaultDate(millis), millis)
        }
    }

    private fun setupRecyclerView() {

        mClockInOutRecyclerView = requireView().findViewById(R.id.rvClockInOut)

        mClockInOutRecyclerView.layoutManager =
            LinearLayoutManager(getFragmentContext(), LinearLayoutManager.VERTICAL, false)

        setupEmptyView()
        mClockInOutRecyclerView.setEmptyStateToRecyclerView(
            requireView().findViewById(R.id.cioLayoutListEmptyView)
        )
        mClockInOutRecyclerView.addItemDecoration(
            DividerItemDecoration(
                mClockInOutRecyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )

        // The pre-increment passes the next page number. For example, pageNo 0 becomes 1, and page
        // 1 is requested.
        clockInOutAdapter.setOnLoadMore {
            fetchNextPage(++pageNo)
        }

    }

    private fun setAdapterData() {
        clockInOutAdapter.setData(dailyCheckInOutList, customerLocationModelMap)
        // The adapter is assigned again on every full load, after its data has been replaced.
        mClockInOutRecyclerView.adapter = clockInOutAdapter
    }

    /**
     * This is empty view of recycler view which will be displayed when there is no data to show in recycler view.
     */
    private fun setupEmptyView() {
        requireView().findViewById<TextView>(R.id.emptyTv).text =
            resources.getString(R.string.clock_inout_nodata)
        requireView().findViewById<ImageView>(R.id.emptyImage).setImageDrawable(
            ContextCompat.getDrawable(
                getFragmentContext(),
                R.drawable.vector_table_empty
            )
        )

    }

    /**
     * Takes the range from the pickers' current selection. If the pickers were changed without
     * pressing submit, later pages use that new range.
     */
    private fun fetchNextPage(pageNo: Int) {
        clockInOutAdapter.setLoading(true)
        // The same log line is written both before and after the request body is built.
        BaseUtils.logError(tag(), "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState)
        val startDate = requireView().findViewById<CustomDatePicker>(R.id.cioStartDate).selectedDate
        val endDate = requireView().findViewById<CustomDatePicker>(R.id.cioEndDate).selectedDate

        val calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
        val offsetForUTC = calendar.timeZone.rawOffset / 60_000

        val body = ClockInOutRequestBody(startDate, endDate, offsetForUTC)
        BaseUtils.logError(tag(), "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState)
        val clockInOutLiveData = clockInOutFragmentViewModel.submitClockInOut(pageNo, body)
        clockInOutLiveData.observe(this, object :
            Observer<Resource<ClockInOutResponseObject>?> {
            override fun onChanged(resourceCheckInOutListResponseObject: Resource<ClockInOutResponseObject>?) {
                clockInOutAdapter.setLoading(false)
                BaseUtils.logError(tag(), "pageNo : $pageNo",
                    "statusCode: ${resourceCheckInOutListResponseObject?.data?.status?.code} FetchNextPage",
                    lifecycle.currentState)
                if (resourceCheckInOutListResponseObject == null || resourceCheckInOutListResponseObject.isError()) {
                    // Undoes the increment from load-more, so pageNo again points at the last page
                    // that loaded.
                    this@MyClockInOutTimeFragment.pageNo -= 1
                    snackBar = showSnackBar(
                        requireView().findViewById<ConstraintLayout>(R.id.cioRootView),
                        resourceCheckInOutListResponseObject?.data?.status?.desc,
                        isServerError = true,
                        tag = null
                    )
                    return
                }

                val responseObject = resourceCheckInOutListResponseObject.data
                if (responseObject?.status?.code == 1000) {
                    val dailyCheckInOutModel: DailyCheckInOutModel? =
                        responseObject?.responseObject?.dailyCheckInOutModelList
                    val moreItems: List<DailyCheckInOutList>? =
                        dailyCheckInOutModel?.content
                    // Read before appending, so the inserted range starts at the old end of the
                    // list.
                    val oldListLength = clockInOutAdapter.itemCount
                    moreItems?.let {
                        for (dailyCheckInOutList1 in moreItems) {
                            dailyCheckInOutList.add(dailyCheckInOutList1)
                        }
                    }
                    // Updates the adapter's last-page flag before the list change is notified.
                    updateLastPageState(dailyCheckInOutModel)
                    if (!moreItems.isNullOrEmpty()) {
                        clockInOutAdapter.notifyItemRangeInserted(
                            oldListLength,
                            moreItems.size
                        )
                    } else {
                        // When the page brings no rows, a removal at the old item count is
                        // notified and nothing is appended.
                        clockInOutAdapter.notifyItemRemoved(oldListLength)
                    }
                } else {
                    // Same rollback as above when the server replies with a status code other than
                    // 1000.
                    this@MyClockInOutTimeFragment.pageNo -= 1
                    snackBar = showSnackBar(
                        requireView().findViewById<ConstraintLayout>(R.id.cioRootView),
                        resourceCheckInOutListResponseObject.data?.status?.desc,
                        isServerError = true,
                        tag = null
                    )
                }
            }
        })
    }

    /**
     * Starts from the current moment in UTC and replaces only year, month and day, so hours,
     * minutes, seconds and milliseconds stay as they are now. Called at 14:30 UTC with (year,
     * DECEMBER, 31), it returns December 31 at 14:30 UTC.
     */
    private fun utcMillis(year: Int, month: Int, day: Int): Long {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }.timeInMillis
    }

    /**
     * Clears the flag first, then sets it only when the model says it is the last page. A null
     * model counts as not last.
     */
    fun updateLastPageState(model: DailyCheckInOutModel?) {
        clockInOutAdapter.setAllLoaded(false)
        if (model?.last == true) {
            clockInOutAdapter.setAllLoaded(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before onViewCreated calls loadClockInOut.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_my_clock_inout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getLong returns 0 for a missing key, so the current-time fallback applies only
        // when no arguments bundle exists.
        val startTime = arguments?.getLong("startTimeOfMonth")
            ?: Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis

        val endTime = arguments?.getLong("endTimeOFMonth")
            ?: Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis

        // The list must be set up before the first load, because the response handler binds the
        // adapter to mClockInOutRecyclerView.
        setupRecyclerView()
        setupDatePickers(startTime, endTime)
        loadClockInOut(startTime, endTime)

        requireView().findViewById<TextView>(R.id.cioSubmit).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val endDatePicker = requireView().findViewById<CustomDatePicker>(R.id.cioEndDate)
                val startDatePicker = requireView().findViewById<CustomDatePicker>(R.id.cioStartDate)

                // A picker with no selection counts as the epoch, 0 ms.
                val endDate = Date(endDatePicker.selectedDate ?: 0L)
                val startDate = Date(startDatePicker.selectedDate ?: 0L)

                // Rejects an end date earlier than the start date; equal dates are accepted.
                if (endDate.before(startDate) || startDate.after(endDate)) {
                    Toast.makeText(
                        getFragmentContext(),
                        getString(R.string.date_caution_text),
                        Toast.LENGTH_LONG
                    ).show()

                    return
                }

                // Starts from the first page so the new range replaces the list rather than
                // extending it.
                pageNo = 0
                loadClockInOut(
                    startDatePicker.selectedDate,
                    endDatePicker.selectedDate
                )
            }
        })
    }

    /**
     * Does nothing unless a snackbar has been shown. With pageNo 0, the failed request was a
     * first-page load, so it reloads with the pickers' dates. Otherwise pageNo was rolled back
     * after a next-page failure, so the increment asks for that page again. For example, page 2
     * fails, pageNo becomes 1, and the retry requests 2.
     */
    override fun onSnackRetry() {
        snackBar?.let {
            BaseUtils.logError(tag(), "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
            if (pageNo == 0) {
                val startDate =
                    requireView().findViewById<CustomDatePicker>(R.id.cioStartDate).selectedDate
                val endDate =
                    requireView().findViewById<CustomDatePicker>(R.id.cioEndDate).selectedDate
                loadClockInOut(startDate, endDate)
            } else {
                this@MyClockInOutTimeFragment.pageNo += 1
                fetchNextPage(this@MyClockInOutTimeFragment.pageNo)
            }
        }
    }

}
