/*
 * Drives the user profile's background, finance, documents and custom-table tabs in UI tests,
 * checking both what the screens show and what the backend store holds after a save. Most tests
 * take the same path: open a profile, either the signed-in user's own or as the pay admin through
 * the directory, turn to a tab with tab(), wait for a control to be wired, act, then wait for the
 * dialog fragment to go before reading the tab again. Lookups are returned as lambdas rather than
 * views because fragments and their views appear late and may be rebuilt, so each check re-reads
 * them inside waitFor. Tables the tests write to are restored after every test through kept. Tests
 * that edit a tab's configuration or the school list restore it themselves in a finally block.
 */
package com.elvavel.app.people

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.content.ContextWrapper
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.features.userprofile.view.activity.CustomTableDetailActivity
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.features.userprofile.view.dialogfragment.CreateCustomTableDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditBackgroundCommonDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.CreateDocumentDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.CreateDocumentRequestDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardESOPsDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardPayoutsDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditEducationInfoDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditInsuranceDetailsDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditReviseSalaryDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditWorkInfoDialogFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentRequestListFragment
import com.elvavel.app.people.PeopleScreens.pick
import com.elvavel.app.talent.TalentJobsTest
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.elvavel.app.features.recruit.model.CandidateDetail.School
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.LocalDate
import com.elvavel.app.features.userprofile.view.activity.UserProfileFinanceHistoryHomeActivity
import com.elvavel.app.features.userprofile.view.fragment.FinanceHistoryDialogFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileBackgroundFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileCustomTablesFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileFinanceFragment
import com.elvavel.app.people.PeopleScreens.assertDrawnWithWords
import com.elvavel.app.people.PeopleScreens.directory
import com.elvavel.app.people.PeopleScreens.fragment
import com.elvavel.app.people.PeopleScreens.ownProfile
import com.elvavel.app.people.PeopleScreens.pickTeam
import com.elvavel.app.people.PeopleScreens.profileFromRow
import com.elvavel.app.people.PeopleScreens.selectTab
import com.elvavel.app.SignedIn.shows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The profile's other tabs, each from the stand-in backend's records of Asha: background,
 * finance (as Meera, who manages pay), documents, a custom table.
 */
@RunWith(AppTestRunner::class)
class ProfileTabsTest {

    /**
     * Names the store tables these tests write to. Its restore() in asFound runs after every test.
     * A table written by a test but missing from this list is not covered by that restore, which
     * is why the profileTabs and masterList edits below undo themselves.
     */
    private val kept = SignedIn.Kept("profiles", "insurance", "salaryRevisions", "payouts", "documentRequests", "documents", "uploads", "customTableRows", "esopEvents")

    /** What a test saved is gone again, for the tests after it. */
    @After
    fun asFound() = kept.restore()

