package com.elvavel.app.people

import android.view.View
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.customview.CustomStringFilterView
import com.elvavel.app.features.people.view.activity.OrgChartActivity
import com.elvavel.app.features.people.view.activity.UsersListFilterActivity
import com.elvavel.app.features.people.view.fragment.TeamChangeFragment
import com.elvavel.app.people.PeopleScreens.directory
import com.elvavel.app.people.PeopleScreens.directoryList
import com.elvavel.app.people.PeopleScreens.fragment
import com.elvavel.app.people.PeopleScreens.ownProfile
import com.elvavel.app.features.userprofile.view.activity.HierarchyStructureActivity
import com.elvavel.app.features.userprofile.view.fragment.UserProfileProfileFragment
import com.elvavel.app.people.PeopleScreens.pickTeam
import com.elvavel.app.people.PeopleScreens.row
import com.elvavel.app.SignedIn.shows
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.elvavel.app.features.globalSearch.view.activity.GlobalSearchActivity
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith

/** The people directory and its filters, the org chart and a profile's hierarchy, as Asha (team Product Design). */
@RunWith(AppTestRunner::class)
class PeopleTest {

    /** The directory opens on Asha's team; picking another team narrows it to that team's people. */
    @Test
    fun directoryListsTheTeamAndAnotherTeamNarrowsIt() {
        val people = directory()
        val list = { directoryList(people) }
        waitFor("Asha's team") { shows(list(), "Ravi Menon") && shows(list(), "Asha Rao") }
        assertFalse(shows(list(), "Meera Iyer"))

        pickTeam(people, "People Operations")
        waitFor("the People Operations team") { shows(list(), "Meera Iyer") && !shows(list(), "Ravi Menon") }
        assertFalse(shows(list(), "Asha Rao"))
    }

    /**
     * The org chart of Kiran (his row's chart button in the directory) shows his manager above him and his manager's
     * people beside him; touching his face there opens his quick profile (team, designation), whose "View full
     * profile" opens his profile.
     */
    @Test
    fun orgChartShowsTheUsersManagerAndTeam() {
        val people = directory()
        pickTeam(people, "People Operations")
        val info = row(people, "Kiran Das").findViewById<View>(R.id.img_users_list_info)
        SignedIn.assertDrawn(info.parent as View, R.id.img_users_list_info)
        assertEquals("Org chart", info.contentDescription)
        SignedIn.touch(info)
        val chart = SignedIn.follow<OrgChartActivity>(SignedIn.nextScreen(people))
        val first = { chart.findViewById<View>(R.id.node_level_first) }
        val second = { chart.findViewById<View>(R.id.node_level_second) }
        waitFor("Kiran's manager at the top") { shows(first(), "Meera Iyer") }
        waitFor("Meera's reportees below her") { shows(second(), "Kiran Das") }

        SignedIn.touch((SignedIn.viewsWith(second(), "Kiran Das").first().parent as View).findViewById<View>(R.id.node_user_image))
        val sheet = { (chart.supportFragmentManager.findFragmentByTag("attachmentBottomSheetFragment") as? DialogFragment)?.dialog?.window?.decorView }
        waitFor("Kiran's team and designation") { shows(sheet(), "People Operations") && shows(sheet(), "HR Associate") }
        SignedIn.assertDrawn(sheet()!!, R.id.img_quick_profile)
        SignedIn.touch(sheet()!!, "View full profile")
        assertEquals(104L, SignedIn.nextScreen(chart).getLongExtra("Id", 0))
    }

    /** Asha's org chart (her row's chart button) shows Ravi, her direct manager, above her. */
    @Test
    fun orgChartShowsTheDirectManagerAbove() {
        val people = directory()
        SignedIn.touch(row(people, "Asha Rao").findViewById<View>(R.id.img_users_list_info))
        val chart = SignedIn.follow<OrgChartActivity>(SignedIn.nextScreen(people))
        waitFor("Ravi above Asha") { shows(chart.findViewById<View>(R.id.node_level_first), "Ravi Menon") }
        waitFor("Asha below him") { shows(chart.findViewById<View>(R.id.node_level_second), "Asha Rao") }
    }

