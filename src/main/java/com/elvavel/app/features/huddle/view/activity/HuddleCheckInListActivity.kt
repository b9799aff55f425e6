/*
 * Builds its screen in code rather than from a layout: a toolbar above a container that fills the
 * rest. The UserCheckInParams from the starting intent go to the view model in onCreate before the
 * fragment transaction is committed, so the list fragment finds them when it loads. The injected
 * fragment is added to the container only when the activity starts without saved state.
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
import com.elvavel.app.features.huddle.model.UserCheckInParams
import com.elvavel.app.features.huddle.view.fragment.HuddleCheckinListFragment
import com.elvavel.app.huddle.viewmodel.UserCheckInViewModel
import javax.inject.Inject

/**
 * The full check-in list behind a dashboard's check-in card. The card sends its UserCheckInParams
 * in the "content" extra; they go to the activity-scoped UserCheckInViewModel, which the hosted
 * HuddleCheckinListFragment shares and loads from.
 */
class HuddleCheckInListActivity : BaseActivity(TAG) {

    @Inject
    lateinit var checkinListFragment: HuddleCheckinListFragment

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun getScreenName(): String = "Huddle Check-in List Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this).apply {
            title = getString(R.string.huddle_check_ins)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationContentDescription(R.string.back)
            // The back arrow takes the same path as the system back button.
            setNavigationOnClickListener { onBackPressed() }
        }
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // A height of 0 with weight 1 gives the container all the height the toolbar leaves.
            addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })

        // The activity is the owner here, so a fragment that asks with the activity as owner gets
        // this same instance.
        val viewModel = ViewModelProvider(this, viewModelFactory).get(UserCheckInViewModel::class.java)
        // A missing extra leaves the view model's params as they were. The extra is read again on
        // every onCreate, re-creation included.
        intent.getParcelableExtra<UserCheckInParams>("content")?.let { viewModel.setParams(it) }

        // Without this check a re-created activity would add a second list fragment beside the one
        // the fragment manager brings back.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(container.id, checkinListFragment, HuddleCheckinListFragment::class.java.simpleName)
                .commit()
        }
    }

    companion object {
        private val TAG = HuddleCheckInListActivity::class.java.simpleName
    }
}
