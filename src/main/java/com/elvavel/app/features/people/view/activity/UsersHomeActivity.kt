/*
 * Hosts the people list screen. onCreate inflates the layout and sets a toolbar whose navigation
 * icon triggers back. It then attaches the injected PeopleHomeFragment to the container, passing
 * along this activity's intent extras as the fragment's arguments. It also wires the sticky notes
 * button and logs an opening event.
 */
package com.elvavel.app.features.people.view.activity

import android.os.Bundle
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.features.people.view.fragment.PeopleHomeFragment
import kotlinx.android.synthetic.main.activity_users_home.*
import javax.inject.Inject

class UsersHomeActivity : BaseActivity(screenName) {

    @Inject
    lateinit var peopleHomeFragment: PeopleHomeFragment

    companion object {
        private val screenName = UsersHomeActivity::class.java.simpleName
    }

    private fun setupToolbar() {
        toolbar.title = getString(R.string.people_title)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun showPeopleFragment() {
        // The fragment receives the same extras this activity was started with, and its arguments
        // are set before the add below.
        peopleHomeFragment.arguments = intent.extras
        addFragment(peopleHomeFragment, R.id.people_fragment_container, "PeopleHomeFragment", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_users_home)
        setupToolbar()
        showPeopleFragment()
        handleStickyNotes(sticky_notes_fab)
        logEventWithExtras("user_list_action", "opened_people_screen","People")
    }

    override fun getScreenName(): String {
        return "User List Home"
    }
}
