/*
 * Robolectric UI tests that sign in through the SignedIn and PeopleScreens helpers, open a
 * profile, touch its tabs, edit buttons and form fields, and then check both what the screen shows
 * and what the store from Backend.store() now holds. Views are reached through lambdas that look
 * up a fragment's current view on each call, and the tests wait with waitFor before reading them.
 * Tests that check a saved change first snapshot the JSON they touch, with deepCopy, a saved field
 * or Kept, and put it back in finally, so the tests that follow find the fixture data unchanged.
 * Private helpers open the personal form, touch a tab, choose from an auto-complete drop-down,
 * open the Finance tab as a People Operations user, and assert that a view shows unclipped on one
 * line.
 */
package com.elvavel.app.people

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.features.userprofile.view.activity.UserProfileFinanceHistoryHomeActivity
import com.elvavel.app.features.userprofile.view.dialogfragment.EditEmergencyContactDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditInsuranceDependentDetailsDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditPersonalInfoDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditProfessionalInfoDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditUserProfileHeaderDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditVisaInfoDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditWorkInfoDialogFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileActivityFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileBackgroundFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileFinanceFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileProfileFragment
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.people.PeopleScreens.assertDrawnWithWords
import com.elvavel.app.people.PeopleScreens.directory
import com.elvavel.app.people.PeopleScreens.fragment
import com.elvavel.app.people.PeopleScreens.ownProfile
import com.elvavel.app.people.PeopleScreens.pick
import com.elvavel.app.people.PeopleScreens.pickTeam
import com.elvavel.app.people.PeopleScreens.profileFromRow
import com.elvavel.app.people.PeopleScreens.selectTab
import com.elvavel.app.SignedIn.shows
import com.elvavel.app.talent.TalentJobsTest
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/**
 * View a profile and its activity, edit its header, edit personal info (and the e-mail check there) and emergency contacts,
 * edit professional info; by touch in the host's window: a work experience's company and location, the finance tab's forms and histories.
 */
@RunWith(AppTestRunner::class)
class ProfileTest {

    /**
     * A getter, not a stored value: each use of store calls Backend.store() again, so no test
     * holds a store reference from an earlier test.
     */
    private val store get() = Backend.store()

    /**
     * Reads the "personal" object of the profile row keyed by userId; the personal-info tests read
     * their saved values through it after Done, and snapshot it before editing.
     */
    private fun personal(userId: Long): JsonObject = store.table("profiles").get(userId).getAsJsonObject("personal")

    /** Ravi opens Asha's profile from her row in the directory: header (name, title and team, e-mail) and her personal info. */
    @Test
    fun profileShowsTheHeaderAndPersonalInfo() {
        // Signs in as a user with no edit rights over this profile and opens the named row from
        // the directory, so the test exercises the read-only view of someone else's profile.
        val profile = profileFromRow(directory("ravi@bluebell.example", "ravi-pass-1"), "Asha Rao")
        // The name is the first thing checked, and only after it matches are the designation,
        // e-mail and role read, since they come with the same header response.
        waitFor("the header") { profile.findViewById<TextView>(R.id.tv_userprofile_name).text.toString() == "Asha Rao" }
        assertEquals("UX Designer • Product Design", profile.findViewById<TextView>(R.id.tv_userprofile_designation).text.toString())
        assertEquals("asha@bluebell.example", profile.findViewById<TextView>(R.id.tv_userprofile_email).text.toString())
        // The role is compared with the string resource, not a literal, so the check follows
        // whatever text that resource holds.
        assertEquals(profile.getString(R.string.userprofile_role_key_individual), profile.findViewById<TextView>(R.id.tv_userprofile_role).text.toString())
        // A lambda rather than a value: the profile fragment may not be attached yet, so each call
        // looks up its view again and yields null until it is.
        val tab = { fragment(profile, UserProfileProfileFragment::class.java)?.view }
        waitFor("the personal info") { shows(tab(), "+91 98450 11011") }
        // Ravi may look, not edit: the edit button of Asha's personal info stays hidden.
        assertEquals(View.GONE, tab()!!.findViewById<View>(R.id.img_edit_personal_info).visibility)
    }

    /** Ravi's own profile shows, under his reportees, the faces (initials) of the two who report to him. */
    @Test
    fun profileShowsTheReporteesOfAManager() {
        val profile = ownProfile(SignedIn.home("ravi@bluebell.example", "ravi-pass-1"))
        val tab = { fragment(profile, UserProfileProfileFragment::class.java)?.view }
        // The let chain ends in == true, so a missing tab or a reportee list that is not yet
        // inflated counts as not shown yet, rather than failing.
        waitFor("the reportees") { tab()?.findViewById<View>(R.id.rv_reportees)?.let { shows(it, "AR") && shows(it, "NS") } == true }
    }

