/*
 * Sets up the attendance home screen: a toolbar whose navigation icon goes back, and a pager whose
 * page count depends on the stored access rights. If teamViewAttendance is non-empty, the tab
 * strip is bound to the pager and the adapter gets two pages. Otherwise the tabs are hidden and
 * only one page is shown. onCreate must inflate the layout before setupToolbar and setupTabs,
 * because both use the layout's views.
 */
package com.elvavel.app.features.attendance.view.activity

import android.os.Bundle
import android.view.View
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.attendance.adapter.AttendancePagerAdapter
import kotlinx.android.synthetic.main.activity_attendance_home.*
import javax.inject.Inject

class AttendanceHomeActivity : BaseActivity(TAG) {

    /**
     * Preferences are read only on first access. A stored object of another type becomes null
     * through the safe cast.
     */
    private val accessRightsLazy = lazy {
        baseCustomPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights
    }

    private val accessRights : AccessRights? by accessRightsLazy

    @Inject
    lateinit var mAttendanceFragmentPagerAdapter: AttendancePagerAdapter


    companion object {
        private val TAG = AttendanceHomeActivity::class.java.simpleName
    }

    private fun setupToolbar(){

        common_toolbar.title=getString(R.string.title_my_attendance_home)
        common_toolbar.setNavigationIcon(R.drawable.ic_back_white)
        common_toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }
    private fun setupTabs(){
        // A null rights object and a null or empty teamViewAttendance all take the single-page
        // branch.
        if(accessRights != null && !accessRights?.teamViewAttendance.isNullOrEmpty() ) {
            common_tab.setupWithViewPager(vp_attendance_container)
            mAttendanceFragmentPagerAdapter.setCount(2)
        } else {
            common_tab.visibility= View.GONE
            mAttendanceFragmentPagerAdapter.setCount(1)
        }

        // The adapter is attached after setCount, so the pager reads the final page count.
        vp_attendance_container.adapter=mAttendanceFragmentPagerAdapter

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_attendance_home)
        setupToolbar()
        setupTabs()

        attachExpendableFab(sticky_notes_fab)
    }
    override fun getScreenName(): String {
        return "Attendance Home Screen"
    }

}
