/*
 * Shows MyClockInOutTimeFragment for a month range that the launching intent supplies. onCreate
 * replaces the default start and end times with the intent extras. It then adds the fragment only
 * on first creation. After recreation the fragment manager restores the existing fragment, so a
 * second copy is not added.
 */
package com.elvavel.app.features.attendance.view.activity

import android.os.Bundle
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.features.attendance.view.fragment.MyClockInOutTimeFragment
import kotlinx.android.synthetic.main.activity_my_clock_inout.*
import java.util.Calendar
import java.util.TimeZone

/**
 * Activity Screen for Clock In Clock Out
 */
class MyClockInOutActivity : BaseActivity(TAG) {
    /**
     * Both bounds start as the current instant, read through a UTC calendar. onCreate overwrites
     * them whenever an intent is present.
     */
    private var startTimeOfMonth: Long = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis

    private var endTimeOfMonth: Long = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis

    companion object {
        private val TAG = MyClockInOutActivity::class.java.simpleName
    }

    private fun setupToolbar() {
        toolbar.title=resources.getString(R.string.title_clock_in_out)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
             onBackPressed()
        }
    }
    private fun showClockInOutFragment(){
        val clockInOutFragment= MyClockInOutTimeFragment.newInstance(startTimeOfMonth = startTimeOfMonth,endTimeOfMonth = endTimeOfMonth)
        addFragment(fragment = clockInOutFragment, frameId = R.id.container_clock_inout_fragment, tag = "MyClockInOutTimeFragment", addToBackStack = false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_my_clock_inout)
        setupToolbar()
        intent?.let {
            // If the extra is missing, the value falls back to the current instant at the moment
            // it is read.
            startTimeOfMonth=it.getLongExtra("startTimeOfMonth",Calendar.getInstance().timeInMillis)
            // The end is read under the key "endTimeOFMonth", so a sender must use exactly that
            // spelling.
            endTimeOfMonth=it.getLongExtra("endTimeOFMonth",Calendar.getInstance().timeInMillis)
        }
        if (savedInstanceState == null) {
            showClockInOutFragment()
        }
    }
    override fun getScreenName(): String {
        return "MyClockInOut Screen"
    }
}
