/*
 * Shows the attendance calendar and, when the stored entitlement ENABLE_LEAVE_MANAGEMENT is true,
 * a leave-count section, each as an injected child fragment. onCreate obtains the view models
 * before any view exists. ProgressViewModel is scoped to the host activity, so anything observing
 * it in that activity sees the loading flag. onViewCreated then adds the child fragments and wires
 * swipe-to-refresh. A refresh only sets that shared loading flag to true.
 */
package com.elvavel.app.features.attendance.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.attendance.viewmodel.ProgressViewModel
import com.elvavel.app.attendance.viewmodel.SubmitStateViewModel
import kotlinx.android.synthetic.main.fragment_my_attendance.*
import javax.inject.Inject

class MyAttendanceFragment : BaseFragment(MyAttendanceFragment.tag) {
    /**
     * Read on first access. The cast is unchecked: a missing map gives null and keeps the leave
     * section out, while a stored object that is not a HashMap throws here.
     */
    private val entitlementsLazy = lazy {
        getCustomPreference().getObject("ENITLEMENT_ID",
                HashMap::class.java) as java.util.HashMap<String, Boolean>? }

    private val entitlements by entitlementsLazy

    companion object {
        private val tag: String
            get() = MyAttendanceFragment::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var attendanceActivityViewModel: ProgressViewModel
    @Inject
    lateinit var mLeaveCalendar: LeaveCalendarFragment
    @Inject
    lateinit var mLeaveCountFragment: MyLeaveCountFragment
    private fun initViewModel() {
        val submitStateViewModel = ViewModelProvider(this,
                viewModelFactory)[SubmitStateViewModel::class.java]
        // The activity, not this fragment, is passed as owner, so the instance outlives this
        // fragment and is shared within the activity.
        attendanceActivityViewModel = ViewModelProvider(
                getBaseActivity(),
                viewModelFactory)[ProgressViewModel::class.java]
    }

    private fun setupSwipeRefresh(){
        attendance_home_stor_frag.setColorSchemeResources(R.color.colorAccent)
        attendance_home_stor_frag.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // The refresh itself is signalled only through loading. The layout's own spinner
                // is cleared at once, and any progress display is left to observers of that flag.
                attendanceActivityViewModel.loading.value = true
                attendance_home_stor_frag.isRefreshing=false
            }
        })
    }
    private fun setupCalendarSections() {


        // attendance calendar
        frame_section_calendar.visibility = View.VISIBLE
        // The tag check stops a duplicate calendar when the view is rebuilt while the child
        // manager still holds the earlier fragment. commitNow makes the add take effect before
        // this method returns.
        if (childFragmentManager.findFragmentByTag("LeaveCalendarFragment") == null)
        childFragmentManager.beginTransaction().add(
                R.id.frame_section_calendar,
                mLeaveCalendar,
                "LeaveCalendarFragment").commitNow()

        // setup leave section only if enable leave management is true
        if (entitlements?.get("ENABLE_LEAVE_MANAGEMENT") == true) {
            frame_section_leave_detail.visibility = View.VISIBLE
            if (childFragmentManager.findFragmentByTag("MyLeaveCountFragment") == null)
            childFragmentManager.beginTransaction().add(
                    R.id.frame_section_leave_detail,
                    mLeaveCountFragment,
                    "MyLeaveCountFragment").commitNow()
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_my_attendance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCalendarSections()
        setupSwipeRefresh()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