    /** Asha's profile names Ravi as her manager; touched, her hierarchy draws Meera above Ravi above her. */
    @Test
    fun profileNamesTheDirectManagerAndTheHierarchyTheChain() {
        val profile = ownProfile()
        waitFor("the header") { profile.findViewById<TextView>(R.id.tv_userprofile_name).text.toString() == "Asha Rao" }
        val manager = { fragment(profile, UserProfileProfileFragment::class.java)?.view?.findViewById<TextView>(R.id.tv_hierarchy_manager_name_value) }
        waitFor("Asha's manager") { manager()?.let { it.isShown && it.text.toString() == "Ravi Menon" } == true }
        // The page grows as its parts come; a user touches its foot once it has stopped.
        var was = -1
        waitFor("the page to stop growing") {
            SignedIn.settle(profile.window.decorView)
            val y = IntArray(2).also(manager()!!::getLocationInWindow)[1]
            (y == was).also { was = y }
        }
        SignedIn.touch(manager()!!)
        val chain = SignedIn.follow<HierarchyStructureActivity>(SignedIn.nextScreen(profile))
        val names = listOf(R.id.tv_hierarchy_manager_1_name, R.id.tv_hierarchy_manager_2_name, R.id.tv_hierarchy_self_name)
                .map { chain.findViewById<TextView>(it) }.sortedBy { IntArray(2).also(it::getLocationInWindow)[1] }
        assertEquals(listOf("Meera Iyer", "Ravi Menon", "Asha Rao"), names.filter { it.isShown }.map { it.text.toString() })
    }

    /** The search box's clear button (a picture, "Clear search") empties what was typed. */
    @Test
    fun theSearchBoxClearsByItsButton() {
        val home = SignedIn.home()
        home.findViewById<Toolbar>(R.id.nav_toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        val search = SignedIn.follow<GlobalSearchActivity>(SignedIn.nextScreen(home))
        val box = search.findViewById<EditText>(R.id.et_global_search_toolbar)
        box.setText("meera")
        val clear = search.findViewById<View>(R.id.iv_clear_search)
        SignedIn.assertDrawn(search.window.decorView, R.id.iv_clear_search)
        assertEquals("Clear search", clear.contentDescription)
        SignedIn.touch(clear)
        assertEquals("", box.text.toString())
    }

    /** The directory's filter screen opens with a row per searchable attribute; a Name filter narrows the directory to the people it matches. */
    @Test
    fun nameFilterNarrowsTheDirectory() {
        val people = directory()
        val list = { directoryList(people) }
        waitFor("Asha's team") { shows(list(), "Ravi Menon") && shows(list(), "Asha Rao") }
        list()!!.findViewById<View>(R.id.iv_filter).performClick()
        val asked = SignedIn.nextScreen(people)
        val filter = SignedIn.follow<UsersListFilterActivity>(asked)
        val rows = filter.findViewById<RecyclerView>(R.id.rv_custom_attributes_filter)
        var name: CustomStringFilterView? = null
        waitFor("the Name filter") {
            name = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<CustomStringFilterView>(R.id.string_filter_view) }
                    .firstOrNull { it.findViewById<TextView>(R.id.tv_key).text.toString() == "Name" }
            name != null
        }
        name!!.findViewById<EditText>(R.id.et_field).setText("ravi")
        filter.findViewById<View>(R.id.btn_users_list_apply).performClick()
        waitFor("the filter screen to close") { filter.isFinishing }
        shadowOf(people).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        waitFor("only Ravi") { shows(list(), "Ravi Menon") && !shows(list(), "Asha Rao") }
    }

