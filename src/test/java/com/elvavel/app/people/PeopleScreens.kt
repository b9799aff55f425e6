package com.elvavel.app.people

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.shows
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.engage.Screens
import com.elvavel.app.features.people.view.activity.UsersHomeActivity
import com.elvavel.app.features.people.view.fragment.PeopleHomeFragment
import com.elvavel.app.features.people.view.fragment.TeamChangeFragment
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue

/** What the people and profile tests read off the screen and how they tap, as a user's finger would. */
internal object PeopleScreens {

    /** The fragment of this type anywhere under [activity] (fragments inside fragments too), or null. */
    fun <T : Fragment> fragment(activity: FragmentActivity, type: Class<T>): T? = fragment(activity.supportFragmentManager, type)

    private fun <T : Fragment> fragment(manager: FragmentManager, type: Class<T>): T? {
        for (f in manager.fragments) {
            if (type.isInstance(f) && f.view != null) return type.cast(f)
            fragment(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** The people directory as [email] reaches it: home, then the drawer's People item. */
    fun directory(email: String = SignedIn.EMAIL, password: String = SignedIn.PASSWORD): UsersHomeActivity =
            SignedIn.fromDrawer<UsersHomeActivity>(SignedIn.home(email, password), R.id.nav_users)

    fun directoryList(people: UsersHomeActivity): View? = fragment(people, PeopleHomeFragment::class.java)?.view

    /** Picks [team] in the directory's team filter, as its team name button offers. */
    fun pickTeam(people: UsersHomeActivity, team: String) {
        waitFor("the directory's first rows") { (directoryList(people)?.findViewById<RecyclerView>(R.id.rv_list)?.childCount ?: 0) > 0 }
        directoryList(people)!!.findViewById<View>(R.id.ll_team_name).performClick()
        val teams = { fragment(people, TeamChangeFragment::class.java)?.view }
        waitFor("the teams to pick from") { shows(teams(), team) }
        Screens.tappable(teams()!!, team)!!.performClick()
    }

    /** The directory row that shows [name] (waiting for it). */
    fun row(people: UsersHomeActivity, name: String): View {
        var row: View? = null
        waitFor("$name in the directory") {
            val rows = directoryList(people)?.findViewById<RecyclerView>(R.id.rv_list)
            row = rows?.let { r -> (0 until r.childCount).map { r.getChildAt(it) }.firstOrNull { shows(it, name) } }
            row != null
        }
        return row!!
    }

    /** Taps the directory row of [name] and opens the profile the app starts for it. */
    fun profileFromRow(people: UsersHomeActivity, name: String): UserProfileActivity {
        row(people, name).performClick()
        return SignedIn.follow(SignedIn.nextScreen(people))
    }

    /** The signed-in user's own profile: the drawer header of [home] tapped. */
    fun ownProfile(home: Activity = SignedIn.home()): UserProfileActivity {
        home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).performClick()
        return SignedIn.follow(SignedIn.nextScreen(home))
    }

    /** Taps the tab titled [title] of [profile]. */
    fun selectTab(profile: UserProfileActivity, title: String) {
        val tabs = profile.findViewById<TabLayout>(R.id.profile_tab_layout)
        waitFor("the profile's $title tab") { (0 until tabs.tabCount).any { tabs.getTabAt(it)?.text?.toString() == title } }
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString() == title }.select()
    }

    /** Fails unless each image [words] names under [root] is drawn and says its words (what its touch does). */
    fun assertDrawnWithWords(root: View, vararg words: Pair<Int, String>) = words.forEach { (id, word) ->
        SignedIn.assertDrawn(root, id)
        assertEquals(word, root.findViewById<View>(id).contentDescription?.toString())
    }

    /** Types [typed] into [field] (when given) and taps the suggestion that reads [choice], once it is offered. */
    fun pick(field: AutoCompleteTextView, typed: String?, choice: String) {
        typed?.let { field.setText(it) }
        var at = -1
        waitFor("$choice among the suggestions") {
            val offered = field.adapter
            at = (0 until (offered?.count ?: 0)).firstOrNull { offered!!.getItem(it)?.toString()?.contains(choice) == true } ?: -1
            at >= 0
        }
        field.onItemClickListener.onItemClick(ListView(field.context).apply { adapter = field.adapter }, null, at, at.toLong())
    }
}