    /** Asha edits her own header (her profile from the drawer header); the new name and phone show on the profile and in the directory's records. */
    @Test
    fun editingTheHeaderSavesAndShowsTheNewName() {
        // The user object is changed in place by the save, so the original name and office phone
        // are taken here and written back in finally.
        val asha = store.user(101)
        val before = asha.name
        val phoneBefore = Json.str(store.table("profiles").get(101), "officePhoneNumber")
        try {
            val profile = ownProfile()
            val toolbar = profile.findViewById<Toolbar>(R.id.profile_layout_app_bar_id)
            // The edit action acts once the header has come (the name shown with it).
            waitFor("the header") { profile.findViewById<TextView>(R.id.tv_userprofile_name).text.toString() == "Asha Rao" }
            // Pairs a view id with the words it is expected to carry, checked on the whole window
            // before any editing starts.
            assertDrawnWithWords(profile.window.decorView, R.id.img_profile_change to "Change the profile photo")
            assertEquals("View the profile photo", profile.findViewById<View>(R.id.profile_image_view).contentDescription)
            waitFor("the edit action") { toolbar.menu.findItem(R.id.action_settings)?.isVisible == true }
            // Fires the toolbar's edit action directly through the menu once the wait above has
            // seen it visible.
            toolbar.menu.performIdentifierAction(R.id.action_settings, 0)
            val edit = { fragment(profile, EditUserProfileHeaderDialogFragment::class.java)?.view }
            // Waits until the form shows the current name, which proves the header dialog has
            // opened and been filled in.
            waitFor("the header form") { edit()?.findViewById<EditText>(R.id.et_userpofile_name_value)?.text?.toString() == "Asha Rao" }
            // The form scrolls: the Team field at its foot is reached by touch, and a blank name is refused under the field in words.
            val team = edit()!!.findViewById<View>(R.id.fl_userprofile_header_team).findViewById<TextView>(R.id.actv_project_manager)
            SignedIn.touch(team)
            // Touching the field only reaches it; its text must still be the existing team,
            // showing that the touch did not change it.
            assertEquals("Product Design", team.text.toString())
            edit()!!.findViewById<EditText>(R.id.et_userpofile_name_value).setText("")
            SignedIn.touch(edit()!!, "Done")
            // A height above zero means the error is laid out and takes up space, not merely set
            // as text on a collapsed view.
            waitFor("the name's error") { edit()!!.findViewById<TextView>(R.id.tv_header_name_error).let { it.text.toString() == "Enter a name" && it.height > 0 } }
            // The labels for name, e-mail and role must still be laid out once the error has
            // appeared.
            assertTrue(listOf(R.id.tv_userprofile_header_name_key, R.id.tv_userprofile_header_email_key, R.id.tv_userprofile_header_role_key).all { edit()!!.findViewById<View>(it).height > 0 })
            edit()!!.findViewById<EditText>(R.id.et_userpofile_name_value).setText("Asha R. Rao")
            edit()!!.findViewById<EditText>(R.id.et_userprofile_header_phone_no).setText("+91 80 4000 2202")
            SignedIn.touch(edit()!!, "Done")
            waitFor("the saved name on the profile") {
                // The profile header changing is the sign that the save round trip is finished, so
                // the store is read only after this wait.
                profile.findViewById<TextView>(R.id.tv_userprofile_name).text.toString() == "Asha R. Rao"
            }
            assertEquals("Asha R. Rao", asha.name)
            // The office phone sits at the top level of the profile row, not inside "personal".
            assertEquals("+91 80 4000 2202", Json.str(store.table("profiles").get(101), "officePhoneNumber"))
        } finally {
            // Puts back the name on the live user object and the phone on the profile row even
            // when an assertion above failed.
            asha.name = before
            store.table("profiles").get(101).addProperty("officePhoneNumber", phoneBefore)
        }
    }

    /**
     * Returns the lambda rather than a view, so callers look the dialog's view up again on each
     * call after it refreshes or closes.
     */
    private fun openPersonalEdit(profile: UserProfileActivity): () -> View? {
        val tab = { fragment(profile, UserProfileProfileFragment::class.java)?.view }
        // The edit button is shown only to someone allowed to edit, so waiting for VISIBLE also
        // waits for the permission data to arrive.
        waitFor("the personal info's edit button") { tab()?.findViewById<View>(R.id.img_edit_personal_info)?.visibility == View.VISIBLE }
        assertDrawnWithWords(tab()!!, R.id.img_edit_personal_info to "Edit personal info")
        SignedIn.touch(tab()!!.findViewById<View>(R.id.img_edit_personal_info))
        val edit = { fragment(profile, EditPersonalInfoDialogFragment::class.java)?.view }
        // Waits for the form to be filled with the stored phone, so later setText calls overwrite
        // loaded data and are not themselves overwritten by it.
        waitFor("the personal info form") { edit()?.findViewById<EditText>(R.id.et_userpofile_contact_no)?.text?.toString() == "+91 98450 11011" }
        return edit
    }

