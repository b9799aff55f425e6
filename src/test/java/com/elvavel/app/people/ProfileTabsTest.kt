package com.elvavel.app.people

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.features.userprofile.view.activity.UserProfileFinanceHistoryHomeActivity
import com.elvavel.app.features.userprofile.view.fragment.UserProfileBackgroundFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileCustomTablesFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileFinanceFragment
import com.elvavel.app.people.PeopleScreens.directory
import com.elvavel.app.people.PeopleScreens.fragment
import com.elvavel.app.people.PeopleScreens.ownProfile
import com.elvavel.app.people.PeopleScreens.pickTeam
import com.elvavel.app.people.PeopleScreens.profileFromRow
import com.elvavel.app.people.PeopleScreens.selectTab
import com.elvavel.app.SignedIn.shows
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The profile's other tabs, each from the stand-in backend's records of Asha: J108 background,
 * J109 finance (as Meera, who manages pay), J110 documents, J111 a custom table.
 */
@RunWith(AppTestRunner::class)
class ProfileTabsTest {

    /** Turns Asha's [profile] to the tab titled [title] by tapping it; returns the tab's fragment view. */
    private fun <T : Fragment> tab(profile: UserProfileActivity, title: String, type: Class<T>): () -> View? {
        selectTab(profile, title)
        return { fragment(profile, type)?.view }
    }

    /** Meera (People Operations) reaches Asha's profile: the directory, the Product Design team, Asha's row. */
    private fun ashaAsMeera(): UserProfileActivity {
        val people = directory("meera@bluebell.example", "meera-pass-1")
        pickTeam(people, "Product Design")
        return profileFromRow(people, "Asha Rao")
    }

    /** J108: the background tab lists Asha's work experience and education. */
    @Test
    fun backgroundShowsWorkAndEducation() {
        val background = tab(ownProfile(), SignedIn.app.getString(R.string.userprofile_tab_background), UserProfileBackgroundFragment::class.java)
        waitFor("the work experience") { shows(background(), "Visual Designer") && shows(background(), "Loomcraft Studio") }
        waitFor("the education") { shows(background(), "National Institute of Design") }
    }

    /** J109: Meera (pay admin) sees Asha's current pay, from her latest revision, and that revision in the salary history. */
    @Test
    fun financeShowsTheLatestSalary() {
        val profile = ashaAsMeera()
        val finance = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_finance), UserProfileFinanceFragment::class.java)
        waitFor("the fixed pay") { finance()?.findViewById<TextView>(R.id.tv_fixed_salary_value)?.text?.contains("1,320,000") == true }
        assertEquals(View.VISIBLE, finance()!!.findViewById<View>(R.id.tv_revise_salary).visibility)
        finance()!!.findViewById<View>(R.id.layout_salary_revision_history).performClick()
        val history = SignedIn.follow<UserProfileFinanceHistoryHomeActivity>(SignedIn.nextScreen(profile))
        waitFor("the latest revision's total and the one before") { shows(history, "1,440,000 INR") && shows(history, "1,300,000") }
    }

    /** J109: from the finance tab's award history, Meera sees Asha's seeded payout as the app formats it. */
    @Test
    fun financeOpensThePayoutsHistory() {
        val finance = tab(ashaAsMeera(), SignedIn.app.getString(R.string.userprofile_tab_finance), UserProfileFinanceFragment::class.java)
        waitFor("the finance tab") { finance() != null }
        finance()!!.findViewById<View>(R.id.layout_award_history).performClick()
        var context = finance()!!.context
        while (context !is Activity) context = (context as ContextWrapper).baseContext
        val history = SignedIn.open(UserProfileFinanceHistoryHomeActivity::class.java, SignedIn.nextScreen(context))
        waitFor("the payout") { shows(history, "50,000 INR") && shows(history, "Oct 01, 2024") && shows(history, "Design system launch") }
    }

    /** J110: the documents tab lists Asha's documents. */
    @Test
    fun documentsListTheUsersDocuments() {
        val documents = tab(ownProfile(), SignedIn.app.getString(R.string.userprofile_tab_document), UserProfileDocumentFragment::class.java)
        waitFor("the offer letter") { shows(documents(), "Offer letter") }
    }

    /** J111: a custom tab shows the rows of its table. */
    @Test
    fun customTabShowsItsTableRows() {
        val custom = tab(ownProfile(), "Certifications", UserProfileCustomTablesFragment::class.java)
        waitFor("the certification row") { shows(custom(), "Certified Usability Analyst") }
    }
}