    /**
     * The directory's picture buttons say what they do, "Org chart" opening the chart and "Filter"
     * the filters, whose Status row shows its one search box, "Status"; typed words narrow what it offers, and a status
     * offered there becomes its chip. With all teams shown, Bengaluru picked from what "Beng" finds in the Location row
     * (scrolled to) narrows the directory to its people.
     */
    @Test
    fun theDirectorysButtonsAndItsStatusFilterSayWhatTheyDo() {
        val people = directory()
        val list = { directoryList(people)!! }
        waitFor("Asha's team") { shows(list(), "Ravi Menon") && shows(list(), "Asha Rao") }
        SignedIn.touch(list().findViewById<View>(R.id.ll_team_name))
        val teams = { PeopleScreens.fragment(people, TeamChangeFragment::class.java)?.view }
        waitFor("the teams") { shows(teams(), "All teams") }
        SignedIn.touch(teams()!!, "All teams")
        waitFor("all teams' people") { shows(list(), "Meera Iyer") }
        SignedIn.assertDrawn(list(), R.id.iv_org_chart, R.id.iv_filter)
        SignedIn.touch(described(list(), "Org chart"))
        assertEquals(OrgChartActivity::class.java.name, SignedIn.nextScreen(people).component!!.className)
        SignedIn.touch(described(list(), "Filter"))
        val asked = SignedIn.nextScreen(people)
        val filter = SignedIn.follow<UsersListFilterActivity>(asked)
        val rows = filter.findViewById<RecyclerView>(R.id.rv_custom_attributes_filter)
        waitFor("the filter rows") { rows.childCount > 0 }
        val row = rows.findContainingItemView(SignedIn.inList(rows, "Status"))!!
        val boxes = { SignedIn.viewsOf(row, AutoCompleteTextView::class.java).filter { it.isShown } }
        waitFor("the statuses") { boxes().size == 1 && (boxes()[0].adapter?.count ?: 0) > 0 }
        assertEquals("Status", boxes()[0].hint.toString())
        SignedIn.touch((SignedIn.viewsWith(row, "Invited").first().parent as View).findViewById<View>(R.id.btn_chip_close))
        waitFor("Invited offered again") { boxes()[0].adapter.count == 2 }
        boxes()[0].setText("Inv")
        waitFor("just Invited offered") { boxes()[0].adapter.count == 1 }
        SignedIn.touch(boxes()[0])
        val offered = SignedIn.dropDown(boxes()[0])!!
        assertEquals(listOf("Invited"), SignedIn.texts(offered))
        SignedIn.touch(offered, "Invited")
        waitFor("the Invited chip") { SignedIn.viewsWith(row, "Invited").any { it.text.toString() == "Invited" } }

        val location = rows.findContainingItemView(SignedIn.inList(rows, "Location"))!!
        val place = location.findViewById<AutoCompleteTextView>(R.id.ac_select_location)
        SignedIn.touch(place)
        place.setText("Beng")
        waitFor("the places found") { (place.adapter?.count ?: 0) > 0 }
        if (!place.isPopupShowing) place.showDropDown()
        val places = { SignedIn.dropDown(place)!! }
        waitFor("just Bengaluru offered") { SignedIn.texts(places()) == listOf("Bengaluru") }
        SignedIn.touch(places(), "Bengaluru")
        waitFor("the Bengaluru chip") { shows(location, "Bengaluru") }
        SignedIn.touch(filter, "Apply")
        waitFor("the filter screen to close") { filter.isFinishing }
        shadowOf(people).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        waitFor("Bengaluru's 3 people") { shows(list(), "3 results") && shows(list(), "Asha Rao") && !shows(list(), "Meera Iyer") }
    }

    /**
     * Chennai picked in the Location row (scrolled to) and applied leaves none of Asha's team; on the filters opened
     * again, "Clear all", with the Location row not scrolled to, and Apply bring her team back.
     */
    @Test
    fun clearAllDropsAFilterPickedBefore() {
        val people = directory()
        val list = { directoryList(people)!! }
        waitFor("Asha's team") { shows(list(), "Ravi Menon") && shows(list(), "Asha Rao") }
        SignedIn.touch(described(list(), "Filter"))
        var asked = SignedIn.nextScreen(people)
        var filter = SignedIn.follow<UsersListFilterActivity>(asked)
        var rows = filter.findViewById<RecyclerView>(R.id.rv_custom_attributes_filter)
        waitFor("the filter rows") { rows.childCount > 0 }
        val location = rows.findContainingItemView(SignedIn.inList(rows, "Location"))!!
        val place = location.findViewById<AutoCompleteTextView>(R.id.ac_select_location)
        SignedIn.touch(place)
        place.setText("Chen")
        waitFor("the places found") { (place.adapter?.count ?: 0) > 0 }
        if (!place.isPopupShowing) place.showDropDown()
        waitFor("just Chennai offered") { SignedIn.texts(SignedIn.dropDown(place)!!) == listOf("Chennai") }
        SignedIn.touch(SignedIn.dropDown(place)!!, "Chennai")
        waitFor("the Chennai chip") { shows(location, "Chennai") }
        SignedIn.touch(filter, "Apply")
        waitFor("the filter screen to close") { filter.isFinishing }
        shadowOf(people).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        waitFor("none of Asha's team") { shows(list(), "0 results") }

        SignedIn.touch(described(list(), "Filter"))
        asked = SignedIn.nextScreen(people)
        filter = SignedIn.follow(asked)
        rows = filter.findViewById(R.id.rv_custom_attributes_filter)
        waitFor("the filter rows") { rows.childCount > 0 }
        SignedIn.touch(filter, "Clear all")
        SignedIn.touch(filter, "Apply")
        waitFor("the filter screen to close") { filter.isFinishing }
        shadowOf(people).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        waitFor("Asha's team of 3 again") { shows(list(), "3 results") && shows(list(), "Asha Rao") }
    }

    /** The shown view under [root] whose spoken words (content description) are [words]. */
    private fun described(root: View, words: String): View =
            ArrayList<View>().also { root.findViewsWithText(it, words, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.first { it.isShown }
}