    /** Asha changes her phone and address; the profile shows them and the backend keeps them. */
    @Test
    fun editingPersonalInfoSavesAndShows() {
        // A deep copy, because the save replaces values inside the live JsonObject and a plain
        // reference would change with it.
        val saved = personal(101).deepCopy()
        try {
            val profile = ownProfile()
            val edit = openPersonalEdit(profile)
            edit()!!.findViewById<EditText>(R.id.et_userpofile_contact_no).setText("+91 98450 33033")
            edit()!!.findViewById<EditText>(R.id.et_userpofile_communication_address).setText("4 Indigo Lane, Bengaluru")
            SignedIn.touch(edit()!!, "Done")
            val tab = { fragment(profile, UserProfileProfileFragment::class.java)?.view }
            waitFor("the new phone on the profile") { shows(tab(), "+91 98450 33033") }
            // Stored fields are wrapped objects whose text sits under "value", so the check reads
            // phoneNumber.value, not phoneNumber itself.
            assertEquals("+91 98450 33033", personal(101).getAsJsonObject("phoneNumber").get("value").asString)
            assertEquals("4 Indigo Lane, Bengaluru", personal(101).getAsJsonObject("communicationAddress").get("value").asString)
        } finally {
            // Writes the whole snapshot back under "personal", replacing whatever the save left
            // there.
            store.table("profiles").get(101).add("personal", saved)
        }
    }

    /** Asha rewrites her "about me" in her professional info; the profile shows it and the backend keeps it. */
    @Test
    fun editingProfessionalInfoSavesAndShows() {
        // The professional object is snapshotted whole, because the form writes several fields
        // back on Done, not only the one edited.
        val saved = store.table("profiles").get(101).getAsJsonObject("professional").deepCopy()
        try {
            val profile = ownProfile()
            val tab = { fragment(profile, UserProfileProfileFragment::class.java)?.view }
            waitFor("the professional info's edit button") { tab()?.findViewById<View>(R.id.img_edit_professional_info)?.visibility == View.VISIBLE }
            assertDrawnWithWords(tab()!!, R.id.img_edit_professional_info to "Edit professional info")
            SignedIn.touch(tab()!!.findViewById<View>(R.id.img_edit_professional_info))
            val edit = { fragment(profile, EditProfessionalInfoDialogFragment::class.java)?.view }
            // Waiting for the stored about-me text confirms the dialog is filled before it is
            // edited.
            waitFor("the professional info form") { edit()?.findViewById<EditText>(R.id.et_userpofile_about_me)?.text?.toString() == "I design the flows our customers use every day." }
            edit()!!.findViewById<EditText>(R.id.et_userpofile_about_me).setText("I design calm, clear flows.")
            SignedIn.touch(edit()!!, "Done")
            waitFor("the new about-me on the profile") { shows(tab(), "I design calm, clear flows.") }
            // The backend keeps the text under professional.aboutMe.value.
            assertEquals("I design calm, clear flows.", store.table("profiles").get(101).getAsJsonObject("professional").getAsJsonObject("aboutMe").get("value").asString)
        } finally {
            store.table("profiles").get(101).add("professional", saved)
        }
    }

    /** Asha's professional info comes without a pay grade (the backend leaves it out, so the form hides it); Done still saves her new "about me". */
    @Test
    fun professionalInfoWithoutAPayGradeIsSaved() {
        val saved = store.table("profiles").get(101).getAsJsonObject("professional").deepCopy()
        try {
            // Sets payGrade to JSON null before the profile loads, so the form receives no pay
            // grade at all.
            store.table("profiles").get(101).getAsJsonObject("professional").add("payGrade", JsonNull.INSTANCE)
            val profile = ownProfile()
            val tab = { fragment(profile, UserProfileProfileFragment::class.java)?.view }
            waitFor("the professional info's edit button") { tab()?.findViewById<View>(R.id.img_edit_professional_info)?.visibility == View.VISIBLE }
            SignedIn.touch(tab()!!.findViewById<View>(R.id.img_edit_professional_info))
            val edit = { fragment(profile, EditProfessionalInfoDialogFragment::class.java)?.view }
            waitFor("the professional info form") { edit()?.findViewById<EditText>(R.id.et_userpofile_about_me)?.text?.toString() == "I design the flows our customers use every day." }
            // With no pay grade in the data, the pay grade field must be GONE, and the save below
            // must still go through.
            assertEquals(View.GONE, edit()!!.findViewById<View>(R.id.actv_userprofile_pay_grade).visibility)
            edit()!!.findViewById<EditText>(R.id.et_userpofile_about_me).setText("I design calm, clear flows.")
            SignedIn.touch(edit()!!, "Done")
            waitFor("the new about-me on the profile") { shows(tab(), "I design calm, clear flows.") }
            assertEquals("I design calm, clear flows.", store.table("profiles").get(101).getAsJsonObject("professional").getAsJsonObject("aboutMe").get("value").asString)
        } finally {
            store.table("profiles").get(101).add("professional", saved)
        }
    }

