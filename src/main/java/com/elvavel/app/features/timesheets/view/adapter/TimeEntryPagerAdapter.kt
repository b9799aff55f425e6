/*
 * Supplies the pages of a time-entry pager, one TimeEntryTimeFragment each for days, weeks and
 * months, in the order set by setFragmentKeys. getItem gives each fragment its DurationUnit under
 * the "tabType" argument key, and instantiateItem stores the fragment the FragmentManager returns,
 * so the three fields track the pages actually shown. setTimesheetId then passes a timesheet id to
 * all three. setFragmentKeys must run before the pager asks for the count.
 */
package com.elvavel.app.features.timesheets.view.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.elvavel.app.R
import com.elvavel.app.approval.status.DurationUnit
import com.elvavel.app.features.timesheets.view.activity.TimeEntryHomeActivity
import com.elvavel.app.features.timesheets.view.fragment.TimeEntryTimeFragment
import java.util.ArrayList

class TimeEntryPagerAdapter(private val hostActivity: TimeEntryHomeActivity) : FragmentPagerAdapter(hostActivity.supportFragmentManager, 1) {
    private var dayFragment = TimeEntryTimeFragment()
    private var weekFragment = TimeEntryTimeFragment()
    private var monthFragment = TimeEntryTimeFragment()
    private lateinit var fragmentKeys: ArrayList<DurationUnit>

   override fun getCount(): Int = fragmentKeys.size

    /**
     * Titles come from matching the position against each DurationUnit ordinal rather than from
     * fragmentKeys; any other position gets the days title.
     */
    override fun getPageTitle(position: Int): CharSequence? = when (position) {
        DurationUnit.DAYS.ordinal -> hostActivity.getString(R.string.timeentry_days)
        DurationUnit.WEEKS.ordinal -> hostActivity.getString(R.string.timeentry_weeks)
        DurationUnit.MONTHS.ordinal -> hostActivity.getString(R.string.timeentry_months)
        else -> hostActivity.getString(R.string.timeentry_days)
    }

   override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        val choice = fragmentKeys[position]
        return  when(choice) {
            DurationUnit.DAYS -> {
                bundle.putSerializable("tabType", DurationUnit.DAYS)
                dayFragment.arguments = bundle
                dayFragment
            }
            DurationUnit.WEEKS -> {
                bundle.putSerializable("tabType", DurationUnit.WEEKS)
                weekFragment.arguments = bundle
                weekFragment
            }
            DurationUnit.MONTHS -> {
                bundle.putSerializable("tabType", DurationUnit.MONTHS)
                monthFragment.arguments = bundle
                monthFragment
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // After a restore the FragmentManager may return an existing fragment without calling
        // getItem, so the fields are updated from whatever it returns.
        val item = super.instantiateItem(container, position)
        if (item is TimeEntryTimeFragment) {
            when (fragmentKeys[position]) {
                DurationUnit.DAYS -> dayFragment = item
                DurationUnit.WEEKS -> weekFragment = item
                DurationUnit.MONTHS -> monthFragment = item
            }
        }
        return item
    }

    /**
     * Returning POSITION_NONE makes each notifyDataSetChanged rebuild all pages, for example after
     * the keys change.
     */
    override fun getItemPosition(item: Any): Int = POSITION_NONE

    fun setTimesheetId(timesheetId: Long) {
        dayFragment.selectDate(timesheetId)
        weekFragment.selectDate(timesheetId)
        monthFragment.selectDate(timesheetId)
    }

    fun setFragmentKeys(fragmentKey: ArrayList<DurationUnit>){
        fragmentKeys = fragmentKey
    }
}