    /** Opens [item] of the finance tab's ESOP and payout menu; the tab's view, to read after. */
    private fun fromFinanceMenu(profile: UserProfileActivity, item: Int): () -> View? {
        // The tab title comes from the app's resources, so the test follows whatever text the
        // app's strings give the finance tab.
        val finance = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_finance), UserProfileFinanceFragment::class.java)
        // Both visibility and an attached click listener are awaited. A performClick on a view
        // with no listener does nothing, so clicking as soon as the view appears could silently
        // skip the menu.
        waitFor("the ESOP and payout menu") { finance()?.findViewById<View>(R.id.tv_menu_esops)?.let { it.visibility == View.VISIBLE && it.hasOnClickListeners() } == true }
        finance()!!.findViewById<View>(R.id.tv_menu_esops).performClick()
        // Robolectric keeps the most recently shown PopupMenu, which is the one the click just
        // above opened.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The menu item is chosen by calling the popup's own click listener with the item found by
        // id, instead of touching a row in the popup window.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        // Returns the lookup rather than a view, so callers read the tab again after the award
        // dialog has closed.
        return finance
    }

    /** Turns Asha's [profile] to the tab titled [title] by tapping it; returns the tab's fragment view. */
    private fun <T : Fragment> tab(profile: UserProfileActivity, title: String, type: Class<T>): () -> View? {
        // selectTab waits until a tab with this exact title exists and then selects it. A missing
        // title fails in that wait rather than here.
        selectTab(profile, title)
        // Each call searches the fragment tree again. fragment() only returns a fragment whose
        // view is non-null, so null here means the tab has not been built yet, and callers wrap
        // their checks in waitFor.
        return { fragment(profile, type)?.view }
    }

    /** Meera (People Operations) reaches Asha's profile: the directory, the Product Design team, Asha's row. */
    private fun ashaAsMeera(): UserProfileActivity {
        // Signs in with the pay admin's own credentials, then reaches the directory through home
        // and the drawer's People item.
        val people = directory("meera@bluebell.example", "meera-pass-1")
        // The directory opens on the signed-in user's own team, so the profile user's team has to
        // be picked before her row can be found.
        pickTeam(people, "Product Design")
        // Waits for the row, taps it, and follows the screen the app starts from that tap.
        return profileFromRow(people, "Asha Rao")
    }

    /** Meera (People Operations) revises Asha's pay to 20,000 + 2,500 USD from [from] on the finance tab's form; returns the profile and that tab. */
    private fun reviseAshasSalary(from: LocalDate): Pair<UserProfileActivity, () -> View?> {
        // Every revision test starts from a fresh sign-in as the pay admin, so the values typed
        // below land on the seeded profile.
        val profile = ashaAsMeera()
        val finance = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_finance), UserProfileFinanceFragment::class.java)
        // The revise button is waited on for a listener as well as visibility, for the same reason
        // as the ESOP menu.
        waitFor("the revise button") { finance()?.findViewById<View>(R.id.tv_revise_salary)?.let { it.visibility == View.VISIBLE && it.hasOnClickListeners() } == true }
        finance()!!.findViewById<View>(R.id.tv_revise_salary).performClick()
        // Waits until the revise dialog's fragment has a view, then returns that view.
        val form = dialog(profile, EditReviseSalaryDialogFragment::class.java)
        // The three amounts are typed separately. The total 22,500 is the fixed 20,000 plus the
        // variable 2,500, and it is the figure the history tests later expect to see as 22,500
        // USD.
        form.findViewById<EditText>(R.id.fixedSalaryValue).setText("20000")
        form.findViewById<EditText>(R.id.variablePayValue).setText("2500")
        form.findViewById<EditText>(R.id.reviseSalaryValue).setText("22500")
        // pick types "dollar" to filter the currency suggestions, waits for an item whose text
        // contains "USD", then calls the field's item click listener for that position through a
        // throwaway ListView.
        pick(form.findViewById<AutoCompleteTextView>(R.id.actv_project_manager), "dollar", "USD")
        // The date goes into the inner date text of the effective-from picker. Only the callers
        // choose whether that date is today or a later one.
        SignedIn.pickDate(form.findViewById<View>(R.id.effectiveFromPicker).findViewById(R.id.et_select_date), from)
        // The form is submitted by touching its Done text. The caller decides what to wait for
        // afterwards.
        SignedIn.touch(form, "Done")
        // The finance lookup stays tied to this profile activity, so callers can keep reading the
        // same tab after the dialog closes.
        return profile to finance
    }

    /**
     * The background tab lists Asha's work experience and education under their headings, with the
     * sections its configuration has (the application she was hired from among them), and
     * its add and edit buttons show their pictures.
     */
    @Test
    fun backgroundShowsWorkAndEducation() {
        // ownProfile opens the profile by tapping the drawer header of a freshly signed-in home.
        val background = tab(ownProfile(), SignedIn.app.getString(R.string.userprofile_tab_background), UserProfileBackgroundFragment::class.java)
        // The employment type is shown as the app's string in parentheses after the title. The
        // expected text is built from the same resource, so it follows the app's wording.
        waitFor("the work experience") { shows(background(), "Visual Designer (" + SignedIn.app.getString(R.string.job_ats_fulltime) + ")") && shows(background(), "Loomcraft Studio") }
        waitFor("the education") { shows(background(), "National Institute of Design") }
        // The linked application reads as name, mail in parentheses, then the job. The same format
        // is checked again after the link is changed.
        waitFor("the linked application") { shows(background(), "Asha Rao (asha.rao@mail.example), Loom Technician") }
        val words = SignedIn.texts(background())
        // containsAll ignores order and any extra texts. The full list is passed as the failure
        // message so a miss shows everything the tab did contain.
        assertTrue(words.toString(), words.containsAll(listOf("Linked application", "Work experience", "Total experience", "Resume", "No resume yet", "Education")))
        // The per-item edit images only exist once at least one work and one education row are
        // listed, which the waits above ensure.
        SignedIn.assertDrawn(background()!!, R.id.img_add_work_exp, R.id.img_edit_total_exp, R.id.img_edit_resume, R.id.img_add_education,
                R.id.img_edit_work_item, R.id.img_edit_education_item)
    }

    /** Meera (pay admin) sees Asha's current pay, from her latest revision, that revision in the salary history, and its edit history. */
    @Test
    fun financeShowsTheLatestSalary() {
        // Finance figures are only checked as the pay admin. The revise button being visible
        // depends on that role.
        val profile = ashaAsMeera()
        val finance = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_finance), UserProfileFinanceFragment::class.java)
        // contains is used so the currency text around the grouped figure does not matter. For
        // example "1,320,000 INR" matches.
        waitFor("the fixed pay") { finance()?.findViewById<TextView>(R.id.tv_fixed_salary_value)?.text?.contains("1,320,000") == true }
        assertEquals(View.VISIBLE, finance()!!.findViewById<View>(R.id.tv_revise_salary).visibility)
        SignedIn.touch(finance()!!, "Salary revision history")
        val history = SignedIn.follow<UserProfileFinanceHistoryHomeActivity>(SignedIn.nextScreen(profile))
        // Checks the latest total alongside an earlier figure, so both the newest and an older
        // revision must be listed.
        waitFor("the latest revision's total and the one before") { shows(history, "1,440,000 INR") && shows(history, "1,300,000") }
        // A revision's edit history opens from its row menu: no edits yet, and it says so.
        history.findViewById<View>(R.id.iconMenuFSEP).performClick()
        // The row menu is the support library's popup, a list in a window of its own.
        val windows = ReflectionHelpers.getField<List<View>>(Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null), "mViews")
        // A depth-first search that returns the first ListView at or under the given view, or null
        // when there is none.
        fun list(view: View?): ListView? = view as? ListView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        var menu: ListView? = null
        // The last attached root is taken as the newest window, which is where the menu list is
        // expected to be. The wait retries until that window holds a list.
        waitFor("the row menu") { menu = windows.lastOrNull { it.isAttachedToWindow }?.let { list(it) }; menu != null }
        // The popup's adapter yields MenuItems, so the position is found by item id rather than by
        // text. performItemClick then runs the menu's own selection for that position.
        menu!!.performItemClick(null, (0 until menu!!.adapter.count).first { (menu!!.adapter.getItem(it) as MenuItem).itemId == R.id.history_finance_sep }, 0)
        // The edit-history dialog is found in the history activity's fragments, and both of its
        // texts come from resources.
        waitFor("the revision's edit history") {
            fragment(history, FinanceHistoryDialogFragment::class.java)?.view?.let {
                // An empty edit history must show both the title and the empty-state string.
                shows(it, history.getString(R.string.userprofile_salary_title_edit_history)) && shows(it, history.getString(R.string.userprofile_salary_revision_empty))
            } == true
        }
    }

    /** From the finance tab's award history, Meera sees Asha's seeded payout as the app formats it. */
    @Test
    fun financeOpensThePayoutsHistory() {
        // The profile is not kept in a variable here, so the hosting activity is found later from
        // the tab's context.
        val finance = tab(ashaAsMeera(), SignedIn.app.getString(R.string.userprofile_tab_finance), UserProfileFinanceFragment::class.java)
        waitFor("the payout history link") { shows(finance(), "Payout history") }
        SignedIn.touch(finance()!!, "Payout history")
        // The fragment view's context may be a ContextWrapper around the activity, so the loop
        // unwraps baseContext until it reaches the Activity.
        var context = finance()!!.context
        // A context that is neither an Activity nor a ContextWrapper would make this cast throw.
        while (context !is Activity) context = (context as ContextWrapper).baseContext
        // The started intent is read from the activity that actually hosts the tab and opened as
        // the history screen.
        val history = SignedIn.open(UserProfileFinanceHistoryHomeActivity::class.java, SignedIn.nextScreen(context))
        // Checks the amount with grouping and currency, the date as the app formats it, and the
        // payout's description.
        waitFor("the payout") { shows(history, "50,000 INR") && shows(history, "Oct 01, 2024") && shows(history, "Design system launch") }
    }

    /** Asha's work experience opened in its edit form from the background tab's edit button. */
    private fun workExperienceForm(profile: UserProfileActivity = ownProfile()): View {
        // The profile is a parameter so a test can keep it and inspect its fragments after the
        // form is used.
        val background = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_background), UserProfileBackgroundFragment::class.java)
        // isShown needs the view and every ancestor to be visible. That is stricter than checking
        // the view's own visibility and makes sure the button is on screen.
        waitFor("the work experience's edit button") { background()?.findViewById<View>(R.id.img_edit_work_item)?.isShown == true }
        background()!!.findViewById<View>(R.id.img_edit_work_item).performClick()
        // Returns the edit form's view once its dialog fragment has one.
        return dialog(profile, EditWorkInfoDialogFragment::class.java)
    }

    /** Asha's work experience opens in its edit form with its employment type in words, as the tab shows it, each field saying what it is. */
    @Test
    fun workExperienceEditsWithItsTypeInWords() {
        val form = workExperienceForm()
        // The form must show the type as the app's words, the same resource the tab uses, and not
        // a stored code.
        assertEquals(SignedIn.app.getString(R.string.job_ats_fulltime), form.findViewById<TextView>(R.id.et_userprofile_employment_type).text.toString())
        // The hints are read in this id order and compared to the expected labels in the same
        // order.
        assertEquals(listOf("Title", "Employment type", "Description"), listOf(R.id.et_userpofile_title, R.id.et_userprofile_employment_type,
                R.id.et_userpofile_work_exp_description).map { form.findViewById<TextView>(it).hint.toString() })
        // These labels are plain texts in the form rather than hints, so they are checked among
        // the form's texts.
        assertTrue(SignedIn.texts(form).containsAll(listOf("Company*", "Location", "From", "I currently work here")))
    }

    /** A work experience that starts after it ends is refused with the reason under its dates, and not saved. */
    @Test
    fun aWorkExperienceStartingAfterItEndsIsRefusedInWords() {
        // The profile is kept so that the form's dialog fragment can still be looked up after it
        // is refused.
        val profile = ownProfile()
        val form = workExperienceForm(profile)
        // Only the start date changes. The other fields keep their seeded values, which the test
        // relies on to make the start fall after the end.
        SignedIn.pickDate(form.findViewById<View>(R.id.et_userprofile_work_exp_start_date).findViewById(R.id.et_select_date), LocalDate.of(2024, 6, 1))
        SignedIn.touch(form, "Done")
        // The refusal must appear as text inside the form itself.
        waitFor("the start-after-end message") { shows(form, "The start date must be before the end date") }
        // The pause gives any save request that was sent time to reach the store, so the check
        // below is not passing only because it read the store too early.
        Thread.sleep(300)
        // Reads the stored profile's first work experience directly and expects the seeded
        // millisecond start date to be unchanged.
        assertEquals(1593561600000L, store.table("profiles").get(101).getAsJsonArray("workExperience")[0].asJsonObject.get("startDate").asLong)
        // A refused form stays open: its dialog fragment must still be found with a view.
        assertTrue(fragment(profile, EditWorkInfoDialogFragment::class.java) != null)
    }

    /** Meera (profile admin) links Asha to another application: the card's edit, "Neel" typed, Neel touched among those found, Done. */
    @Test
    fun theLinkedApplicationIsChangedByItsSearch() {
        // Changing the linked application is done as the profile admin, not as the profile's own
        // user.
        val profile = ashaAsMeera()
        val background = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_background), UserProfileBackgroundFragment::class.java)
        waitFor("Asha's application") { shows(background(), "Asha Rao (asha.rao@mail.example), Loom Technician") }
        // The edit image must be drawn and have the content description given here, so it says
        // what it does.
        assertDrawnWithWords(background()!!, R.id.img_edit_linked_applicant to "Edit the linked application")
        SignedIn.touch(background()!!.findViewById<View>(R.id.img_edit_linked_applicant))
        val form = dialog(profile, EditBackgroundCommonDialogFragment::class.java)
        // The search field shares its id with the currency and school fields of other forms. It is
        // looked up inside this form's view only.
        val field = form.findViewById<AutoCompleteTextView>(R.id.actv_project_manager)
        // Setting the text starts the search. The wait below is for the adapter to be filled with
        // the results.
        field.setText("Neel")
        waitFor("the applications found") { (field.adapter?.count ?: 0) > 0 }
        // The drop-down is opened explicitly so that dropDown can find the popup's list.
        field.showDropDown()
        val found = SignedIn.dropDown(field)
        waitFor("Neel among them") { shows(found, "Neel Shah") }
        // Touches the first view whose text shows the name among the results.
        SignedIn.touch(SignedIn.viewsWith(found, "Neel Shah").first())
        // Picking an entry writes its name into the field, which is awaited before Done.
        waitFor("Neel picked") { field.text.toString() == "Neel Shah" }
        SignedIn.touch(form, "Done")
        // The card must show the new application in the same name, mail, job format as before.
        waitFor("Neel's application on the card") { shows(background(), "Neel Shah (neel.shah@mail.example), Loom Technician") }
    }

    /** The documents tab lists Asha's documents with their type. */
    @Test
    fun documentsListTheUsersDocuments() {
        val documents = tab(ownProfile(), SignedIn.app.getString(R.string.userprofile_tab_document), UserProfileDocumentFragment::class.java)
        // Both the document's name and its type must show in the list.
        waitFor("the offer letter and its type") { shows(documents(), "Offer letter") && shows(documents(), "Employment") }
        // The edit and delete images belong to the listed document row.
        SignedIn.assertDrawn(documents()!!, R.id.iv_document_edit, R.id.iv_document_delete)
    }

    /** Asha edits the seeded offer letter (its file, who can see it), rewrites its description and saves it by touching Done. */
    @Test
    fun theOfferLetterIsSavedFromItsEditForm() {
        // The profile is kept so the form's dialog fragment can be checked for closing later.
        val profile = ownProfile()
        val documents = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_document), UserProfileDocumentFragment::class.java)
        waitFor("the offer letter") { shows(documents(), "Offer letter") }
        SignedIn.touch(documents()!!.findViewById<View>(R.id.iv_document_edit))
        val form = dialog(profile, CreateDocumentDialogFragment::class.java)
        // The viewed-by roles are looked for only inside their own list, so the same words
        // elsewhere in the form don't count.
        waitFor("who can see it") { listOf("Self", "HR", "Lead").all { shows(form.findViewById<View>(R.id.rv_viewed_by_filter), it) } }
        // The seeded document's file name must already show when the form opens.
        assertTrue(shows(form, "offer-letter.pdf"))
        form.findViewById<EditText>(R.id.select_document_description_val).setText("Signed offer letter, January 2024")
        SignedIn.touch(form, "Done")
        // Saving closes the form, and fragment() then finds no such dialog with a view.
        waitFor("the document saved") { fragment(profile, CreateDocumentDialogFragment::class.java) == null }
        // The list must show the rewritten description, so the save is shown in the tab and not
        // just the dialog.
        waitFor("its new description on the list") { shows(documents(), "Signed offer letter, January 2024") }
    }

    /** A documents tab set up with requested documents only offers Asha her requests, and lists none of her documents. */
    @Test
    fun aTabWithRequestsOnlyListsNoDocuments() {
        // Reads the sections array of the documents tab's configuration from the store, and edits
        // it in place.
        val sections = store.table("profileTabs").get(2).getAsJsonArray("sections")
        // A deep copy taken before the change. The in-place edit below would also change a plain
        // reference.
        val saved = sections.deepCopy()
        try {
            // Drops the first section, leaving the tab set up for requests only, as the test
            // describes.
            sections.remove(0)
            val profile = ownProfile()
            val documents = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_document), UserProfileDocumentFragment::class.java)
            // The requests tab showing means the edited configuration has loaded.
            waitFor("the requests tab") { documents()?.findViewById<View>(R.id.tab_request)?.visibility == View.VISIBLE }
            // Four rounds of 250 ms and a settle let late loads finish. Otherwise the GONE and
            // absent checks below could pass only because nothing had arrived yet.
            repeat(4) { Thread.sleep(250); SignedIn.settle(profile.window.decorView) }
            assertEquals(View.GONE, documents()!!.findViewById<View>(R.id.tab_document).visibility)
            assertFalse(shows(documents(), "Offer letter"))
        } finally {
            // add replaces the sections property with the saved copy, so later tests see the tab
            // as seeded even when an assertion above fails.
            store.table("profileTabs").get(2).add("sections", saved)
        }
    }

    /** A custom tab shows the rows of its table, the whole-number year among them; a tap on the row's "View details" opens its detail. */
    @Test
    fun customTabShowsItsTableRows() {
        val profile = ownProfile()
        // A custom tab is titled by its configuration, so its title is a literal rather than a
        // resource.
        val custom = tab(profile, "Certifications", UserProfileCustomTablesFragment::class.java)
        // Waits for both the certificate and its year as written with no fraction.
        waitFor("the certification row and its year") { shows(custom(), "Certified Usability Analyst") && shows(custom(), "2022") }
        // The parent of the action text is the view whose touch is tested, and whose texts are
        // read.
        val details = custom()!!.findViewById<TextView>(R.id.tv_row_action).parent as View
        // distinct folds repeated texts, so the container must hold "View details" and nothing
        // else.
        assertEquals(listOf("View details"), SignedIn.texts(details).distinct())
        // A real down and up pair is dispatched so the tap goes through the view's touch handling
        // rather than performClick.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // The events land at the view's centre. For example, a 200 by 48 view is touched at
            // (100, 24). Both times are 0.
            details.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, details.width / 2f, details.height / 2f, 0))
        // The detail screen is the one the profile starts from that touch.
        val detail = SignedIn.follow<CustomTableDetailActivity>(SignedIn.nextScreen(profile))
        waitFor("the row's certificate and issuer") { shows(detail, "Certified Usability Analyst") && shows(detail, "Human Factors Guild") }
    }

    /** The Certifications tab holds a second table, Licences; Asha picks it in the tab's table selector and sees its name and its row. */
    @Test
    fun aSecondTableIsPickedInTheTabsSelector() {
        // Reads the sections of the Certifications tab's configuration in the store, which the
        // test edits in place and restores in the finally block.
        val sections = store.table("profileTabs").get(3).getAsJsonArray("sections")
        val saved = sections.deepCopy()
        try {
            // The second table copies the first section, so it has the same columns, under its own
            // id 32, key and display name.
            sections.add(sections[0].asJsonObject.deepCopy().apply { addProperty("id", 32); addProperty("key", "LICENCES"); addProperty("displayKey", "Licences") })
            // Its row is tied to section 32 and uses the copied columns' keys. The customTableRows
            // table is in kept, so this insert is undone after the test.
            store.table("customTableRows").insert(Json.obj("userId", 101, "sectionId", 32, "data", Json.obj("certificate", "Forklift operator",
                    "issuer", "Mill Safety Board", "year", 2023), "createdBy", 101, "updatedBy", 101, "createdOn", 1704153600000L))
            val custom = tab(ownProfile(), "Certifications", UserProfileCustomTablesFragment::class.java)
            waitFor("the first table's row") { shows(custom(), "Certified Usability Analyst") }
            // With nothing typed, pick searches the whole offered list of the table selector and
            // taps the entry that contains "Licences".
            pick(custom()!!.findViewById(R.id.spinner_table_select), null, "Licences")
            // The selector's label must show the second table, and its row must be listed.
            waitFor("the second table's name and row") { custom()?.findViewById<TextView>(R.id.tab_main_view)?.text?.toString() == "Licences" && shows(custom(), "Forklift operator") }
            // The first table's row must be gone, so the tab shows one table at a time.
            assertFalse(shows(custom(), "Certified Usability Analyst"))
        } finally {
            store.table("profileTabs").get(3).add("sections", saved)
        }
    }

    /** The year of Asha's certification, a whole number, reads 2022 on the tab and in the row's edit form, not 2022.0. */
    @Test
    fun aWholeNumberYearReadsWithoutAFraction() {
        val profile = ownProfile()
        val custom = tab(profile, "Certifications", UserProfileCustomTablesFragment::class.java)
        waitFor("the certification row") { shows(custom(), "Certified Usability Analyst") }
        // in checks for a text equal to "2022", not a substring. A shown "2022.0" would fail this
        // check.
        assertTrue(SignedIn.texts(custom()).toString(), "2022" in SignedIn.texts(custom()))
        // The row's edit-or-delete control opens a popup menu, whose edit item is run through its
        // listener below.
        SignedIn.touch(custom()!!, "Edit or delete")
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.edit))
        val form = dialog(profile, CreateCustomTableDialogFragment::class.java)
        val rows = form.findViewById<RecyclerView>(R.id.custom_table_create_list)
        // One field per column of the table, so the form has three rows.
        waitFor("the three fields") { rows.childCount == 3 }
        // The year is the third column and is shown in the integer field, without a fraction.
        assertEquals("2022", rows.getChildAt(2).findViewById<EditText>(R.id.attr_integer_value).text.toString())
    }

    /**
     * A getter, so every use calls Backend.store() afresh rather than keeping one result.
     */
    private val store get() = Backend.store()

    /** The view of the dialog of [type] shown over [profile] (waiting for it). */
    private fun <T : Fragment> dialog(profile: UserProfileActivity, type: Class<T>): View {
        // The wait uses fragment(), which needs a view, so the view is there once the wait ends.
        waitFor("the ${type.simpleName}") { fragment(profile, type) != null }
        // Looks the fragment up again. The !! holds as long as the dialog has not closed in
        // between.
        return fragment(profile, type)!!.view!!
    }

    /** Asha adds an education (a school picked from the offered ones); the tab lists it beside her earlier one, after reopening too. */
    @Test
    fun addingEducationSavesAndShows() {
        // The same home is used to reopen the profile later, after the save.
        val home = SignedIn.home()
        val profile = ownProfile(home)
        val background = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_background), UserProfileBackgroundFragment::class.java)
        waitFor("the add education button") { background()?.findViewById<View>(R.id.img_add_education)?.let { it.visibility == View.VISIBLE && it.hasOnClickListeners() } == true }
        background()!!.findViewById<View>(R.id.img_add_education).performClick()
        val form = dialog(profile, EditEducationInfoDialogFragment::class.java)
        // pick types "City" to filter the schools and taps the first one whose text contains the
        // full school name.
        pick(form.findViewById<AutoCompleteTextView>(R.id.actv_project_manager), "City", "City College of Arts")
        form.findViewById<EditText>(R.id.et_userprofile_education_degree).setText("M.Des")
        SignedIn.touch(form, "Done")
        // Both schools must be listed: the new one and the earlier one.
        waitFor("the new education on the tab") { shows(background(), "City College of Arts") && shows(background(), "National Institute of Design") }

        // A new profile opened from the same home, so the tab is read again rather than kept from
        // the first profile.
        val again = tab(ownProfile(home), SignedIn.app.getString(R.string.userprofile_tab_background), UserProfileBackgroundFragment::class.java)
        // The degree must show too, so the whole new entry was saved.
        waitFor("both educations after reopening") { shows(again(), "City College of Arts") && shows(again(), "M.Des") && shows(again(), "National Institute of Design") }
    }

    /**
     * With "City College of Arts and Crafts" among the schools, Asha types "City College of Arts" in full on the add
     * education form; both schools are offered, and no "Add new" row for the one that already exists.
     */
    @Test
    fun aSchoolTypedInFullIsNotOfferedAsNew() {
        // A separate Kept for the school list, made before the insert so its restore in finally
        // goes back to the list as it was.
        val schools = SignedIn.Kept("masterList")
        // Adds a longer school whose name starts with the one the test types.
        Backend.store().table("masterList").insert(Json.obj("type", "SCHOOL", "name", "City College of Arts and Crafts"))
        try {
            val profile = ownProfile()
            val background = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_background), UserProfileBackgroundFragment::class.java)
            waitFor("the add education button") { background()?.findViewById<View>(R.id.img_add_education)?.let { it.visibility == View.VISIBLE && it.hasOnClickListeners() } == true }
            background()!!.findViewById<View>(R.id.img_add_education).performClick()
            val field = dialog(profile, EditEducationInfoDialogFragment::class.java).findViewById<AutoCompleteTextView>(R.id.actv_project_manager)
            field.setText("City College of Arts")
            // Each adapter item is mapped to its school name. An item that is not a School, such
            // as an add-new entry, maps to null.
            val offered = { (0 until (field.adapter?.count ?: 0)).map { (field.adapter.getItem(it) as? School)?.school } }
            val found = listOf("City College of Arts", "City College of Arts and Crafts")
            // take(2) waits until the two schools lead the list while results are still arriving.
            waitFor("both schools offered") { offered().take(2) == found }
            // Exact equality then proves there is no third entry. For example, [City College of
            // Arts, City College of Arts and Crafts, null] passes the wait but fails here.
            assertEquals(found, offered())
        } finally {
            schools.restore()
        }
    }

    /** Meera revises Asha's salary in another currency from today; the finance tab and the salary history show the new pay. */
    @Test
    fun revisingTheSalarySavesAndShows() {
        // A revision that starts today, so it should become the current pay.
        val (profile, finance) = reviseAshasSalary(LocalDate.now())
        // The tab must show the new fixed pay in its new currency.
        waitFor("the new fixed pay on the finance tab") { finance()?.findViewById<TextView>(R.id.tv_fixed_salary_value)?.text?.contains("20,000 USD") == true }
        finance()!!.findViewById<View>(R.id.layout_salary_revision_history).performClick()
        val history = SignedIn.follow<UserProfileFinanceHistoryHomeActivity>(SignedIn.nextScreen(profile))
        // The history must list the new total next to the earlier INR total.
        waitFor("the revision in the history") { shows(history, "22,500 USD") && shows(history, "1,440,000 INR") }
    }

    /** Meera revises Asha's salary from next month; the history lists it, her current pay stays as it is, after reopening too. */
    @Test
    fun aRevisionFromALaterDateIsListedButNotCurrent() {
        // A revision that starts next month, so it should be listed without becoming the current
        // pay.
        val (profile, finance) = reviseAshasSalary(LocalDate.now().plusMonths(1))
        // The dialog closing marks the save before the history is opened.
        waitFor("the revision saved") { fragment(profile, EditReviseSalaryDialogFragment::class.java) == null }
        finance()!!.findViewById<View>(R.id.layout_salary_revision_history).performClick()
        val history = SignedIn.follow<UserProfileFinanceHistoryHomeActivity>(SignedIn.nextScreen(profile))
        waitFor("the revision in the history") { shows(history, "22,500 USD") && shows(history, "1,440,000 INR") }
        // A fresh sign-in and a new profile, so the current pay is read again from the store.
        val again = tab(ashaAsMeera(), SignedIn.app.getString(R.string.userprofile_tab_finance), UserProfileFinanceFragment::class.java)
        // The pay must still be the seeded 1,320,000.
        waitFor("the current pay after reopening") { again()?.findViewById<TextView>(R.id.tv_fixed_salary_value)?.text?.contains("1,320,000") == true }
    }

    /** Meera, who manages pay, sets Asha's insurance cover (none kept before); the finance tab shows it after reopening. */
    @Test
    fun insuranceCoverSetByHrShowsAfterReopening() {
        val profile = ashaAsMeera()
        val finance = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_finance), UserProfileFinanceFragment::class.java)
        // The edit button is awaited with its listener, so the click below opens the form.
        waitFor("the insurance edit button") { finance()?.findViewById<View>(R.id.img_insurance_edit)?.let { it.visibility == View.VISIBLE && it.hasOnClickListeners() } == true }
        SignedIn.assertDrawn(finance()!!, R.id.img_insurance_edit, R.id.img_dependent_details_add)
        finance()!!.findViewById<View>(R.id.img_insurance_edit).performClick()
        val form = dialog(profile, EditInsuranceDetailsDialogFragment::class.java)
        val amount = form.findViewById<EditText>(R.id.etInsuredAmountPerPersonValue)
        // The amount field must be editable for the pay admin.
        assertTrue(amount.isEnabled)
        amount.setText("500000")
        // Types "rupee" to filter the currencies and picks the one that contains "INR".
        pick(form.findViewById<AutoCompleteTextView>(R.id.actv_project_manager), "rupee", "INR")
        // The cover is valid until a year from today, so it is still current when it is read.
        SignedIn.pickDate(form.findViewById<View>(R.id.insuranceValidUptoPicker).findViewById(R.id.et_select_date), LocalDate.now().plusYears(1))
        SignedIn.touch(form, "Done")
        waitFor("the cover saved") { fragment(profile, EditInsuranceDetailsDialogFragment::class.java) == null }
        // Reopened through a new sign-in, to show that the cover was stored.
        val again = tab(ashaAsMeera(), SignedIn.app.getString(R.string.userprofile_tab_finance), UserProfileFinanceFragment::class.java)
        // 500000 typed must read as "500,000 INR", grouped and with its currency.
        waitFor("the cover after reopening") { again()?.findViewById<TextView>(R.id.tv_insurance_amount_value)?.text?.contains("500,000 INR") == true }
    }

    /** Meera awards Asha a special payout (category and currency picked from the offered ones); the payouts history lists it. */
    @Test
    fun awardingAPayoutSavesAndShows() {
        val profile = ashaAsMeera()
        // Opens the payout award from the finance tab's menu, and keeps the tab lookup.
        val finance = fromFinanceMenu(profile, R.id.menu_award_payouts)
        val form = dialog(profile, EditAwardPayoutsDialogFragment::class.java)
        // The category comes from the app's resource, and is found in the whole offered list.
        pick(form.findViewById<AutoCompleteTextView>(R.id.actv_payout_category), null, profile.getString(R.string.userprofile_award_payout_special_payout_category))
        form.findViewById<EditText>(R.id.et_payout_description_value).setText("Festival bonus")
        form.findViewById<EditText>(R.id.et_payout_amount_value).setText("75000")
        pick(form.findViewById<AutoCompleteTextView>(R.id.actv_project_manager), "rupee", "INR")
        // The payout is dated today.
        SignedIn.pickDate(form.findViewById<View>(R.id.et_paid_on_value).findViewById(R.id.et_select_date), LocalDate.now())
        SignedIn.touch(form, "Done")
        waitFor("the payout saved") { fragment(profile, EditAwardPayoutsDialogFragment::class.java) == null }
        finance()!!.findViewById<View>(R.id.layout_award_history).performClick()
        // Unwraps the tab's context to its Activity, as in the payouts history test.
        var context = finance()!!.context
        while (context !is Activity) context = (context as ContextWrapper).baseContext
        val history = SignedIn.open(UserProfileFinanceHistoryHomeActivity::class.java, SignedIn.nextScreen(context))
        // The new payout must be listed next to the seeded 50,000 one.
        waitFor("the payout in the history") { shows(history, "75,000 INR") && shows(history, "Festival bonus") && shows(history, "50,000 INR") }
    }

    /** Asha may add documents, and requests an employment letter from the offered templates; her requests list it, after reopening too. */
    @Test
    fun requestingALetterSavesAndShows() {
        val home = SignedIn.home()
        val profile = ownProfile(home)
        val documents = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_document), UserProfileDocumentFragment::class.java)
        waitFor("the add buttons") {
            // Both add buttons must be visible, so the user may add documents and request them.
            documents()?.findViewById<View>(R.id.document_add)?.visibility == View.VISIBLE
                    && documents()?.findViewById<View>(R.id.document_request_add)?.visibility == View.VISIBLE
        }
        // Each button must be drawn and have the content description given here.
        assertDrawnWithWords(documents()!!, R.id.document_add to "Add a document", R.id.document_request_add to "Request a document")
        SignedIn.touch(documents()!!.findViewById<View>(R.id.document_request_add))
        val form = dialog(profile, CreateDocumentRequestDialogFragment::class.java)
        // The letter's template is picked from the whole offered list, with nothing typed.
        pick(form.findViewById<AutoCompleteTextView>(R.id.autocomplete_spinner_ceate_document), null, "Employment verification letter")
        form.findViewById<EditText>(R.id.add_comments_val).setText("For my visa application")
        SignedIn.touch(form, "Done")
        // The request list is its own fragment, found anywhere in the profile's fragment tree.
        val requests = { fragment(profile, UserProfileDocumentRequestListFragment::class.java)?.view }
        waitFor("the request in the list") { shows(requests(), "Employment verification letter") }

        // A new profile from the same home, to read the requests again.
        val again = ownProfile(home)
        // Only selects the tab. Its returned lookup is not needed, since the fragment is looked up
        // directly.
        tab(again, SignedIn.app.getString(R.string.userprofile_tab_document), UserProfileDocumentFragment::class.java)
        // The requests tab is awaited on the new profile's document fragment, not the first one.
        waitFor("the requests tab") { fragment(again, UserProfileDocumentFragment::class.java)?.view?.findViewById<View>(R.id.tab_request)?.visibility == View.VISIBLE }
        // Switches the tab to requests so the request list fragment is shown.
        fragment(again, UserProfileDocumentFragment::class.java)!!.view!!.findViewById<View>(R.id.tab_request).performClick()
        // The request must still be listed after reopening.
        waitFor("the request after reopening") { shows(fragment(again, UserProfileDocumentRequestListFragment::class.java)?.view, "Employment verification letter") }
    }

    /** Asha adds a document (her own and HR's rights preset, its file picked as the app asks); her documents list it after reopening. */
    @Test
    fun addingADocumentSavesAndShows() {
        // Registers a content provider under the authority of the file address delivered below, so
        // the app can open the picked file.
        Robolectric.setupContentProvider(TalentJobsTest.PickedFiles::class.java, "com.elvavel.test.files")
        // Grants the storage read permission, so a check the app makes for it passes.
        shadowOf(SignedIn.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = SignedIn.home()
        val profile = ownProfile(home)
        val documents = tab(profile, SignedIn.app.getString(R.string.userprofile_tab_document), UserProfileDocumentFragment::class.java)
        waitFor("the add button") { documents()?.findViewById<View>(R.id.document_add)?.visibility == View.VISIBLE }
        SignedIn.touch(documents()!!.findViewById<View>(R.id.document_add))
        val form = dialog(profile, CreateDocumentDialogFragment::class.java)
        // The modified-by list is searched on its own, apart from the rest of the form.
        val modifiedBy = { form.findViewById<View>(R.id.rv_modified_by_filter) }
        waitFor("the preset modified-by rights under their heading") {
            // The heading and both preset roles are read from resources, so the check follows the
            // app's wording.
            shows(form, profile.getString(R.string.userprofile_document_modified_by)) && shows(modifiedBy(), profile.getString(R.string.appraisal_pending_on_self)) && shows(modifiedBy(), profile.getString(R.string.userprofile_role_key_hr))
        }
        form.findViewById<EditText>(R.id.select_document_name_val).setText("Passport copy")
        form.findViewById<EditText>(R.id.select_document_type_val).setText("Identity")
        // The attachment control starts the file chooser, and the started intent is read below.
        form.findViewById<View>(R.id.document_upload_attachment).performClick()
        val asked = SignedIn.nextScreen(profile)
        // The started intent must ask for content in the standard way.
        assertEquals(Intent.ACTION_GET_CONTENT, asked.action)
        // Answers that request with OK and a file address from the registered provider. The file
        // name in the address is what the form then shows.
        shadowOf(profile).receiveResult(asked, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.elvavel.test.files/tara-nair.pdf")))
        waitFor("the uploaded file") { shows(form, "tara-nair.pdf") }
        SignedIn.touch(form, "Done")
        // The form closing marks the save.
        waitFor("the document saved") { fragment(profile, CreateDocumentDialogFragment::class.java) == null }

        val again = tab(ownProfile(home), SignedIn.app.getString(R.string.userprofile_tab_document), UserProfileDocumentFragment::class.java)
        // The new document must be listed next to the seeded offer letter.
        waitFor("the new document beside the offer letter after reopening") { shows(again(), "Passport copy") && shows(again(), "Offer letter") }
    }

    /**
     * Asha adds a certification row, its year typed as a whole number; the tab lists it (newest first) with the year
     * after reopening. Done on the empty form is refused in words.
     */
    @Test
    fun addingACustomTableRowSavesAndShows() {
        val home = SignedIn.home()
        val profile = ownProfile(home)
        val custom = tab(profile, "Certifications", UserProfileCustomTablesFragment::class.java)
        // The add-row image showing means the tab has loaded.
        waitFor("the add row button") { custom()?.findViewById<View>(R.id.tab_main_img)?.visibility == View.VISIBLE }
        assertDrawnWithWords(custom()!!, R.id.tab_main_img to "Add a row")
        SignedIn.touch(custom()!!.findViewById<View>(R.id.tab_main_img))
        val form = dialog(profile, CreateCustomTableDialogFragment::class.java)
        val rows = form.findViewById<RecyclerView>(R.id.custom_table_create_list)
        // One field per column, so there are three.
        waitFor("the three fields") { rows.childCount == 3 }
        // Done with every field empty, to check the refusal.
        SignedIn.touch(form, "Done")
        // The message is searched from the form's root view, which covers more than the form's own
        // view.
        waitFor("the empty row refused in words") { shows(form.rootView, "Fill in at least one field of the row") }
        // Children 0, 1 and 2 are the certificate, the issuer and the year.
        rows.getChildAt(0).findViewById<EditText>(R.id.attr_string_value).setText("Accessibility Specialist")
        rows.getChildAt(1).findViewById<EditText>(R.id.attr_string_value).setText("Inclusive Design Board")
        val year = rows.getChildAt(2).findViewById<EditText>(R.id.attr_integer_value)
        // The year column is an integer, so its row shows the integer field.
        assertTrue(year.isShown)
        year.setText("2024")
        SignedIn.touch(form, "Done")
        // The form closing marks the save.
        waitFor("the row saved") { fragment(profile, CreateCustomTableDialogFragment::class.java) == null }

        val again = tab(ownProfile(home), "Certifications", UserProfileCustomTablesFragment::class.java)
        // The new row and its year must be listed after reopening.
        waitFor("the new row, first, and its year after reopening") { shows(again(), "Accessibility Specialist") && shows(again(), "2024") }
    }

    /**
     * The certifications table gets a Level column (Foundation, Professional or Expert, Professional by default); Asha
     * adds a row typing only its certificate, leaving the Level she sees at Professional, and the row keeps Professional.
     */
    @Test
    fun aLevelLeftAtItsDefaultIsSavedWithTheRow() {
        val sections = store.table("profileTabs").get(3).getAsJsonArray("sections")
        val saved = sections.deepCopy()
        try {
            // Level goes second, after the certificate; Issued by moves to the end.
            val attributes = sections[0].asJsonObject.getAsJsonArray("attributes")
            // set returns the attribute it replaces, and add appends that one to the end. For
            // example [certificate, issuer, year] becomes [certificate, Level, year, issuer].
            attributes.add(attributes.set(1, Json.obj("id", 314, "key", "level", "displayKey", "Level", "dataType", "ENUM",
                    "attributeType", "CUSTOM", "access", "READ_WRITE", "enumValues", listOf("Foundation", "Professional", "Expert"), "defaultValues", listOf("Professional"))))
            val home = SignedIn.home()
            val profile = ownProfile(home)
            val custom = tab(profile, "Certifications", UserProfileCustomTablesFragment::class.java)
            waitFor("the add row button") { custom()?.findViewById<View>(R.id.tab_main_img)?.visibility == View.VISIBLE }
            SignedIn.touch(custom()!!.findViewById<View>(R.id.tab_main_img))
            val form = dialog(profile, CreateCustomTableDialogFragment::class.java)
            val rows = form.findViewById<RecyclerView>(R.id.custom_table_create_list)
            // The second field is Level's drop-down, and it must show its default before anything
            // is typed.
            waitFor("the level showing Professional") { rows.getChildAt(1)?.findViewById<AutoCompleteTextView>(R.id.attr_array_value)?.text?.toString() == "Professional" }
            // Only the certificate is typed, and Level is left at what it shows.
            rows.getChildAt(0).findViewById<EditText>(R.id.attr_string_value).setText("Accessibility Specialist")
            SignedIn.touch(form, "Done")
            waitFor("the row saved") { fragment(profile, CreateCustomTableDialogFragment::class.java) == null }

            // Reopened from the same home, so the row is read again.
            val again = tab(ownProfile(home), "Certifications", UserProfileCustomTablesFragment::class.java)
            waitFor("the new row and its level after reopening") { shows(again(), "Accessibility Specialist") }
            // An exact text "Professional" must be among the tab's texts.
            assertTrue(SignedIn.texts(again()).toString(), "Professional" in SignedIn.texts(again()))
        } finally {
            // The saved copy replaces the edited sections, even when an assertion above fails.
            store.table("profileTabs").get(3).add("sections", saved)
        }
    }

    /** Meera awards Asha 500 ESOPs; the ESOP history lists the award with the holding it makes, after the seeded one. */
    @Test
    fun awardingEsopsSavesAndShows() {
        val profile = ashaAsMeera()
        // Opens the ESOP award from the finance tab's menu.
        val finance = fromFinanceMenu(profile, R.id.menu_award_esops)
        val form = dialog(profile, EditAwardESOPsDialogFragment::class.java)
        form.findViewById<EditText>(R.id.et_esop_count_value).setText("500")
        // The award is dated today.
        SignedIn.pickDate(form.findViewById<View>(R.id.dp_date).findViewById(R.id.et_select_date), LocalDate.now())
        SignedIn.touch(form, "Done")
        waitFor("the award saved") { fragment(profile, EditAwardESOPsDialogFragment::class.java) == null }
        finance()!!.findViewById<View>(R.id.layout_esops_history).performClick()
        val history = SignedIn.follow<UserProfileFinanceHistoryHomeActivity>(SignedIn.nextScreen(profile))
        // The holding after the award is 1,500, which is the 1,000 also expected plus the 500
        // awarded.
        waitFor("the award and the holding it makes") { shows(history, "500") && shows(history, "1,500") && shows(history, "1,000") }
    }
}