    /** Asha's professional info comes with an employment type that is not set (its value null); she picks Contract in the form, and the profile shows it and the backend keeps it. */
    @Test
    fun anEmploymentTypePickedWhereNoneWasSetIsSaved() {
        val saved = store.table("profiles").get(101).getAsJsonObject("professional").deepCopy()
        // The top-level employeeType is read as a string here and restored in finally, alongside
        // the professional object.
        val typeBefore = Json.str(store.table("profiles").get(101), "employeeType")
        try {
            // Replaces the member, keyed "employementType", with READ_WRITE access and a JSON null
            // value: a field the user may set that has no current value.
            store.table("profiles").get(101).getAsJsonObject("professional").add("employementType", Json.obj("accessType", "READ_WRITE", "value", JsonNull.INSTANCE))
            val profile = ownProfile()
            val tab = { fragment(profile, UserProfileProfileFragment::class.java)?.view }
            waitFor("the professional info's edit button") { tab()?.findViewById<View>(R.id.img_edit_professional_info)?.visibility == View.VISIBLE }
            SignedIn.touch(tab()!!.findViewById<View>(R.id.img_edit_professional_info))
            val edit = { fragment(profile, EditProfessionalInfoDialogFragment::class.java)?.view }
            waitFor("the professional info form") { edit()?.findViewById<EditText>(R.id.et_userpofile_about_me)?.text?.toString() == "I design the flows our customers use every day." }
            // No text is typed (null), so the choice comes from the full list the field drops
            // down.
            choose(edit()!!.findViewById(R.id.actv_userprofile_employment_type), null, "Contract")
            SignedIn.touch(edit()!!, "Done")
            waitFor("the new employment type on the profile") { tab()?.findViewById<TextView>(R.id.tv_employment_type_value)?.text?.toString() == "Contract" }
            // The profile shows the label "Contract", but the store keeps the key "CONTRACT" under
            // value.key.
            assertEquals("CONTRACT", store.table("profiles").get(101).getAsJsonObject("professional").getAsJsonObject("employementType").getAsJsonObject("value").get("key").asString)
        } finally {
            store.table("profiles").get(101).add("professional", saved)
            store.table("profiles").get(101).addProperty("employeeType", typeBefore)
        }
    }

    /** A personal e-mail that is not one keeps the form open with the error, and nothing is saved. */
    @Test
    fun anInvalidPersonalEmailIsRefused() {
        val profile = ownProfile()
        val edit = openPersonalEdit(profile)
        // A value with no @ sign, to reach the form's e-mail check.
        edit()!!.findViewById<EditText>(R.id.et_userpofile_personal_email).setText("asha-at-home")
        SignedIn.touch(edit()!!, "Done")
        waitFor("the e-mail error") {
            // Compared with the string resource so the check matches the app's own message.
            edit()?.findViewById<TextView>(R.id.tv_personal_email_error)?.text?.toString() == profile.getString(R.string.email_invalid)
        }
        // Nothing can be waited for when nothing should happen, so this fixed pause gives any save
        // time to reach the store before the unchanged e-mail is asserted.
        Thread.sleep(300)
        assertEquals("asha.rao@mail.example", personal(101).getAsJsonObject("email").get("value").asString)
    }

    /** An anniversary in the future is refused in words, and nothing is saved. */
    @Test
    fun aFutureAnniversaryIsRefusedInWords() {
        val profile = ownProfile()
        val edit = openPersonalEdit(profile)
        // One year from today's date, so the date stays in the future whenever the test runs.
        SignedIn.pickDate(edit()!!.findViewById<View>(R.id.et_userprofile_anniversary_date).findViewById(R.id.et_select_date), java.time.LocalDate.now().plusYears(1))
        SignedIn.touch(edit()!!, "Done")
        waitFor("the refusal in words") { shows(edit()?.rootView, "A date can't be in the future") }
        // A missing anniversaryDate object, a missing value and a JSON null value all map to null
        // here, so any of them passes as "not saved".
        assertEquals(null, personal(101).getAsJsonObject("anniversaryDate")?.get("value")?.takeUnless { it.isJsonNull })
    }

    /** Ravi's Activity tab counts what he did elsewhere in the app: the recognitions he gave and the ideas he posted. */
    @Test
    fun activityTabShowsRecognitionAndIdeas() {
        val profile = ownProfile(SignedIn.home("ravi@bluebell.example", "ravi-pass-1"))
        // Selects the tab by its localized title from the resources.
        selectTab(profile, profile.getString(R.string.userprofile_tab_activity))
        val tab = { fragment(profile, UserProfileActivityFragment::class.java)?.view }
        val card = { id: Int -> tab()?.findViewById<View>(id) }
        waitFor("the recognition card") { shows(card(R.id.fragment_profile_recog), profile.getString(R.string.userprofile_recognition_given_key)) }
        // Counts, straight from the store, the recognitions whose recognizerId is 102, so the card
        // is checked against the data rather than a fixed number.
        val given = store.table("recognitions").where { Json.lng(it, "recognizerId") == 102L }.size
        // The given count sits in the card's second value slot, data2.
        assertEquals(given.toString(), card(R.id.fragment_profile_recog)!!.findViewById<TextView>(R.id.tv_profile_commonfrag_data2_value).text.toString())
        waitFor("the ideas card") { shows(card(R.id.fragment_profile_ideate), profile.getString(R.string.userprofile_ideas_posted_key)) }
        // A row without an ideatorIds array gives null, and == true counts it as not posted by
        // 102.
        val posted = store.table("ideas").where { it.getAsJsonArray("ideatorIds")?.any { id -> id.asLong == 102L } == true }.size
        // The ideas card shows its count in the first slot, data1.
        assertEquals(posted.toString(), card(R.id.fragment_profile_ideate)!!.findViewById<TextView>(R.id.tv_profile_commonfrag_data1_value).text.toString())
    }

