package com.elvavel.app.people

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.features.userprofile.view.fragment.UserProfileBackgroundFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileCustomTablesFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileFinanceFragment
import com.elvavel.app.people.PeopleScreens.fragment
import com.elvavel.app.people.PeopleScreens.shows
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The profile's other tabs, each from the stand-in backend's records of Asha: J108 background,
 * J109 finance (as Meera, who manages pay), J110 documents, J111 a custom table.
 */
@RunWith(AppTestRunner::class)
class ProfileTabsTest {

    /** Opens Asha's profile and turns to the tab titled [title]; returns the tab's fragment view. */
    private fun <T : Fragment> tab(title: String, type: Class<T>): () -> View? {
        val profile = SignedIn.open(UserProfileActivity::class.java,
                Intent(SignedIn.app, UserProfileActivity::class.java).putExtra("Id", 101L))
        val pager = profile.findViewById<ViewPager>(R.id.profile_viewpager)
        waitFor("the profile's tabs") { (pager.adapter?.count ?: 0) > 0 }
        val position = (0 until pager.adapter!!.count).first { pager.adapter!!.getPageTitle(it).toString() == title }
        pager.currentItem = position
        return { fragment(profile, type)?.view }
    }

    /** J108: the background tab lists Asha's work experience and education. */
    @Test
    fun backgroundShowsWorkAndEducation() {
        SignedIn.signIn()
        val background = tab(SignedIn.app.getString(R.string.userprofile_tab_background), UserProfileBackgroundFragment::class.java)
        waitFor("the work experience") { shows(background(), "Visual Designer") && shows(background(), "Loomcraft Studio") }
        waitFor("the education") { shows(background(), "National Institute of Design") }
    }

    /** J109: Meera (pay admin) sees Asha's current pay, from her latest revision. */
    @Test
    fun financeShowsTheLatestSalary() {
        SignedIn.signIn("meera@bluebell.example", "meera-pass-1")
        val finance = tab(SignedIn.app.getString(R.string.userprofile_tab_finance), UserProfileFinanceFragment::class.java)
        waitFor("the fixed pay") { finance()?.findViewById<TextView>(R.id.tv_fixed_salary_value)?.text?.contains("1,320,000") == true }
        assertEquals(View.VISIBLE, finance()!!.findViewById<View>(R.id.tv_revise_salary).visibility)
    }

    /** J110: the documents tab lists Asha's documents. */
    @Test
    fun documentsListTheUsersDocuments() {
        SignedIn.signIn()
        val documents = tab(SignedIn.app.getString(R.string.userprofile_tab_document), UserProfileDocumentFragment::class.java)
        waitFor("the offer letter") { shows(documents(), "Offer letter") }
    }

    /** J111: a custom tab shows the rows of its table. */
    @Test
    fun customTabShowsItsTableRows() {
        SignedIn.signIn()
        val custom = tab("Certifications", UserProfileCustomTablesFragment::class.java)
        waitFor("the certification row") { shows(custom(), "Certified Usability Analyst") }
    }
}
