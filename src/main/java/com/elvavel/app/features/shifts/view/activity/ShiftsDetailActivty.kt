/*
 * Shows one user's shifts: onCreate reads the user name, id and timeline time from the launching
 * intent into fields, then the toolbar takes the name as its title and the list fragment is built
 * from the id and time.
 */
package com.elvavel.app.features.shifts.view.activity

import android.os.Bundle
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.shifts.view.fragment.MyShiftsListFragment
import kotlinx.android.synthetic.main.activity_shifts_detail.*
import timber.log.Timber

class ShiftsDetailActivty : BaseActivity(LOG_TAG) {

    companion object {
        private val LOG_TAG = ShiftsDetailActivty::class.java.simpleName
    }

    private var userName: String? = null
    private var userId: Long? = null
    /**
     * Falls back to the current time when no extras arrive or the timeline key is absent.
     */
    private var timelineMillis = System.currentTimeMillis()

    override fun getScreenName(): String = "Shifts Detail Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shifts_detail)
        // Must run first, because setupToolbar and showShiftsList read the fields it fills.
        loadExtras()
        setupToolbar()
        showShiftsList()
    }

    private fun loadExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            userName = bundle.getString("SHIFT_USER_NAME")
            // getLong gives 0 for a missing key, so once extras exist userId is never null; it
            // stays null only when there are no extras.
            userId = bundle.getLong("SHIFT_USERID")
            timelineMillis = bundle.getLong("SHIFT_USER_TIMELINE", System.currentTimeMillis())
        } else {
            Timber.d("No extras passed")
        }
    }

    private fun setupToolbar() {
        userName?.let {
            toolbar.title = it
        } ?: Timber.d("Title name not present")
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun showShiftsList() {
        // With no extras userId is null, no fragment is placed and the container stays empty.
        userId?.let {
            UiExtensions.replaceFragment(
                this,
                MyShiftsListFragment.newInstance(it, timelineMillis),
                R.id.shifts_detail_list_container,
                "MyShiftsListFragment",
                false
            )
        }
    }
}
