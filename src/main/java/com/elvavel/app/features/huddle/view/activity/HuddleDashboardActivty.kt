/*
 * Reads the huddle's id, type and name from the starting intent and builds a
 * toolbar-over-container screen in code. The id and type go into HuddleHomeFragment through
 * newInstance, so the fragment reads them from its own arguments, not from this activity. The
 * fragment is added only on a fresh start.
 */
package com.elvavel.app.features.huddle.view.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.features.huddle.helper.HuddleType
import com.elvavel.app.features.huddle.view.fragment.HuddleHomeFragment
import javax.inject.Inject

/**
 * One huddle's dashboard: a toolbar with the huddle's name over HuddleHomeFragment. Opened from
 * the huddle list and the "huddle/dashboard" deep link with the extras HUDDLE_ID, HUDDLE_NAME,
 * HUDDLE_TYPE (a SortMode) and IS_FROM_DEEPLINK.
 */
class HuddleDashboardActivty : BaseActivity(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun getScreenName(): String = "Huddle Dashboard Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing HUDDLE_ID gives 0, which is passed on to the fragment unchanged.
        val huddleId = intent.getLongExtra("HUDDLE_ID", 0L)
        // The safe cast turns both a missing extra and a value of another type into DEFAULT, so
        // the fragment always gets a type.
        val huddleType = intent.getSerializableExtra("HUDDLE_TYPE") as? HuddleType ?: HuddleType.DEFAULT

        val toolbar = Toolbar(this).apply {
            // Without HUDDLE_NAME the toolbar shows the general huddle check-in title.
            title = intent.getStringExtra("HUDDLE_NAME") ?: getString(R.string.module_huddle_checkin)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationContentDescription(R.string.back)
            setNavigationOnClickListener { onBackPressed() }
        }
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // Weight 1 on a height of 0 gives the container all the space below the toolbar.
            addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })

        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The tag is the fragment class's simple name, so the fragment can be found again by
            // that tag.
            supportFragmentManager.beginTransaction()
                .add(container.id, HuddleHomeFragment.newInstance(huddleId, huddleType), HuddleHomeFragment::class.java.simpleName)
                .commit()
        }
    }

    companion object {
        private val TAG = HuddleDashboardActivty::class.java.simpleName
    }
}
