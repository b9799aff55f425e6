package com.elvavel.app.talent

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.elvavel.app.engage.Screens.openRow
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.features.jobs.view.activity.JobsHomeActivity
import com.elvavel.app.features.learn.view.activity.CourseDetailActivity
import com.elvavel.app.features.learn.view.activity.CourseFilterActivity
import com.elvavel.app.features.learn.view.activity.CourseModuleDetailActivity
import com.elvavel.app.features.learn.view.activity.CourseModuleListActivity
import com.elvavel.app.features.learn.view.activity.LearnHomeActivity
import com.elvavel.app.features.learn.view.fragment.CourseCatalogueFragment
import com.elvavel.app.features.learn.view.fragment.MyCourseFragment
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.features.recruit.view.activity.AttachmentViewerActivity
import com.elvavel.app.features.recruit.view.activity.EvaluationHistoryActivity
import com.elvavel.app.features.recruit.view.activity.InterviewDetailActivity
import com.elvavel.app.features.recruit.view.activity.RecruitCommentActivity
import com.elvavel.app.features.recruit.view.activity.RecruitHomeActivity
import com.elvavel.app.features.referral.view.activity.MyReferralsHomeActivity
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.elvavel.robolectric.ShadowPdfProcessor
import org.robolectric.shadows.ShadowDialog
import com.elvavel.app.SignedIn.texts
import com.elvavel.app.SignedIn.shows