    /** Asha adds an emergency contact; her personal info lists it beside the one she had, after reopening too, and the backend keeps it. */
    @Test
    fun addingAnEmergencyContactSavesAndShows() {
        val saved = store.table("profiles").get(101).getAsJsonArray("emergencyContacts").deepCopy()
        try {
            // Keeps the home screen so a second profile can be opened from it below.
            val home = SignedIn.home()
            val profile = ownProfile(home)
            val tab = { fragment(profile, UserProfileProfileFragment::class.java)?.view }
            waitFor("the add contact button") { tab()?.findViewById<View>(R.id.img_emergency_detail_add)?.visibility == View.VISIBLE }
            assertDrawnWithWords(tab()!!, R.id.img_emergency_detail_add to "Add an emergency contact", R.id.img_visa_detail_add to "Add a visa",
                    R.id.img_identification_detail_add to "Add an identification")
            SignedIn.touch(tab()!!.findViewById<View>(R.id.img_emergency_detail_add))
            val edit = { fragment(profile, EditEmergencyContactDialogFragment::class.java)?.view }
            waitFor("the emergency contact form") { edit() != null }
            edit()!!.findViewById<EditText>(R.id.et_userpofile_emergency_name).setText("Dev Rao")
            edit()!!.findViewById<EditText>(R.id.et_userpofile_emergency_phone).setText("+91 98450 44044")
            edit()!!.findViewById<EditText>(R.id.et_userpofile_emergency_sec_ph).setText("+91 80 4000 4404")
            SignedIn.touch(edit()!!, "Done")
            // Both the new contact and the existing one must show, so the save added a contact and
            // did not replace the list.
            waitFor("the new contact on the profile") { shows(tab(), "Dev Rao") && shows(tab(), "Kiran Rao") }

            // A fresh profile opened from the same home, so what shows comes from the backend and
            // not from the first screen's state.
            val again = ownProfile(home)
            val reopened = { fragment(again, UserProfileProfileFragment::class.java)?.view }
            waitFor("both contacts after reopening") { shows(reopened(), "Dev Rao") && shows(reopened(), "+91 98450 44044") && shows(reopened(), "Kiran Rao") }
            // Each listed contact carries an edit button that must be drawn.
            SignedIn.assertDrawn(reopened()!!, R.id.img_edit_emergency)
        } finally {
            store.table("profiles").get(101).add("emergencyContacts", saved)
        }
    }

    /** Asha renames her emergency contact, touching its edit button and Done; the row keeps the relationship's word, the backend its key. */
    @Test
    fun editingAnEmergencyContactKeepsItsRelationship() {
        val saved = store.table("profiles").get(101).getAsJsonArray("emergencyContacts").deepCopy()
        try {
            val profile = ownProfile()
            val tab = { fragment(profile, UserProfileProfileFragment::class.java)?.view }
            // The row joins the name and the relationship label in parentheses.
            waitFor("the contact and its relationship") { shows(tab(), "Kiran Rao (Sibling)") }
            // Finds an edit button by id from the tab; with one stored contact, it is that
            // contact's button.
            SignedIn.touch(tab()!!.findViewById<View>(R.id.img_edit_emergency))
            val edit = { fragment(profile, EditEmergencyContactDialogFragment::class.java)?.view }
            waitFor("the contact's form with the relationships offered") {
                // Waits until both the relationship text and its adapter are in place before the
                // name is changed.
                edit()?.findViewById<AutoCompleteTextView>(R.id.actv_emergency_relationship)?.let { it.text.toString() == "Sibling" && it.adapter != null } == true
            }
            edit()!!.findViewById<EditText>(R.id.et_userpofile_emergency_name).setText("Kiran S. Rao")
            SignedIn.touch(edit()!!, "Done")
            waitFor("the renamed contact with its relationship") { shows(tab(), "Kiran S. Rao (Sibling)") }
            // Index 0 is the contact that was edited; its relationship is stored as an object
            // whose key is checked.
            val relationship = store.table("profiles").get(101).getAsJsonArray("emergencyContacts")[0].asJsonObject.getAsJsonObject("relationship")
            assertEquals("SIBLING", Json.str(relationship, "key"))
        } finally {
            store.table("profiles").get(101).add("emergencyContacts", saved)
        }
    }

