/*
 * Shows a list of holidays in a RecyclerView. The list comes from the intent's "content" extra
 * when one is present; otherwise it is fetched through the view model using the stored userId.
 * Fetched results are cleared and refilled into the same holidayList object that was passed to
 * setHolidays, and later updates only call notifyDataSetChanged. An empty result shows the empty
 * layout, while an error resource or a status code other than 1000 shows the exception layout;
 * retrying from the empty state fetches again.
 */
package com.elvavel.app.features.leave.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.features.leave.model.HolidayListModel
import com.elvavel.app.features.leave.model.MyAvailableLeaveResponseObject
import com.elvavel.app.leave.adapter.HolidayTimelineAdapter
import com.elvavel.app.features.leave.viewmodel.MyAvailableLeaveViewModel as HolidayViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource

import javax.inject.Inject

public class HolidayListActivity : BaseActivity(TAG) {

    private lateinit var holidayListRecyclerView: RecyclerView

    private lateinit var holidayViewModel: HolidayViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var customPreferences: PreferenceStore<Any>

    @Inject
    lateinit var holidayAdapter: HolidayTimelineAdapter

    /**
     * Starts as an empty list and is replaced wholesale when the intent carries a "content" extra.
     */
    private var holidayList: ArrayList<HolidayListModel>? = ArrayList()

    // Set when no holiday list was passed in the intent, so it has to be fetched
    private var hasNoContent = false

    override fun getScreenName(): String = "Leave Holiday"

    companion object {
        private val TAG = HolidayListActivity::class.java.simpleName
    }

    /**
     * Order matters: readIntentContent sets hasNoContent before it is tested, and the view model
     * and RecyclerView must exist before loadHolidays or updateHolidayList use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_holiday_list)
        readIntentContent()
        initViewModel()
        setupToolbar()
        setupRecyclerView()

        if (hasNoContent) {
            loadHolidays()
        } else {
            // A list supplied by the intent is shown as is; if it is empty, the empty state
            // appears and nothing is fetched.
            if (holidayList.isNullOrEmpty()) {
                findViewById<View>(R.id.layout_empty_holiday_list_view).visibility = View.VISIBLE
                triggerEmptyState()
            } else {
                findViewById<LinearLayout>(R.id.ll_holiday_list).visibility = View.VISIBLE
                updateHolidayList()
            }
        }
        // The fab is attached on every path, whether the list was fetched or supplied.
        attachExpendableFab(findViewById<ExpendableFabView>(R.id.sticky_notes_fab))
    }

    override fun onResume() {
        super.onResume()
        logEvent("opened_my_holiday",
                 null)
    }

    /**
     * Re-runs the fetch when the user retries from the empty state.
     */
    override fun onEmptyRetry() {
        super.onEmptyRetry()
        loadHolidays()
    }

    /**
     * Hides the list and shows the progress bar until the observed Resource arrives, then hides
     * the progress bar on every outcome.
     */
    private fun loadHolidays() {
        findViewById<LinearLayout>(R.id.ll_holiday_list).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        holidayViewModel.getAvailableLeave(customPreferences.getLong("userId"))
                .observe(this, Observer<Resource<MyAvailableLeaveResponseObject>> {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    // A null or error Resource gets the exception layout without a server message.
                    if (it != null && !it.isError) {
                        val statusCode = it.data?.status?.code
                        // Only status code 1000 counts as success; any other code shows the status
                        // desc as a server error.
                        if (statusCode != null && statusCode == 1000) {
                            var isEmpty = true
                            // Clearing before refilling keeps repeated loads from duplicating
                            // entries while keeping the same list object.
                            holidayList?.clear()
                            it.data?.userLeaveCountModel?.holidayList?.let {
                                if (it.isNotEmpty()) {
                                    isEmpty = false
                                    // isEmpty follows the incoming list's size, so null entries
                                    // count toward it even though filterNotNull drops them; for
                                    // example, [a, null, b] adds two items.
                                    holidayList?.addAll(it.filterNotNull())
                                }
                            }

                            if (isEmpty) {
                                findViewById<View>(R.id.layout_empty_holiday_list_view).visibility = View.VISIBLE
                                triggerEmptyState()
                            } else {
                                findViewById<LinearLayout>(R.id.ll_holiday_list).visibility = View.VISIBLE
                                updateHolidayList()
                            }
                        } else {
                            showErrorLayout(findViewById(R.id.layout_exception_holiday_list_view),
                                            it.data?.status?.desc,
                                            isServerError = true)
                        }
                    } else showErrorLayout(findViewById(R.id.layout_exception_holiday_list_view))
                })
    }

    /**
     * Any non-null "content" extra is cast to ArrayList<HolidayListModel> with the element type
     * unchecked, and the method returns early. A missing intent or extra sets hasNoContent so that
     * onCreate fetches instead.
     */
    private fun readIntentContent() {
        intent?.let {
            val content: Any? = it.extras?.get("content")
            if (content != null) {
                holidayList = content as ArrayList<HolidayListModel>
                return
            }
        }
        hasNoContent = true
    }

    /**
     * Vertical linear layout, with dividers drawn in the same orientation as the layout manager.
     */
    private fun setupRecyclerView() {
        holidayListRecyclerView = findViewById(R.id.rv_holiday_list)
        val llm = LinearLayoutManager(this)
        llm.setOrientation(RecyclerView.VERTICAL)
        holidayListRecyclerView.setLayoutManager(llm)
        val dd = DividerItemDecoration(this,
                                                                                 llm.getOrientation())
        holidayListRecyclerView.addItemDecoration(dd)
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).setTitle(resources.getString(R.string.title_holidays))
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Fills the shared empty view's image and text; the text reuses the attendance_no_data string.
     */
    private fun triggerEmptyState() {
        findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(this,
                                                                                               R.drawable.vector_table_empty))
        findViewById<TextView>(R.id.empty_tv).text = resources?.getString(R.string.attendance_no_data)
    }

    /**
     * Uses the injected factory, scoped to this activity.
     */
    private fun initViewModel() {
        holidayViewModel = ViewModelProvider(this,
                                              viewModelFactory).get(HolidayViewModel::class.java)
    }

    /**
     * The first call hands holidayList to the adapter and attaches it; later calls only notify,
     * relying on the list having been changed in place.
     */
    fun updateHolidayList() {
        if (holidayListRecyclerView.getAdapter() != null) {
            holidayAdapter.notifyDataSetChanged()
        } else {
            holidayAdapter.setHolidays(holidayList)
            holidayListRecyclerView.setAdapter(holidayAdapter)
        }
    }
}
