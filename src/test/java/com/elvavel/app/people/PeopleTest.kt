package com.elvavel.app.people

import android.content.Intent
import android.view.View
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.features.people.view.activity.OrgChartActivity
import com.elvavel.app.features.people.view.activity.UsersHomeActivity
import com.elvavel.app.features.people.view.fragment.PeopleHomeFragment
import com.elvavel.app.features.people.view.fragment.TeamChangeFragment
import com.elvavel.app.people.PeopleScreens.fragment
import com.elvavel.app.people.PeopleScreens.shows
import com.elvavel.app.people.PeopleScreens.tap
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** J102 the people directory and its team filter, J103 the org chart, as Asha (team Product Design). */
@RunWith(AppTestRunner::class)
class PeopleTest {

    /** J102: the directory opens on Asha's team; picking another team narrows it to that team's people. */
    @Test
    fun directoryListsTheTeamAndAnotherTeamNarrowsIt() {
        SignedIn.signIn()
        val people = SignedIn.open(UsersHomeActivity::class.java)
        val list = { fragment(people, PeopleHomeFragment::class.java)?.view }
        waitFor("Asha's team") { shows(list(), "Ravi Menon") && shows(list(), "Asha Rao") }
        assertFalse(shows(list(), "Meera Iyer"))

        list()!!.findViewById<View>(R.id.ll_team_name).performClick()
        val teams = { fragment(people, TeamChangeFragment::class.java)?.view }
        waitFor("the teams to pick from") { shows(teams(), "People Operations") }
        tap(teams()!!, "People Operations")
        waitFor("the People Operations team") { shows(list(), "Meera Iyer") && !shows(list(), "Ravi Menon") }
        assertFalse(shows(list(), "Asha Rao"))
    }

    /** J103: the org chart of Asha shows her manager above her and her manager's people beside her. */
    @Test
    fun orgChartShowsTheUsersManagerAndTeam() {
        SignedIn.signIn()
        val chart = SignedIn.open(OrgChartActivity::class.java,
                Intent(SignedIn.app, OrgChartActivity::class.java).putExtra("Id", 101L))
        val first = { chart.findViewById<View>(R.id.node_level_first) }
        val second = { chart.findViewById<View>(R.id.node_level_second) }
        waitFor("Asha's manager at the top") { shows(first(), "Ravi Menon") }
        waitFor("Ravi's reportees below him") { shows(second(), "Asha Rao") }
    }
}