    /** Done on an empty emergency contact form asks for a name in words; once Asha types one, the name stays and the request goes. */
    @Test
    fun aTypedContactNameStaysAndIsNoLongerAskedFor() {
        val profile = ownProfile()
        val tab = { fragment(profile, UserProfileProfileFragment::class.java)?.view }
        waitFor("the add contact button") { tab()?.findViewById<View>(R.id.img_emergency_detail_add)?.visibility == View.VISIBLE }
        SignedIn.touch(tab()!!.findViewById<View>(R.id.img_emergency_detail_add))
        val edit = { fragment(profile, EditEmergencyContactDialogFragment::class.java)?.view }
        waitFor("the emergency contact form") { edit() != null }
        // Done with every field blank, to bring up the name request.
        SignedIn.touch(edit()!!, "Done")
        waitFor("the name asked for") { shows(edit(), "Enter a name") }
        edit()!!.findViewById<EditText>(R.id.et_userpofile_emergency_name).setText("Dev Rao")
        SignedIn.touch(edit()!!, "Done")
        // The request must be gone and the typed name kept in the field, not cleared by the second
        // Done.
        waitFor("the typed name without its request") { shows(edit(), "Dev Rao") && !shows(edit(), "Enter a name") }
    }

    /** Asha adds a visa, uploads its copy and removes it before touching Done; the saved visa offers no copy to download. */
    @Test
    fun aVisaCopyRemovedBeforeSavingIsNotSaved() {
        // Registers the test file provider under the authority used by the content Uri below, so
        // the picked file can be resolved.
        Robolectric.setupContentProvider(TalentJobsTest.PickedFiles::class.java, "com.elvavel.test.files")
        // Grants the storage read permission to the app under test before the upload is started.
        shadowOf(SignedIn.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The profile may have no "visas" array, so the snapshot is nullable; the finally block
        // removes the key in that case instead of writing null.
        val saved = store.table("profiles").get(101).getAsJsonArray("visas")?.deepCopy()
        try {
            val profile = ownProfile()
            val tab = { fragment(profile, UserProfileProfileFragment::class.java)?.view }
            waitFor("the add visa button") { tab()?.findViewById<View>(R.id.img_visa_detail_add)?.visibility == View.VISIBLE }
            SignedIn.touch(tab()!!.findViewById<View>(R.id.img_visa_detail_add))
            val edit = { fragment(profile, EditVisaInfoDialogFragment::class.java)?.view }
            waitFor("the visa form") { shows(edit(), "Upload a copy") }
            edit()!!.findViewById<EditText>(R.id.et_userpofile_visa_name).setText("Schengen")
            // A validity one year ahead, so the date is in the future.
            SignedIn.pickDate(edit()!!.findViewById<View>(R.id.visa_validity_date_picker).findViewById(R.id.et_select_date), LocalDate.now().plusYears(1))
            SignedIn.touch(edit()!!, "Upload a copy")
            // Answers the screen the upload started with RESULT_OK and an Intent carrying the
            // file's content Uri, as a file picker would.
            shadowOf(profile).receiveResult(SignedIn.nextScreen(profile), Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.elvavel.test.files/tara-nair.pdf")))
            waitFor("the uploaded copy") { shows(edit(), "tara-nair.pdf") }
            // Removes the uploaded copy before Done, so the saved visa should have no attachment.
            SignedIn.touch(edit()!!, "Remove")
            SignedIn.touch(edit()!!, "Done")
            waitFor("the visa on the profile") { shows(tab(), "Schengen") }
            val row = tab()!!.findViewById<View>(R.id.rv_visa_detail)
            // The download icon stays hidden for a visa that has no copy.
            assertEquals(View.GONE, row.findViewById<View>(R.id.img_download_visa).visibility)
            // The new visa is taken as the last entry of the array.
            val visa = store.table("profiles").get(101).getAsJsonArray("visas").last().asJsonObject
            // Treats a missing attachment, a missing url and a JSON null url alike as "no copy
            // saved".
            assertEquals(null, visa.getAsJsonObject("attachment")?.get("url")?.takeUnless { it.isJsonNull })
        } finally {
            if (saved == null) store.table("profiles").get(101).remove("visas") else store.table("profiles").get(101).add("visas", saved)
        }
    }

    /** Kiran opens his professional form (job, project, manager and tag fields shown), picks his job function from the offered ones; the profile shows it after reopening. */
    @Test
    fun jobFunctionIsPickedFromTheOfferedOnes() {
        // Snapshots user 104's professional object, since this test signs in as that user.
        val saved = store.table("profiles").get(104).getAsJsonObject("professional").deepCopy()
        try {
            // his password as the store holds it now (the session tests reset it)
            val home = SignedIn.home("kiran@bluebell.example", store.userByEmail("kiran@bluebell.example").password)
            val profile = ownProfile(home)
            val tab = { fragment(profile, UserProfileProfileFragment::class.java)?.view }
            waitFor("the professional info's edit button") { tab()?.findViewById<View>(R.id.img_edit_professional_info)?.visibility == View.VISIBLE }
            // Clicks the edit button directly with performClick instead of going through
            // SignedIn.touch.
            tab()!!.findViewById<View>(R.id.img_edit_professional_info).performClick()
            val edit = { fragment(profile, EditProfessionalInfoDialogFragment::class.java)?.view }
            waitFor("the professional info form") { edit()?.findViewById<EditText>(R.id.et_userpofile_about_me)?.text?.toString() == "I look after onboarding." }
            val form = edit()!!
            // These four frames must each be VISIBLE for this user before a job function is
            // picked.
            for (field in listOf(R.id.fl_current_project, R.id.fl_project_role, R.id.fl_project_mamager, R.id.frame_userprofile_skills)) {
                assertEquals(View.VISIBLE, form.findViewById<View>(field).visibility)
            }
            // pick takes the typed CustomArrayAdapterAutoCompleteSpinner, with no text typed
            // (null), and chooses "Design".
            pick(form.findViewById<CustomArrayAdapterAutoCompleteSpinner<Any>>(R.id.actv_userprofile_job_function), null, "Design")
            SignedIn.touch(form, "Done")
            waitFor("the new job function on the profile") { tab()?.findViewById<TextView>(R.id.tv_job_function_value)?.text?.toString() == "Design" }

            // Reopens from the same home to show that the job function came back from the store,
            // not just from the edited screen.
            val again = ownProfile(home)
            waitFor("the job function after reopening") {
                fragment(again, UserProfileProfileFragment::class.java)?.view?.findViewById<TextView>(R.id.tv_job_function_value)?.text?.toString() == "Design"
            }
        } finally {
            store.table("profiles").get(104).add("professional", saved)
        }
    }

    /** Touches the tab titled [title] of [profile] once it shows, and lets its page slide in. */
    private fun touchTab(profile: UserProfileActivity, title: String) {
        val tabs = profile.findViewById<View>(R.id.profile_tab_layout)
        // Waits until the tab strip shows the title, since tabs can be added after the profile
        // loads.
        waitFor("the profile's $title tab") { shows(tabs, title) }
        SignedIn.touch(tabs, title)
        // Lets the window settle so the new page has slid in before anything on it is measured or
        // touched.
        SignedIn.settle(profile.window.decorView)
    }

    /** Touches [field] (typing [typed] there, when given), then [choice] among the suggestions it drops down. */
    private fun choose(field: AutoCompleteTextView, typed: String?, choice: String) {
        SignedIn.touch(field)
        // Types only when typed is not null; with null the field keeps its text and the full list
        // is offered.
        typed?.let { field.setText(it) }
        // A lambda, so the drop-down is looked up again on each check; it may not exist until
        // suggestions arrive.
        val suggestions = { SignedIn.dropDown(field) }
        waitFor("$choice among the suggestions") {
            // dropped down once they come, as the focused window of a device does
            if (!field.isPopupShowing && (field.adapter?.count ?: 0) > 0) field.showDropDown()
            shows(suggestions(), choice)
        }
        // Touches the chosen entry inside the drop-down, not the field.
        SignedIn.touch(suggestions()!!, choice)
    }

    /** Fails unless [view] shows whole inside its window: laid out, not cut by what holds it, its words on one line. */
    private fun assertWhole(view: View) {
        // Gets the part of the view visible on screen in window coordinates.
        val seen = Rect()
        // getGlobalVisibleRect is false when nothing is visible, and the size comparison catches
        // partial clipping: a 200 by 48 view cut to 200 by 30 fails on height. Views that are not
        // TextViews count as one line.
        assertTrue("$view is not shown whole", view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(seen)
                && seen.width() == view.width && seen.height() == view.height && ((view as? TextView)?.lineCount ?: 1) == 1)
    }

    /** Meera (People Operations) opens Asha's profile from the directory and touches its Finance tab; the profile and the tab's view. */
    private fun ashasFinanceAsMeera(): Pair<UserProfileActivity, () -> View?> {
        val people = directory("meera@bluebell.example", "meera-pass-1")
        // Narrows the directory to one team before the row is opened.
        pickTeam(people, "Product Design")
        val profile = profileFromRow(people, "Asha Rao")
        touchTab(profile, profile.getString(R.string.userprofile_tab_finance))
        val finance = { fragment(profile, UserProfileFinanceFragment::class.java)?.view }
        // isShown needs the view and all its parents visible, so this waits for the Finance page
        // itself to be on screen.
        waitFor("Revise salary") { finance()?.findViewById<View>(R.id.tv_revise_salary)?.isShown == true }
        // Settles the window before returning, so callers can measure views straight away.
        SignedIn.settle(profile.window.decorView)
        // Returns the lambda with the activity, so callers look up the Finance fragment's view
        // afresh.
        return profile to finance
    }

    /** Asha edits her work experience by touch, picking a company and then Chennai; both are saved and her background tab shows them. */
    @Test
    fun aWorkExperienceKeepsItsCompanyAndLocation() {
        val saved = store.table("profiles").get(101).getAsJsonArray("workExperience").deepCopy()
        try {
            val profile = ownProfile()
            touchTab(profile, profile.getString(R.string.userprofile_tab_background))
            val background = { fragment(profile, UserProfileBackgroundFragment::class.java)?.view }
            // isShown rather than VISIBLE, because the background page must actually be on screen
            // before its button is touched.
            waitFor("the work experience's edit button") { background()?.findViewById<View>(R.id.img_edit_work_item)?.isShown == true }
            SignedIn.touch(background()!!.findViewById<View>(R.id.img_edit_work_item))
            val form = { fragment(profile, EditWorkInfoDialogFragment::class.java)?.view }
            waitFor("the work experience form") { form() != null }
            // Company and location each hold an actv_project_manager field, told apart by their
            // frames; a partial text is typed to bring up matching suggestions.
            choose(form()!!.findViewById<View>(R.id.fl_userprofile_company).findViewById(R.id.actv_project_manager), "Thread", "Threadline Retail")
            choose(form()!!.findViewById<View>(R.id.fl_userprofile_location).findViewById(R.id.actv_project_manager), "Chen", "Chennai, India")
            SignedIn.touch(form()!!, "Done")
            waitFor("the company and the location on the tab") { shows(background(), "Threadline Retail") && shows(background(), "Chennai, India") }
            val item = store.table("profiles").get(101).getAsJsonArray("workExperience")[0].asJsonObject
            // The company's name is stored under company.company.
            assertEquals("Threadline Retail", Json.str(item.getAsJsonObject("company"), "company"))
            // The location is stored as location.countryCity.
            assertEquals("Chennai, India", Json.str(item.getAsJsonObject("location"), "countryCity"))
        } finally {
            store.table("profiles").get(101).add("workExperience", saved)
        }
    }

    /** On Asha's Finance tab Meera finds "Revise salary" whole, and adds a dependent, touching the relationship she picks; the tab lists it. */
    @Test
    fun aDependentIsAddedOnTheFinanceTab() {
        // Kept is made before any change and its restore() runs in finally, covering the insurance
        // data this test adds to.
        val kept = SignedIn.Kept("insurance")
        try {
            val (profile, finance) = ashasFinanceAsMeera()
            // The button's words must fit unclipped and on one line.
            assertWhole(finance()!!.findViewById(R.id.tv_revise_salary))
            SignedIn.touch(finance()!!.findViewById<View>(R.id.img_dependent_details_add))
            val form = { fragment(profile, EditInsuranceDependentDetailsDialogFragment::class.java)?.view }
            waitFor("the dependent form") { form() != null }
            form()!!.findViewById<EditText>(R.id.et_dependent_name_value).setText("Lata Rao")
            assertWhole(form()!!.findViewById(R.id.tv_relationship_key))
            choose(form()!!.findViewById(R.id.relationshipSpinner), null, "Parent")
            // A fixed past date, so it always passes the form's date checks.
            SignedIn.pickDate(form()!!.findViewById<View>(R.id.datePicker).findViewById(R.id.et_select_date), LocalDate.of(1994, 5, 2))
            SignedIn.touch(form()!!, "Done")
            waitFor("the dependent on the tab") { shows(finance(), "Lata Rao") }
            // The dependent's relationship is stored as the label "Parent", read from the last
            // entry of the dependents array.
            assertEquals("Parent", Json.str(store.table("insurance").get(101).getAsJsonArray("dependents").last().asJsonObject, "relationship"))
        } finally {
            kept.restore()
        }
    }

    /** The salary-revision and payout histories Meera opens from Asha's Finance tab show their floating button whole, with its word. */
    @Test
    fun financeHistoriesShowTheirFloatingButtonWhole() {
        val (profile, finance) = ashasFinanceAsMeera()
        // Each pair is a link on the Finance tab and a row that must show in the history it opens.
        for ((link, row) in listOf("Salary revision history" to "1,440,000 INR", "Payout history" to "50,000 INR")) {
            SignedIn.touch(finance()!!, link)
            // Opens the activity started from the profile, so the history's window can be
            // inspected.
            val history = SignedIn.open(UserProfileFinanceHistoryHomeActivity::class.java, SignedIn.nextScreen(profile))
            waitFor("the history's rows") { shows(history, row) }
            // single() fails unless the history window holds exactly one floating action button.
            val button = SignedIn.viewsOf(history.window.decorView, FloatingActionButton::class.java).single()
            assertEquals(history.getString(R.string.fab_show_actions), button.contentDescription)
            assertWhole(button)
            // Finds the toolbar's back control by its content description, since it has no id of
            // its own to look up here.
            val back = ArrayList<View>().also { history.findViewById<View>(R.id.toolbar).findViewsWithText(it, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
            // Going back returns to the Finance tab, so the next link in the list can be touched.
            SignedIn.touch(back.single())
        }
    }
}