/**
 * Recruiting, jobs, referrals and learning as the seeded users do them, each from
 * the user's home and drawer: Ravi screens and interviews candidates, Asha browses jobs, refers
 * candidates and takes courses. Resumes show in the app's viewer through the device's PDF
 * renderer (its stand-in, ShadowPdfProcessor).
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [ShadowPdfProcessor::class])
class TalentJobsTest {

    private fun toolbarIn(view: View): Toolbar? {
        if (view is Toolbar) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) toolbarIn(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Lets the app's background work and main-thread work run for [millis]. */
    private fun settle(millis: Long) {
        val until = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < until) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun ravisHome() = SignedIn.home("ravi@bluebell.example", "ravi-pass-1")

    /** Waits until the candidate card on [detail] shows no blank text row. */
    private fun noBlankRows(detail: Activity) {
        val card = detail.findViewById<View>(R.id.container_interview_detail)
        SignedIn.waitFor("no blank rows on the card") { SignedIn.viewsOf(card, TextView::class.java).none { it.isShown && it.text.isBlank() } }
    }

    /** Touches the row of [screen] that reads just [text] (waiting for it) and opens the screen the app starts for it. */
    private fun <T : Activity> touchRow(screen: Activity, text: String): T {
        var words: TextView? = null
        SignedIn.waitFor("\"$text\" on ${screen.javaClass.simpleName}") {
            words = SignedIn.viewsWith(screen.window.decorView, text).firstOrNull { it.text.toString() == text }
            words != null
        }
        SignedIn.touch(words!!)
        return SignedIn.follow(SignedIn.nextScreen(screen))
    }

    /**
     * The resume viewer that touching "View resume" under [root] opens from [screen], once it shows the resume's
     * pages: the file the stand-in keeps for the link (a data-processor path with its token), drawn page by page.
     */
    private fun viewResume(screen: Activity, root: View = screen.window.decorView): AttachmentViewerActivity {
        SignedIn.touch(root, screen.getString(R.string.recruit_view_resume))
        val viewer = SignedIn.follow<AttachmentViewerActivity>(SignedIn.nextScreen(screen))
        val pages = viewer.findViewById<ViewGroup>(R.id.attachment_pdfView).getChildAt(0) as ViewGroup
        SignedIn.waitFor("the resume's page") { pages.childCount == 1 && pages.getChildAt(0).isShown }
        assertFalse(viewer.findViewById<View>(R.id.layout_empty_attachment_view).isShown)
        return viewer
    }

    /** Ravi's screening to-dos, from his drawer's recruiting items. */
    private fun screening(): RecruitHomeActivity = SignedIn.fromDrawer(ravisHome(), R.id.nav_applications, R.id.recruit_screening)

    /** The row of [name] in the list shown on [screen], once it shows. */
    private fun rowFor(screen: Activity, name: String): View {
        SignedIn.waitFor("$name in the list") { shows(screen, name) }
        var row: View = com.elvavel.app.engage.Screens.textView(screen.window.decorView, name)!!
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        return row
    }

    private fun referrals(): MyReferralsHomeActivity = SignedIn.fromDrawer(SignedIn.home(), R.id.nav_referral)

    private fun learn(): LearnHomeActivity = SignedIn.fromDrawer(SignedIn.home(), R.id.nav_learn)

    /**
     * Ravi's screening to-dos list the applications awaiting his screening; the words "View resume" on
     * Kiran's row open his resume.
     */
    @Test
    fun screeningToDosShowTheCandidatesToScreen() {
        val home = screening()
        val kiran = rowFor(home, "Kiran Shah")
        assertTrue(shows(home, home.getString(R.string.not_scored)))
        assertFalse(shows(home, home.getString(R.string.help_email_logs)))
        assertEquals(listOf("View resume", "Reject", "Shortlist"), texts(kiran.findViewById(R.id.ll_interview_actions)))
        viewResume(home, kiran)
    }

    /** A resume kept at a full web address, its host name with dots, opens as its PDF from "View resume" too. */
    @Test
    fun aResumeAtAFullWebAddressOpensAsItsPdf() {
        val resume = Backend.store().table("applications").get(601).getAsJsonObject("resume")
        resume.addProperty("url", "https://files.bluebell.example/" + Json.str(resume, "url"))
        val home = screening()
        viewResume(home, rowFor(home, "Kiran Shah"))
    }

    /**
     * Ravi shortlists a candidate from the interview detail (its Reject and Shortlist shown
     * while he awaits screening, no blank rows on its card); the application moves on, and screening's History
     * lists it, its detail with its resume but no screening buttons.
     */
    @Test
    fun shortlistingACandidateMovesTheApplication() {
        val detail = touchRow<InterviewDetailActivity>(screening(), "Kiran Shah")
        val resume = detail.getString(R.string.recruit_view_resume)
        val screeningButtons = listOf(detail.getString(R.string.recruit_reject), detail.getString(R.string.recruit_shortlist))
        SignedIn.waitFor("the candidate's detail") { shows(detail, "Kiran Shah") && shows(detail, resume) }
        assertTrue(texts(detail.window.decorView).containsAll(screeningButtons))
        SignedIn.assertDrawn(detail.window.decorView, R.id.img_interview_detail_email)
        // Kiran has no LinkedIn profile or interview link: their rows take no room.
        assertEquals(listOf(0, 0), listOf(R.id.tv_interview_detail_linkedin, R.id.tv_interview_detail_interviewLink).map { (detail.findViewById<View>(it).parent as View).height })
        // Nor is he on hold, with experience or a referrer: once the chat's words load, the card shows no blank rows.
        noBlankRows(detail)
        viewResume(detail)
        SignedIn.touch(detail, detail.getString(R.string.recruit_shortlist))
        SignedIn.waitFor("the shortlist dialog") { ShadowDialog.getLatestDialog() is MaterialDialog }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val reason = dialog.findViewById<TextView>(R.id.et_comment)
        assertEquals("Add a comment (optional)", reason.hint)
        reason.text = "Strong portfolio"
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        val app = Backend.store().table("applications").get(601)
        SignedIn.waitFor("the application to be screened") { Json.str(app, "state") == "SCREENED" }
        assertEquals(listOf(102L, "Strong portfolio"), listOf(Json.lng(app, "screenedBy"), Json.str(app, "screeningComment")))
        val again = screening()
        again.findViewById<com.google.android.material.tabs.TabLayout>(R.id.recruit_tab_layout).getTabAt(1)!!.select()
        SignedIn.waitFor("Kiran under History") { shows(again, "Kiran Shah") }
        assertFalse(shows(again, again.getString(R.string.recruit_screening_no_history_found)))
        val screened = openRow<InterviewDetailActivity>(again, "Kiran Shah")
        SignedIn.waitFor("the screened candidate's detail") { shows(screened, resume) }
        assertFalse(texts(screened.window.decorView).any { it in screeningButtons })
    }

    private fun interviews(): RecruitHomeActivity = SignedIn.fromDrawer(ravisHome(), R.id.nav_applications, R.id.recruit_interviewing)

    private fun nilasInterview(interviews: RecruitHomeActivity = interviews()): InterviewDetailActivity {
        val detail = touchRow<InterviewDetailActivity>(interviews, "Nila Bose")
        SignedIn.waitFor("the candidate's detail") { shows(detail, "Nila Bose") }
        return detail
    }

    /** The score a test made on the stand-in. */
    private var score: com.google.gson.JsonObject? = null

    @After
    fun scoreGone() {
        score?.let { Backend.store().table("scores").remove(Json.lng(it, "id")) }
    }

    private val kept = SignedIn.Kept("applications", "courses", "enrolments", "resource_progress", "module_progress", "assessment_attempts", "jobs")

    /** The application screened, the course progress and the referral the tests make, as seeded again for the tests after them. */
    @After
    fun asFound() = kept.restore()

    /**
     * Ravi, an interviewer of Nila's round (her detail naming who referred her), scores her
     * on the interview's score sheet (the competencies and the overall score, each read on its own label,
     * pros, comments, qualified); his report then shows in her evaluation history, reached from her row
     * under the interviews' history tab (its count 1), with the competency's score on the sheet's scale.
     */
    @Test
    fun anInterviewScoreShowsInTheEvaluationHistory() {
        val detail = nilasInterview()
        SignedIn.waitFor("Nila's contacts") { shows(detail, "meet.example/701") }
        assertTrue(texts(detail.window.decorView).containsAll(listOf("9800000002", "nila.bose@mail.example", "linkedin.com/in/nila-bose")))
        val referrer = detail.findViewById<TextView>(R.id.tv_referred_by)
        assertEquals(listOf(true, "Meera Iyer"), listOf(referrer.isShown, referrer.text.toString()))
        val pictures = intArrayOf(R.id.img_phone, R.id.img_interview_detail_email, R.id.img_interview_detail_linkedin, R.id.img_interview_detail_interviewLink)
        SignedIn.assertDrawn(detail.window.decorView, *pictures)
        assertEquals(listOf("Phone", "Email", "LinkedIn profile", "Interview link"), pictures.map { detail.findViewById<View>(it).contentDescription })
        SignedIn.waitFor("the score button") { detail.findViewById<View>(R.id.btn_score).isShown }
        SignedIn.touch(detail, detail.getString(R.string.recruit_score))
        var sheet: DialogFragment? = null
        SignedIn.waitFor("the competencies to score") {
            sheet = detail.supportFragmentManager.findFragmentByTag("InterviewScoreDialogFragment") as DialogFragment?
            sheet?.view?.let { shows(it, "Design sense") } == true
        }
        val form = sheet!!.requireView()
        val competencies = form.findViewById<ViewGroup>(R.id.rv_applicant_competency)
        competencies.getChildAt(0).findViewById<android.widget.SeekBar>(R.id.seek_bar_competency).progress = 9
        competencies.getChildAt(1).findViewById<android.widget.SeekBar>(R.id.seek_bar_competency).progress = 6
        form.findViewById<android.widget.SeekBar>(R.id.seekbar_overall_score).progress = 8
        val skip = detail.getString(R.string.interview_score_skip)
        assertEquals(listOf(listOf(skip, "4.5 / 5.0", "Design sense"), listOf(skip, "3.0 / 5.0", "Communication")),
                (0 until competencies.childCount).map { texts(competencies.getChildAt(it)) })
        val shown = texts(form)
        assertEquals("4.0 / 5.0", shown[shown.indexOf(detail.getString(R.string.interview_score_overall)) + 1])
        form.findViewById<TextView>(R.id.et_pros).text = "Sharp eye for colour"
        form.findViewById<TextView>(R.id.et_comments).text = "Ready for the studio"
        form.findViewById<View>(R.id.container_action_btn_yes).performClick()
        SignedIn.touch(form, "Done")
        val scores = Backend.store().table("scores")
        SignedIn.waitFor("Ravi's score on the backend") { scores.where { Json.lng(it, "interviewerId") == 102L }.isNotEmpty() }
        score = scores.first { Json.lng(it, "interviewerId") == 102L }
        val interviews = interviews()
        val history = interviews.findViewById<com.google.android.material.tabs.TabLayout>(R.id.recruit_tab_layout).getTabAt(1)!!
        history.select()
        SignedIn.waitFor("the history tab's count") { history.customView?.findViewById<TextView>(R.id.tv_custom_tab_count)?.text == "1" }
        val scored = nilasInterview(interviews)
        var next: Intent? = null
        SignedIn.waitFor("the evaluation history") {
            SignedIn.touch(scored, scored.getString(R.string.evaluation_history))
            next = org.robolectric.Shadows.shadowOf(scored).nextStartedActivity
            next != null
        }
        val evaluations = SignedIn.open(EvaluationHistoryActivity::class.java, next!!)
        SignedIn.waitFor("Ravi's report") { shows(evaluations, "Ravi Menon") }
        assertFalse(shows(evaluations, evaluations.getString(R.string.no_evaluation_history)))
        val report = openRow<android.app.Activity>(evaluations, "Ravi Menon")
        SignedIn.waitFor("Ravi's competency score on the sheet's scale") { shows(report, "Design sense") && shows(report, "4.5 / 5.0") && shows(report, "Ready for the studio") }
    }

    private fun assessments(): RecruitHomeActivity = SignedIn.fromDrawer(ravisHome(), R.id.nav_applications, R.id.recruit_assessments)

    /**
     * Ravi scores Omar's assessment 47 out of 60 with a comment on its score sheet (its fields
     * labelled), from the candidate's score button; reopened from the assessments' history, Omar's
     * detail shows the score beside its label. His card says Meera put him on hold, and when.
     */
    @Test
    fun anAssessmentScoreIsKeptAndShown() {
        val detail = touchRow<InterviewDetailActivity>(assessments(), "Omar Ali")
        val button = detail.findViewById<TextView>(R.id.btn_score)
        SignedIn.waitFor("the score button") { button.isShown && button.text == detail.getString(R.string.recruit_score) }
        assertTrue(texts(detail.window.decorView).contains("On hold by Meera Iyer on Nov 20 2026, 10:30 AM"))
        assertFalse(shows(detail, detail.getString(R.string.help_email_logs)))
        // Omar names no current employer: his card shows no blank row.
        noBlankRows(detail)
        button.performClick()
        var sheet: DialogFragment? = null
        SignedIn.waitFor("the score sheet") {
            sheet = detail.supportFragmentManager.findFragmentByTag("AssessmentScoreDialogFragment") as DialogFragment?
            sheet?.view != null
        }
        val form = sheet!!.requireView()
        assertEquals("Score", form.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.score_view).hint)
        assertEquals("Out of", form.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.scale_view).hint)
        form.findViewById<TextView>(R.id.score_val).text = "47"
        form.findViewById<TextView>(R.id.scale_val).text = "60"
        form.findViewById<TextView>(R.id.add_comments_val).text = "Clear reasoning on the case"
        SignedIn.touch(form, "Done")
        val app = Backend.store().table("applications").get(603)
        SignedIn.waitFor("the assessment's score on the backend") { Json.str(app, "state") == "TEST_CLEARED" }
        assertEquals(listOf(47L, 60L, "Clear reasoning on the case"), listOf(Json.lng(app, "testScore"), Json.lng(app, "testScale"), Json.str(app, "testComments")))
        val scored = assessments()
        scored.findViewById<com.google.android.material.tabs.TabLayout>(R.id.recruit_tab_layout).getTabAt(1)!!.select()
        val again = openRow<InterviewDetailActivity>(scored, "Omar Ali")
        SignedIn.waitFor("Omar's test score, labelled") {
            texts(again.window.decorView).zipWithNext().contains(again.getString(R.string.recruit_test_score) to "47.0")
        }
    }

    /** A note Ravi writes on the candidate is kept on the application. */
    @Test
    fun aRecruitCommentIsKept() {
        val detail = nilasInterview()
        var screen: RecruitCommentActivity? = null
        SignedIn.waitFor("the candidate's notes") {
            detail.findViewById<View>(R.id.tvComment).performClick()
            screen = org.robolectric.Shadows.shadowOf(detail).nextStartedActivity?.let { SignedIn.follow<RecruitCommentActivity>(it) }
            screen != null
        }
        SignedIn.waitFor("the comment box") { screen!!.findViewById<View>(R.id.tag_edit_text) != null }
        screen!!.findViewById<TextView>(R.id.tag_edit_text).text = "Strong portfolio"
        SignedIn.waitFor("the send button") { screen!!.findViewById<View>(R.id.comment_input_send_active_img).visibility == View.VISIBLE }
        screen!!.findViewById<View>(R.id.comment_input_send_active_img).performClick()
        val comments = Backend.store().table("task_comments")
        SignedIn.waitFor("the note on the backend") {
            comments.where { Json.str(it, "entityType") == "APPLICATION" && Json.str(it, "text") == "Strong portfolio" }.isNotEmpty()
        }
    }

    /** The open jobs show on the jobs screen; a closed one does not; a job's detail shows its skills, none to remove, and its refer button. */
    @Test
    fun openJobsShowOnTheJobsScreen() {
        val jobs = SignedIn.fromDrawer<JobsHomeActivity>(SignedIn.home(), R.id.nav_jobs)
        SignedIn.waitFor("the open jobs") { shows(jobs, "Senior Textile Designer") && shows(jobs, "HR Generalist") }
        assertFalse(shows(jobs, "Loom Technician"))
        assertTrue(shows(jobs, jobs.getString(R.string.job_ats_fulltime)) && shows(jobs, jobs.getString(R.string.job_ats_parttime)))
        assertFalse(shows(jobs, jobs.getString(R.string.empty_state_jobs)))
        val detail = touchRow<Activity>(jobs, "Senior Textile Designer")
        SignedIn.waitFor("the job's skills") { shows(detail, "Pattern making") && shows(detail, "CAD") }
        assertTrue(shows(detail, detail.getString(R.string.job_detail_refer)))
        assertFalse(texts(detail.window.decorView).any { it == detail.getString(R.string.remove) || it == detail.getString(R.string.help_email_logs) })
        jobs.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        val filter = SignedIn.follow<Activity>(SignedIn.nextScreen(jobs))
        assertEquals(listOf("Filter", "Team", "Location", "Opening date", "to", "Target date", "to", "Apply", "Clear"),
                texts(filter.window.decorView).filterNot { it.any(Char::isDigit) })
        assertEquals(listOf("Job title", "Employment type", "Fewest openings", "Most openings"),
                listOf(R.id.et_job_name, R.id.actv_job_filter_employment_type, R.id.et_job_filter_opening_min, R.id.et_job_filter_opening_max)
                        .map { filter.findViewById<TextView>(it).hint })
        SignedIn.touch(filter, "Opening date")
        val from = filter.findViewById<TextView>(R.id.et_job_filter_opening__startingdate)
        val shown = from.text.toString()
        SignedIn.pickDate(from, java.time.LocalDate.now().minusDays(40))
        assertFalse(from.text.toString() == shown)
    }

    /**
     * The jobs filtered to part-time stay so when the filter, opened again, is applied as it shows:
     * the list fetched again (a part-time job posted meanwhile shows) counts the two part-time jobs.
     */
    @Test
    fun anEmploymentTypeFilterStaysWhenAppliedAgain() {
        val jobs = SignedIn.fromDrawer<JobsHomeActivity>(SignedIn.home(), R.id.nav_jobs)
        SignedIn.waitFor("the open jobs") { shows(jobs, "Senior Textile Designer") && shows(jobs, "HR Generalist") }
        val partTime = jobs.getString(R.string.job_ats_parttime)
        fun applyFilter(pick: Boolean) {
            jobs.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
            val asked = SignedIn.nextScreen(jobs)
            val filter = SignedIn.follow<Activity>(asked)
            val type = filter.findViewById<AutoCompleteTextView>(R.id.actv_job_filter_employment_type)
            if (pick) {
                SignedIn.touch(type)
                SignedIn.touch(SignedIn.dropDown(type)!!, partTime)
            }
            SignedIn.waitFor("$partTime in the filter") { type.text.toString() == partTime }
            SignedIn.touch(filter, "Apply")
            shadowOf(jobs).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        }
        applyFilter(pick = true)
        SignedIn.waitFor("only the part-time job") { shows(jobs, "HR Generalist") && !shows(jobs, "Senior Textile Designer") }
        val posted = Backend.store().table("jobs")
        posted.insert(posted.get(502)!!.deepCopy().apply { addProperty("id", 504); addProperty("title", "Dye House Supervisor") })
        applyFilter(pick = false)
        SignedIn.waitFor("the part-time job posted meanwhile") { shows(jobs, "Dye House Supervisor") }
        assertEquals(jobs.getString(R.string.title_jobs_home_with_count, "2"), jobs.findViewById<Toolbar>(R.id.toolbar).title.toString())
    }

    /**
     * Asha's referrals show on her referrals screen; its filter names its fields and buttons, and
     * Priya's referral each of its values and its resume button.
     */
    @Test
    fun myReferralsShowTheCandidatesIReferred() {
        val referrals = referrals()
        SignedIn.waitFor("Priya Das in my referrals") { shows(referrals, "Priya Das") }
        SignedIn.waitFor("the count in the title") { shows(referrals, "My referrals (") }
        toolbarIn(referrals.window.decorView)!!.menu.performIdentifierAction(R.id.menu_filter, 0)
        val filter = SignedIn.follow<Activity>(SignedIn.nextScreen(referrals))
        assertEquals(listOf("Filter", "Referred for:", "Referred on", "to", "Apply", "Clear"),
                texts(filter.window.decorView).filterNot { it.any(Char::isDigit) })
        assertEquals(listOf("Name", "Email", "Status"),
                listOf(R.id.etName, R.id.etEmail, R.id.spinnerState).map { filter.findViewById<TextView>(it).hint })
        SignedIn.touch(filter, "Referred on")
        val from = filter.findViewById<TextView>(R.id.etReferredOnStartDate)
        val shown = from.text.toString()
        SignedIn.pickDate(from, java.time.LocalDate.now().minusDays(40))
        assertFalse(from.text.toString() == shown)
        val detail = touchRow<Activity>(referrals, "Priya Das")
        SignedIn.waitFor("Priya's referral") { shows(detail, detail.getString(R.string.recruit_view_resume)) }
        assertEquals(listOf("Referral", "View resume", "Referred for:", "HR Generalist", "Referred on", "Email",
                "priya.das@mail.example", "Priya Das", "Phone", "Applied"), texts(detail.window.decorView).filterNot { it.any(Char::isDigit) })
    }

    /** The document picker's side of a file the user picks: one PDF resume, a page that reads "Tara Nair - resume". */
    class PickedFiles : android.content.ContentProvider() {
        private val resume = pdf("Tara Nair - resume")

        /** A one-page PDF document that reads [text]. */
        private fun pdf(text: String): ByteArray {
            val stream = "BT /F1 18 Tf 40 760 Td ($text) Tj ET"
            val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                    "<< /Length ${stream.length} >>\nstream\n$stream\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
            val out = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
            val xref = out.length
            out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
            return out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toString().toByteArray()
        }
        override fun onCreate() = true
        override fun getType(uri: android.net.Uri) = "application/pdf"
        override fun query(uri: android.net.Uri, projection: Array<out String>?, selection: String?,
                           selectionArgs: Array<out String>?, sortOrder: String?): android.database.Cursor =
                android.database.MatrixCursor(arrayOf(android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE))
                        .apply { addRow(arrayOf<Any>("tara-nair.pdf", resume.size.toLong())) }
        override fun openFile(uri: android.net.Uri, mode: String): android.os.ParcelFileDescriptor {
            val file = java.io.File.createTempFile("tara", ".pdf").apply { writeBytes(resume) }
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY)
        }
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?) = null
        override fun delete(uri: android.net.Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?,
                            selectionArgs: Array<out String>?) = 0
    }

    private fun openReferralForm(referrals: MyReferralsHomeActivity): DialogFragment {
        referrals.findViewById<View>(R.id.createButton).performClick()
        var dialog: DialogFragment? = null
        // The form's toolbar gets its done action once the relations are loaded.
        SignedIn.waitFor("the referral form") {
            dialog = referrals.supportFragmentManager.findFragmentByTag("CreateReferralDialogFragment") as DialogFragment?
            dialog?.view?.let { toolbarIn(it)?.menu?.findItem(R.id.done) } != null
        }
        return dialog!!
    }

    /**
     * A candidate Asha refers for no job she knows, with a resume and how she knows them (picked by its
     * words), is kept and shows in her referrals; put up for screening, her card and her row in Ravi's screening (and,
     * once he shortlists her there, in its History) name no job applied for.
     */
    @Test
    fun aReferralMadeShowsInMyReferrals() {
        val referrals = referrals()
        org.robolectric.Robolectric.setupContentProvider(PickedFiles::class.java, "com.elvavel.test.files")
        val dialog = openReferralForm(referrals)
        val form = dialog.requireView()
        val relation = form.findViewById<android.widget.AutoCompleteTextView>(R.id.act_relation_input)
        // The form's fields are shown (and listened to) once the relations are loaded.
        SignedIn.waitFor("the relations") { relation.adapter != null && relation.adapter.count > 0 }
        form.findViewById<TextView>(R.id.et_referral_create_name).text = "Tara Nair"
        form.findViewById<TextView>(R.id.et_referral_create_email).text = "tara.nair@mail.example"
        SignedIn.touch(form, referrals.getString(R.string.referral_job_not_known))
        SignedIn.touch(relation)
        assertTrue(relation.isPopupShowing)
        val offered = SignedIn.dropDown(relation)!!
        SignedIn.waitFor("the relations offered") { texts(offered).take(2) == listOf("Colleague", "School or college mate") }
        SignedIn.touch(offered, "School or college mate")
        SignedIn.waitFor("the relation picked") { relation.text.toString() == "School or college mate" }
        dialog.onActivityResult(1001, Activity.RESULT_OK,
                Intent().setData(android.net.Uri.parse("content://com.elvavel.test.files/tara-nair.pdf")))
        SignedIn.waitFor("the uploaded resume") { texts(form).any { it.contains("tara-nair.pdf") } }
        settle(1500) // the e-mail check runs 500 ms after typing stops
        SignedIn.touch(form, "Done")
        val apps = Backend.store().table("applications")
        SignedIn.waitFor("the referral on the backend") {
            apps.where { Json.str(it, "email") == "tara.nair@mail.example" && Json.lng(it, "referredBy") == 101L }.isNotEmpty()
        }
        assertEquals("ATS_SCHOOL_COLLEAGUE", Json.str(apps.first { Json.str(it, "email") == "tara.nair@mail.example" }, "referralRelation"))
        SignedIn.waitFor("Tara in my referrals") { shows(referrals, "Tara Nair") }
        val detail = touchRow<Activity>(referrals, "Tara Nair")
        SignedIn.waitFor("Tara's referral") { shows(detail, detail.getString(R.string.recruit_view_resume)) }
        viewResume(detail)
        // The recruiters' web desk (not this app) puts her up for Ravi's screening; her card names no job.
        val tara = apps.first { Json.str(it, "email") == "tara.nair@mail.example" }.apply {
            addProperty("state", "SCREENING_AWAITED"); add("screeners", com.google.gson.JsonArray().apply { add(102) })
        }
        val toScreen = screening()
        val row = rowFor(toScreen, "Tara Nair")
        assertTrue(texts(row).containsAll(listOf("Tara Nair", "Not scored", "Shortlist")))
        assertFalse(shows(row, "Applied for") || shows(row, "null"))
        val card = touchRow<InterviewDetailActivity>(toScreen, "Tara Nair")
        SignedIn.waitFor("Tara's card") { shows(card, card.getString(R.string.recruit_view_resume)) }
        assertFalse(shows(card, "Applied for") || shows(card, "null"))
        val again = screening()
        SignedIn.touch(rowFor(again, "Tara Nair"), "Shortlist")
        SignedIn.waitFor("the shortlist dialog") { ShadowDialog.getLatestDialog() is MaterialDialog }
        SignedIn.touch((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE))
        SignedIn.waitFor("Tara shortlisted") { Json.str(tara, "state") == "SCREENED" }
        val history = screening()
        SignedIn.touch(history, "History")
        val screened = rowFor(history, "Tara Nair")
        assertTrue(texts(screened).containsAll(listOf("Tara Nair", "Scored")))
        assertFalse(shows(screened, "Applied for") || shows(screened, "null"))
    }

    /** The referral form's check: a referral without an e-mail or a resume is held on the form, whose fields say what they hold. */
    @Test
    fun aReferralWithoutEmailOrResumeIsRefused() {
        val referrals = referrals()
        val before = Backend.store().table("applications").size()
        val form = openReferralForm(referrals).requireView()
        assertTrue(texts(form).contains("Job you refer them for"))
        assertEquals(listOf("Salutation", "Candidate's name", "Email", "Phone number", "LinkedIn profile", "How you know them",
                "Search for a job", "Why you refer them"), listOf(R.id.act_salutation_input, R.id.et_referral_create_name, R.id.et_referral_create_email,
                R.id.et_referral_create_phone_number, R.id.et_referral_create_linked_in_url, R.id.act_relation_input,
                R.id.actv_refer_for_jobs, R.id.et_referral_create_reason_for_referral)
                .map { form.findViewById<TextView>(it).let { field -> ((field.parent?.parent as? TextInputLayout)?.hint ?: field.hint).toString() } })
        form.findViewById<TextView>(R.id.et_referral_create_name).text = "Tara Nair"
        SignedIn.touch(form, "Done")
        SignedIn.waitFor("the form's errors") { texts(form).contains(referrals.getString(R.string.referral_error_resume)) }
        assertTrue(texts(form).contains(referrals.getString(R.string.referral_error_email)))
        Thread.sleep(300)
        assertEquals(before, Backend.store().table("applications").size())
    }

    /** The course Asha is enrolled in shows under her courses, below their search field. */
    @Test
    fun myCoursesShowTheCoursesIAmEnrolledIn() {
        val learn = learn()
        SignedIn.waitFor("Asha's course") { shows(learn, "Workplace Safety 2026") }
        val mine = learn.supportFragmentManager.fragments.filterIsInstance<MyCourseFragment>().single().requireView()
        assertEquals(learn.getString(R.string.learn_search_courses), mine.findViewById<TextView>(R.id.et_course_search).hint)
        SignedIn.assertDrawn(mine, R.id.clearSearchImageView)
        assertEquals("Clear search", mine.findViewById<View>(R.id.clearSearchImageView).contentDescription)
    }

    /** A course Asha completed, one of its skills given without a level, shows under her completed courses. */
    @Test
    fun aCompletedCourseShowsUnderCompleted() {
        val courses = Backend.store().table("courses")
        courses.insert(courses.get(901)!!.deepCopy().apply {
            addProperty("id", 921)
            addProperty("instanceName", "First Aid 2026")
            add("skillsAcquired", com.google.gson.JsonArray().apply { add(Json.obj("skillModel", Json.obj("id", 3L, "skillName", "First aid"))) })
        })
        Backend.store().table("enrolments").insert(Json.obj("userId", 101L, "courseId", 90L, "instanceId", 921L, "status", "COMPLETED",
                "enrolledOn", "2026-12-01T00:00:00.000+0000", "startedOn", "2026-12-02T00:00:00.000+0000", "endedOn", "2026-12-03T00:00:00.000+0000"))
        val learn = learn()
        val mine = learn.supportFragmentManager.fragments.filterIsInstance<MyCourseFragment>().single().requireView()
        mine.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_my_courses).getTabAt(1)!!.select()
        SignedIn.waitFor("the completed course") { shows(learn, "First Aid 2026") }
    }

    private fun rowOf(view: View, text: String): View? {
        if (view is ViewGroup && view.findViewById<View>(R.id.item_file_complete_status) != null
                && texts(view).contains(text) && view.parent is androidx.recyclerview.widget.RecyclerView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) rowOf(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * The module [name] of the learner's course, as she reaches it: her course's row on the learn screen,
     * the course's continue button (the module list), then the module's row.
     */
    private fun module(learn: LearnHomeActivity, name: String): CourseModuleDetailActivity {
        val course = touchRow<CourseDetailActivity>(learn, "Workplace Safety 2026")
        // Tapped before the course is loaded, the button would start the course (its status unknown)
        // and open the module list once more when that answer comes.
        val proceed = course.getString(R.string.learn_course_continue)
        SignedIn.waitFor("the course loaded") { course.findViewById<TextView>(R.id.tv_create_new).text == proceed }
        val modules = SignedIn.tap<CourseModuleListActivity>(course, R.id.layout_create_new)
        return touchRow(modules, name)
    }

    /**
     * The module's Description, touched, shows what the module is about; finishing the last file of a module
     * and then the module raises the course's progress.
     */
    @Test
    fun finishingAModuleRaisesTheCourseProgress() {
        val home = SignedIn.home()
        val detail = module(SignedIn.fromDrawer(home, R.id.nav_learn), "Fire exits")
        SignedIn.waitFor("the module's files") { rowOf(detail.window.decorView, "Floor plan") != null }
        assertFalse(shows(detail, "Where to go."))
        SignedIn.touch(detail, detail.getString(R.string.learn_module_description))
        assertTrue(shows(detail, "Where to go."))
        val row = rowOf(detail.window.decorView, "Floor plan")!!
        SignedIn.assertDrawn(row, R.id.item_file_download, R.id.item_file_play)
        assertEquals(listOf("Download", "Open"), listOf(R.id.item_file_download, R.id.item_file_play).map { row.findViewById<View>(it).contentDescription })
        rowOf(detail.window.decorView, "Floor plan")!!.findViewById<View>(R.id.item_file_complete_status).performClick()
        val files = Backend.store().table("resource_progress")
        SignedIn.waitFor("the file done on the backend") {
            files.where { Json.lng(it, "userId") == 101L && Json.lng(it, "resourceId") == 90111L && Json.str(it, "status") == "COMPLETED" }.isNotEmpty()
        }
        SignedIn.waitFor("the module finished on the backend") {
            detail.findViewById<View>(R.id.container_next_module).performClick()
            Backend.store().table("module_progress")
                    .where { Json.lng(it, "userId") == 101L && Json.lng(it, "moduleId") == 9011L && Json.str(it, "status") == "COMPLETED" }.isNotEmpty()
        }
        val learn = SignedIn.fromDrawer<LearnHomeActivity>(home, R.id.nav_learn)
        SignedIn.waitFor("the course at 50%") { texts(learn.window.decorView).contains("50%") }
    }

    private fun choose(screen: Activity, option: String) {
        var found: View? = null
        SignedIn.waitFor("the option $option") {
            found = optionView(screen.window.decorView, option)
            found != null
        }
        // a finger on its circle answers, as one on its words does
        SignedIn.touch(found!!.findViewById<View>(R.id.cb_custom_radio_button))
    }

    /** An option of the questionnaire: a checkable row (its radio or check box beside the option's text). */
    private fun optionView(view: View, text: String): View? {
        if (view is android.widget.Checkable && view is ViewGroup && view.isShown && texts(view).contains(text)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) optionView(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Meera, who has finished the course's first module (the list keeps the quiz locked until
     * then), takes the module's assessment, answers both questions right and passes; the
     * questionnaire hands her to the summary, which says she cleared it.
     */
    @Test
    fun answeringTheAssessmentRightPassesIt() {
        val detail = module(SignedIn.fromDrawer(SignedIn.home("meera@bluebell.example", "meera-pass-1"), R.id.nav_learn), "Safety quiz")
        val take = detail.getString(R.string.learn_take_assessment)
        SignedIn.waitFor("the take assessment button") { shows(detail, take) }
        detail.findViewById<View>(R.id.container_next_module).performClick()
        var summary: DialogFragment? = null
        SignedIn.waitFor("the assessment summary") {
            summary = detail.supportFragmentManager.findFragmentByTag("AssessmentSummaryDialogFragment") as DialogFragment?
            summary?.view?.findViewById<View>(R.id.assessmentButton)?.isShown == true
        }
        summary!!.requireView().findViewById<View>(R.id.assessmentButton).performClick()
        val quiz = SignedIn.follow<com.elvavel.app.base.features.qna.view.activity.QnAQuestionnaireActivity>(SignedIn.nextScreen(detail))
        SignedIn.waitFor("the first question") { shows(quiz, "Where do you meet after an evacuation?") }
        choose(quiz, "At the assembly point")
        quiz.findViewById<View>(R.id.container_qna_questionnaire_staging_next).performClick()
        // Every page's question is laid out at once; the pager moves to the second when the first answer is kept.
        SignedIn.waitFor("the second question") {
            quiz.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_qna_questionnaire).currentItem == 1 && shows(quiz, "May you use the lift in a fire?")
        }
        choose(quiz, "No")
        quiz.findViewById<View>(R.id.container_qna_questionnaire_staging_next).performClick()
        val attempts = Backend.store().table("assessment_attempts")
        SignedIn.waitFor("the passed attempt on the backend") {
            attempts.where { Json.lng(it, "userId") == 103L && Json.str(it, "passingStatus") == "PASS" }.isNotEmpty()
        }
        val result = SignedIn.follow<Activity>(SignedIn.nextScreen(quiz))
        SignedIn.waitFor("the passed summary") { shows(result, result.getString(R.string.learn_assessment_test_cleared)) }
        assertFalse(shows(quiz, quiz.getString(R.string.something_went_wrong)))
    }

    /** Enrolling in a catalogue course from its overview enrols Asha. */
    @Test
    fun enrollingInACatalogueCourseEnrolsMe() {
        val learn = learn()
        learn.findViewById<com.google.android.material.tabs.TabLayout>(R.id.common_tab_layout).getTabAt(1)!!.select()
        SignedIn.waitFor("the catalogue") { shows(learn, "Colour Theory") }
        assertFalse(texts(learn.window.decorView).contains(learn.getString(R.string.clear)))
        val detail = openRow<CourseDetailActivity>(learn, "Colour Theory")
        SignedIn.waitFor("the course overview") { shows(detail, "Hue, value and saturation.") }
        SignedIn.touch(detail, detail.getString(R.string.learn_module_description))
        assertFalse(shows(detail, "Hue, value and saturation."))
        SignedIn.touch(detail, detail.getString(R.string.learn_course_start))
        val enrolments = Backend.store().table("enrolments")
        SignedIn.waitFor("the enrolment on the backend") {
            enrolments.where { Json.lng(it, "userId") == 101L && Json.lng(it, "instanceId") == 911L }.isNotEmpty()
        }
    }

    /**
     * The catalogue shows five courses of a category and, under one of six, View all, which
     * lists all six; both screens' search fields say what they search.
     */
    @Test
    fun aCategoryOfSixCoursesOffersViewAll() {
        val courses = Backend.store().table("courses")
        (1..5L).forEach { courses.insert(courses.get(911)!!.deepCopy().apply { addProperty("id", 911 + it); addProperty("instanceName", "Colour Studio $it") }) }
        val learn = learn()
        val viewAll = learn.getString(R.string.learn_view_all)
        learn.findViewById<com.google.android.material.tabs.TabLayout>(R.id.common_tab_layout).getTabAt(1)!!.select()
        val catalogue = learn.supportFragmentManager.fragments.filterIsInstance<CourseCatalogueFragment>().single().requireView()
        SignedIn.waitFor("View all in the catalogue") { texts(catalogue).contains(viewAll) }
        assertEquals(listOf("Safety", "Design", viewAll), texts(catalogue).filter { it in listOf("Safety", "Design", viewAll) })
        val search = learn.getString(R.string.learn_search_courses)
        assertEquals(search, catalogue.findViewById<TextView>(R.id.et_course_search).hint)
        SignedIn.assertDrawn(catalogue, R.id.btn_search_clear)
        assertEquals("Clear search", catalogue.findViewById<View>(R.id.btn_search_clear).contentDescription)
        val design = touchRow<Activity>(learn, viewAll)
        val list = design.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_course_list)
        SignedIn.waitFor("the sixth course, scrolled to") { list.scrollToPosition(5); shows(design, "Colour Studio 5") }
        val field = design.findViewById<TextView>(R.id.et_course_search)
        assertEquals(search, field.hint)
        field.text = "Studio"
        SignedIn.assertDrawn(design.window.decorView, R.id.iv_clear_search)
        assertEquals("Clear search", design.findViewById<View>(R.id.iv_clear_search).contentDescription)
        SignedIn.touch(design.findViewById<View>(R.id.iv_clear_search))
        assertEquals("", field.text.toString())
    }

    /** The course filter, opened from Asha's loaded catalogue. */
    private fun courseFilter(): Pair<LearnHomeActivity, Intent> {
        val learn = learn()
        learn.findViewById<com.google.android.material.tabs.TabLayout>(R.id.common_tab_layout).getTabAt(1)!!.select()
        SignedIn.waitFor("the catalogue") { shows(learn, "Colour Theory Basics") }
        learn.findViewById<Toolbar>(R.id.common_toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        return learn to SignedIn.nextScreen(learn)
    }

    /** The course filter names its fields and its buttons. */
    @Test
    fun theCourseFilterSaysWhatItsFieldsAndButtonsAre() {
        val filter = SignedIn.follow<CourseFilterActivity>(courseFilter().second)
        assertEquals(listOf("Filter", "Category", "Skills", "Apply", "Clear"), texts(filter.window.decorView))
    }

    /** A skill found under Skills shows its name in the suggestion and, picked, on its chip. */
    @Test
    fun theCourseFiltersSkillShowsItsName() {
        val filter = SignedIn.follow<CourseFilterActivity>(courseFilter().second)
        val skills = filter.findViewById<View>(R.id.frame_course_skill_search)
        assertEquals(listOf("Colour theory"), pickFirst(skills, "colo"))
        SignedIn.waitFor("the skill's chip") { texts(skills) == listOf(filter.getString(R.string.remove), "Colour theory") }
    }

    /** Types [typed] in the search field in [frame], picks the first suggestion and answers what it read. */
    private fun pickFirst(frame: View, typed: String): List<String> {
        val field = frame.findViewById<AutoCompleteTextView>(R.id.ac_select_location)
        field.setText(typed)
        SignedIn.waitFor("the suggestions for $typed") { (field.adapter?.count ?: 0) > 0 }
        field.showDropDown()
        val choices = SignedIn.dropDown(field)!!
        val row = field.adapter.getView(0, null, choices)
        choices.performItemClick(row, 0, 0L)
        return texts(row)
    }

    /**
     * The catalogue filtered to the categories Design and Safety shows both results whole in the window;
     * the filter bar's Clear brings back every category with its courses, in the order they had before.
     */
    @Test
    fun clearingTheCourseFilterBringsBackTheCatalogue() {
        val (learn, asked) = courseFilter()
        val filter = SignedIn.follow<CourseFilterActivity>(asked)
        pickFirst(filter.findViewById(R.id.frame_course_category_search), "Des")
        pickFirst(filter.findViewById(R.id.frame_course_category_search), "Saf")
        filter.findViewById<View>(R.id.tvApplyFilter).performClick()
        shadowOf(learn).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        val catalogue = learn.supportFragmentManager.fragments.filterIsInstance<CourseCatalogueFragment>().single().requireView()
        SignedIn.waitFor("the filtered list") { texts(catalogue) == listOf("Clear", "2 results", "Workplace Safety 2026", "Colour Theory Basics") }
        // Both results show whole in the window, the list not scrolled.
        val results = catalogue.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_course_search_list)
        val at = IntArray(2).also { results.getLocationInWindow(it) }
        assertTrue(at[1] + results.height <= learn.window.decorView.height && !results.canScrollVertically(1) && !results.canScrollVertically(-1))
        SignedIn.touch(catalogue, "Clear")
        SignedIn.waitFor("the whole catalogue") {
            texts(catalogue) == listOf("Safety", "Workplace Safety 2026", "Design", "Colour Theory Basics")
        }
    }
}
