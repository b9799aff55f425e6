package com.elvavel.app.base

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import com.elvavel.app.AppController
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.base.features.deepLink.DeepLinkManagerActivity
import com.elvavel.app.base.locale.AppSetUpActivity
import com.elvavel.app.base.usersession.UserSessionFetchActivity
import com.elvavel.app.base.view.activity.ForceUpdateActivity
import com.elvavel.app.base.view.activity.ForgotPasswordActivity
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.elvavel.app.base.view.activity.MaintenanceActivity
import com.elvavel.app.base.view.activity.ResetPasswordActivity
import com.elvavel.app.base.view.activity.SocialLoginActivity
import com.elvavel.app.base.viewmodel.TagViewModel
import com.elvavel.app.features.userprofile.view.activity.WelcomeAboardActivity
import com.elvavel.app.features.userprofile.view.fragment.UserProfileProfileFragment
import com.elvavel.app.people.PeopleScreens
import com.elvavel.app.utils.SessionTokens
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.work.impl.WorkManagerImpl
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.textfield.TextInputLayout
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.elvavel.robolectric.ShadowFirebaseInstanceId
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.Locale

/**
 * SSO login, forgot password, reset password from the e-mailed link, welcome
 * aboard, locale and display strings, forced update and maintenance, silent token
 * refresh.
 */
@RunWith(AppTestRunner::class)
class SessionTest {

    private val app get() = AppController.getInstance()

    @Before
    fun logToTheConsole() {
        ShadowLog.stream = System.out
    }

    private val kept = SignedIn.Kept("profiles", "feed")

    /** Meera's feed as seeded, empty (a task assigned to her elsewhere reaches it), so that her home shows the count tiles. */
    private fun meerasFeedEmpty() = Backend.store().table("feed").where { Json.lng(it, "userId") == 103L }
            .forEach { Backend.store().table("feed").remove(Json.lng(it, "id")!!) }

    /** The passwords the reset and the new hire set, and the new hire's first screen and answers, as seeded again for the tests after them. */
    @After
    fun asSeeded() {
        Backend.store().userByEmail("kiran@bluebell.example").password = "kiran-pass-1"
        Backend.store().userByEmail("neel@bluebell.example").apply { password = "neel-first-1"; landingPage = "RESET_PASSWORD" }
        kept.restore()
    }

    /** Lets the system run the app's scheduled work [name] now, as the job scheduler would. */
    private fun runScheduledWork(name: String) {
        val work = WorkManagerImpl.getInstance(app)
        work.startWork(work.getWorkInfosForUniqueWork(name).get().single().id.toString())
    }

    /** The backend asks this version to update; the next screen the user opens hands over to the update. */
    @Test
    fun aForcedUpdateFromTheBackendTakesTheUserToTheUpdateScreen() {
        val versions = Backend.store().customer(1).supportedVersions
        val before = versions["Android"]
        versions["Android"] = Json.obj("minVersionCode", 200201000, "maxVersionCode", 200201035, "isForced", true)
        try {
            SignedIn.signIn()
            runScheduledWork("FORCE_UPDATE_WORK")
            SignedIn.waitFor("the update check") { app.mForceUpdateHandler.isUpdateRequired() }

            val splash = SignedIn.open(SplashScreenActivity::class.java)
            assertEquals(ForceUpdateActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        } finally {
            versions["Android"] = before
        }
    }

    /** While the backend is under maintenance, signing in shows the maintenance screen. */
    @Test
    fun signingInDuringMaintenanceShowsTheMaintenanceScreen() {
        val maintenance = Backend.store().table("maintenance")
        val row = maintenance.insert(Json.obj("reason", "database upgrade"))
        try {
            SignedIn.startWorkManager()
            val next = SignedIn.nextScreen(SignedIn.submitLogin(SignedIn.EMAIL, SignedIn.PASSWORD))
            assertEquals(MaintenanceActivity::class.java.name, next.component!!.className)
            val screen = SignedIn.open(MaintenanceActivity::class.java, next)
            assertEquals(screen.getString(R.string.maintenance_title),
                    screen.findViewById<TextView>(R.id.tv_maintenance_title).text.toString())
            assertEquals(0L, app.mCustomPreference.getLong("userId"))
        } finally {
            maintenance.remove(Json.lng(row, "id")!!)
        }
    }

    /** A call made with an expired access token is refreshed by TokenAuthenticator and retried. */
    @Test
    fun aCallWithAnExpiredAccessTokenIsRefreshedAndGoesThrough() {
        SignedIn.signIn()
        val expired = SessionTokens.accessToken
        val store = Backend.store()
        val pastExpiry = (store.settings().accessTokenSeconds + 1) * 1000L
        store.advanceClock(pastExpiry)
        // The store's clock is shared by the tests that follow (dates they read would run an hour ahead): it goes back.
        try {
            // The daily force-update check asks for the supported versions with the expired token.
            runScheduledWork("FORCE_UPDATE_WORK")
            SignedIn.waitFor("the supported versions") { app.mCustomPreference.getString("FORCE_UPDATE_KEY").isNotEmpty() }

            assertNotEquals(expired, SessionTokens.accessToken)
            val session = store.sessionByAccessToken(SessionTokens.accessToken)
            assertNotNull("the app keeps the refreshed token", session)
            assertEquals(app.mCustomPreference.getLong("userId"), session!!.userId)
        } finally {
            store.advanceClock(-pastExpiry)
        }
    }

    /** The signed-in token stored twice is kept as two different values (each its own nonce); both read back as the token. */
    @Test
    fun theSameTokenStoredTwiceIsKeptAsTwoValuesThatBothReadBack() {
        SignedIn.signIn()
        val token = SessionTokens.accessToken!!
        val stored = List(2) {
            app.mCoRoutineForEncDec.saveEncrypted(mapOf("accesstoken" to token))
            app.mCustomPreference.getString("accesstoken")
        }
        assertNotEquals(stored[0], stored[1])
        for (value in stored) {
            app.mCustomPreference.putString("accesstoken", value)
            assertEquals(token, app.mCoRoutineForEncDec.getDecrypted("accesstoken"))
        }
    }

    /** What the user's browser does on the provider's sign-in page: fills the form and follows it. */
    private fun signInOnThePage(page: String, email: String, password: String): String {
        val client = OkHttpClient.Builder().followRedirects(false).build()
        val html = client.newCall(okhttp3.Request.Builder().url(page).build()).execute().use { it.body!!.string() }
        fun unescape(s: String) = s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
        val action = unescape(Regex("<form method=\"post\" action=\"([^\"]*)\"").find(html)!!.groupValues[1])
        val redirectUrl = unescape(Regex("name=\"redirectUrl\" value=\"([^\"]*)\"").find(html)!!.groupValues[1])
        val form = FormBody.Builder().add("redirectUrl", redirectUrl).add("email", email).add("password", password).build()
        var next = client.newCall(okhttp3.Request.Builder().url(page.toHttpUrl().resolve(action)!!).post(form).build())
                .execute().use { it.header("Location") }
        while (next != null && next.startsWith("http")) {
            next = client.newCall(okhttp3.Request.Builder().url(next).build()).execute().use { it.header("Location") }
        }
        return next!!
    }

    /** Signing in with Slack on the provider's page opens the session that page made. */
    @Test
    fun signingInWithSlackOpensTheSessionThePageMade() {
        SignedIn.startWorkManager()
        app.mCustomPreference.putBoolean("HAS_FIRST_LAUNCH_OCCURRED", true)
        val login = SignedIn.open(LoginBaseActivity::class.java)
        login.findViewById<View>(R.id.slack).performClick()
        val social = SignedIn.open(SocialLoginActivity::class.java, shadowOf(login).nextStartedActivity)
        val web = social.findViewById<WebView>(R.id.wb_social_login)
        val back = signInOnThePage(shadowOf(web).lastLoadedUrl, "ravi@bluebell.example", "ravi-pass-1")
        assertTrue(back, back.startsWith("exampleapp://"))
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, back)

        val fetch = SignedIn.nextScreen(social)
        assertEquals(UserSessionFetchActivity::class.java.name, fetch.component!!.className)
        val home = SignedIn.nextScreen(SignedIn.open(UserSessionFetchActivity::class.java, fetch))
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        val session = Backend.store().sessionByAccessToken(SessionTokens.accessToken)!!
        assertEquals("SLACK", session.provider)
        assertEquals(102L, app.mCustomPreference.getLong("userId"))
    }

    /** The forgotten password's mailed link resets it once; a mismatched pair is refused. */
    @Test
    fun aForgottenPasswordIsResetThroughTheMailedLinkOnce() {
        val email = "kiran@bluebell.example"
        app.mCustomPreference.putBoolean("HAS_FIRST_LAUNCH_OCCURRED", true)
        val login = SignedIn.open(LoginBaseActivity::class.java)
        login.findViewById<TextView>(R.id.et_login_ph_email_id).text = email
        login.findViewById<View>(R.id.forgot_password_google).performClick()
        val forgot = SignedIn.open(ForgotPasswordActivity::class.java, shadowOf(login).nextStartedActivity)
        assertEquals("Email", forgot.findViewById<TextView>(R.id.et_forgot_password_email).hint?.toString())
        forgot.findViewById<View>(R.id.forgot_password_button).performClick()
        val title = forgot.findViewById<TextView>(R.id.tv_forgot_reset_password_status_title)
        SignedIn.waitFor("the sent notice") { forgot.findViewById<View>(R.id.ll_forgot_password_send_link).visibility == View.GONE }
        assertEquals(forgot.getString(R.string.forgot_password_status_title), title.text.toString())

        // The user opens the mailed link: the app's deep link routes it to the reset screen.
        val link = Backend.store().lastMailTo(email)!!.link
        val deepLink = SignedIn.open(DeepLinkManagerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        val resetIntent = SignedIn.nextScreen(deepLink)
        fun reset(password: String, confirm: String): ResetPasswordActivity {
            val screen = SignedIn.open(ResetPasswordActivity::class.java, resetIntent)
            SignedIn.waitFor("the link check") { screen.findViewById<View>(R.id.pb_reset_password_loader).visibility == View.GONE }
            screen.findViewById<TextView>(R.id.et_reset_password_new_password).text = password
            screen.findViewById<TextView>(R.id.et_reset_password_confirm_password).text = confirm
            screen.findViewById<View>(R.id.btn_reset_password).performClick()
            return screen
        }
        val mismatch = reset("Kiran#2027x", "Kiran#2027y")
        assertEquals(listOf("New password", "Confirm password"), listOf(R.id.et_reset_password_new_password, R.id.et_reset_password_confirm_password)
                .map { mismatch.findViewById<TextView>(it).hint?.toString() })
        assertEquals(mismatch.getString(R.string.password_mismatch),
                mismatch.findViewById<TextInputLayout>(R.id.wrapper_reset_password_confirm_password).error?.toString())

        val done = reset("Kiran#2027x", "Kiran#2027x")
        val status = done.findViewById<TextView>(R.id.tv_forgot_reset_password_status_title)
        SignedIn.waitFor("the reset") { status.text.isNotEmpty() }
        assertEquals(done.getString(R.string.reset_password_status_title), status.text.toString())
        assertEquals("Kiran#2027x", Backend.store().userByEmail(email).password)

        // The same link again is spent: the screen says so instead of showing the form.
        val again = SignedIn.open(ResetPasswordActivity::class.java, resetIntent)
        val expired = again.findViewById<TextView>(R.id.tv_forgot_reset_password_status_title)
        SignedIn.waitFor("the link check") { expired.text.isNotEmpty() }
        assertEquals(again.getString(R.string.link_expired_title), expired.text.toString())
    }

    /** When the device language changes while the app runs, the home shows the customer's words in the new language. */
    @Test
    fun aNewDeviceLanguageShowsTheCustomersWordsInIt() {
        meerasFeedEmpty()
        SignedIn.signIn("meera@bluebell.example", "meera-pass-1")
        val strings = Backend.store().customer(1).displayStrings
        strings["de"] = mapOf("feed_empty_item_team" to "Unsere Webstühle")
        try {
            Locale.setDefault(Locale.GERMANY)
            val splash = SignedIn.open(SplashScreenActivity::class.java)
            val setUp = SignedIn.nextScreen(splash)
            assertEquals(AppSetUpActivity::class.java.name, setUp.component!!.className)
            val home = SignedIn.follow<MainActivity>(SignedIn.nextScreen(SignedIn.open(AppSetUpActivity::class.java, setUp)))
            assertEquals("de", app.mCustomPreference.getString("CURRENT_LOCALE"))
            val tiles = home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_feed_empty_count)
            SignedIn.waitFor("the German word on the team tile") { SignedIn.shows(tiles, "Unsere Webstühle") }
        } finally {
            strings.remove("de")
        }
    }
    /** A display string the customer set for a home text replaces the app's own text on the home. */
    @Test
    fun aCustomersDisplayStringShowsInPlaceOfTheAppsText() {
        meerasFeedEmpty()
        val strings = Backend.store().customer(1).displayStrings
        strings["en-US"] = mapOf("feed_empty_item_team" to "Our looms")
        try {
            val home = SignedIn.home("meera@bluebell.example", "meera-pass-1")
            val tiles = home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_feed_empty_count)
            SignedIn.waitFor("the customer's word on the team tile") { SignedIn.shows(tiles, "Our looms") }
            assertFalse(SignedIn.shows(tiles, app.getString(R.string.feed_empty_item_team)))
        } finally {
            strings.remove("en-US")
        }
    }

    /** A made-up reset code is refused on the reset screen, which says so instead of the form. */
    @Test
    fun aMadeUpResetCodeShowsTheRefusal() {
        val link = "${Backend.BASE_URL}reset-password?resetcode=made-up-code"
        val bridge = SignedIn.open(DeepLinkManagerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        val reset = SignedIn.follow<ResetPasswordActivity>(SignedIn.nextScreen(bridge))
        val refusal = reset.findViewById<View>(R.id.layout_empty_reset_password_view)
        SignedIn.waitFor("the refusal") { refusal.visibility == View.VISIBLE }
        assertTrue(SignedIn.shows(refusal, "This reset link is not valid"))
        assertEquals(View.GONE, reset.findViewById<View>(R.id.sv_reset_password).visibility)
    }

    /** With the refresh token expired too, the home's first call ends the session and goes to login. */
    @Test
    @Config(shadows = [ShadowFirebaseInstanceId::class])
    fun aSessionPastItsRefreshTokenGoesBackToLogin() {
        val landing = SignedIn.signIn()
        val session = Backend.store().sessionByAccessToken(SessionTokens.accessToken)!!
        session.accessExpiresAt = Backend.store().now() - 1
        session.refreshExpiresAt = Backend.store().now() - 1
        val home = SignedIn.follow<MainActivity>(landing)
        assertEquals(LoginBaseActivity::class.java.name, SignedIn.nextScreen(home).component!!.className)
        assertEquals(0L, app.mCustomPreference.getLong("userId"))
        SignedIn.waitFor("the feed's error") { home.findViewById<View>(R.id.layout_empty_feed_view_for_error).visibility == View.VISIBLE }
    }

    /** A strong password typed over at once with a weak one is refused as the weak one it now is; no password is set. */
    @Test
    fun aWeakPasswordTypedOverAStrongOneIsRefused() {
        val welcome = SignedIn.open(WelcomeAboardActivity::class.java, SignedIn.signIn("neel@bluebell.example", "neel-first-1"))
        val password = welcome.findViewById<TextView>(R.id.et_reset_password_new_password)
        password.text = "Neel#Pass2026"
        password.text = "neelshah"
        welcome.findViewById<TextView>(R.id.et_reset_password_confirm_password).text = "neelshah"
        SignedIn.touch(welcome, "Set password")
        assertEquals("Enter a valid password", welcome.findViewById<TextInputLayout>(R.id.wrapper_reset_password_new_password).error?.toString())
        assertEquals("neel-first-1", Backend.store().userByEmail("neel@bluebell.example").password)
    }

    /** A new hire first sets a password, then tells about themselves and lands on home, one step at a time; his profile shows what he told. */
    @Test
    fun aNewHireSetsAPasswordThenTellsAboutThemselves() {
        val next = SignedIn.signIn("neel@bluebell.example", "neel-first-1")
        assertEquals(WelcomeAboardActivity::class.java.name, next.component!!.className)
        val welcome = SignedIn.open(WelcomeAboardActivity::class.java, next)
        val passwordStep = listOf(R.id.et_reset_password_new_password, R.id.et_reset_password_confirm_password, R.id.tv_reset_password)
        val aboutStep = listOf(R.id.et_welcome_aboard_background, R.id.et_welcome_aboard_linkedin_url, R.id.iv_edit_profile_image)
        val shown = { ids: List<Int> -> ids.map { welcome.findViewById<View>(it).isShown } }
        assertEquals(listOf(listOf(true, true, true), listOf(false, false, false)), listOf(shown(passwordStep), shown(aboutStep)))
        welcome.findViewById<TextView>(R.id.et_reset_password_new_password).text = "Neel#Pass2026"
        welcome.findViewById<TextView>(R.id.et_reset_password_confirm_password).text = "Neel#Pass2026"
        SignedIn.touch(welcome, "Set password")
        val hi = welcome.findViewById<TextView>(R.id.tv_welcome_aboard_hi_name)
        SignedIn.waitFor("the onboarding form") { hi.text.isNotEmpty() }
        assertEquals(welcome.getString(R.string.welcome_aboard_hi_name, "Neel Shah"), hi.text.toString())
        assertEquals("Neel#Pass2026", Backend.store().userByEmail("neel@bluebell.example").password)
        assertEquals(listOf(listOf(false, false, false), listOf(true, true, true)), listOf(shown(passwordStep), shown(aboutStep)))
        assertFalse(SignedIn.shows(welcome, "Set password"))

        // The profiles colleagues filled in show as samples (Asha's first), and the sheet closes on its close button.
        SignedIn.waitFor("the sample profiles") { SignedIn.shows(welcome, "See sample profiles") }
        SignedIn.touch(welcome, "See sample profiles")
        val samples = { welcome.supportFragmentManager.findFragmentByTag("Bottom") as androidx.fragment.app.DialogFragment? }
        SignedIn.waitFor("the sample sheet") { samples()?.view != null && SignedIn.shows(samples()!!.view, "I design the flows our customers use every day.") }
        assertTrue(SignedIn.shows(samples()!!.view, "Asha Rao"))
        SignedIn.assertDrawn(samples()!!.requireView(), R.id.closeButton)
        assertEquals("Close", samples()!!.requireView().findViewById<View>(R.id.closeButton).contentDescription)
        SignedIn.touch(samples()!!.requireView().findViewById<View>(R.id.closeButton))
        SignedIn.waitFor("the sample sheet closed") { samples() == null }

        // The photo sheet offers its two choices; a link that is not LinkedIn's is refused in words.
        SignedIn.assertDrawn(welcome.window.decorView, R.id.iv_edit_profile_image)
        assertEquals("Change your photo", welcome.findViewById<View>(R.id.iv_edit_profile_image).contentDescription)
        SignedIn.touch(welcome.findViewById<View>(R.id.iv_edit_profile_image))
        SignedIn.waitFor("the photo sheet") { welcome.supportFragmentManager.findFragmentByTag("attachmentBottomSheetFragment")?.view != null }
        val sheet = welcome.supportFragmentManager.findFragmentByTag("attachmentBottomSheetFragment")!!.requireView()
        assertTrue(SignedIn.shows(sheet, "Take a photo") && SignedIn.shows(sheet, "Choose from gallery"))
        (welcome.supportFragmentManager.findFragmentByTag("attachmentBottomSheetFragment") as androidx.fragment.app.DialogFragment).dismiss()
        val linkedIn = welcome.findViewById<TextView>(R.id.et_welcome_aboard_linkedin_url)
        assertEquals(listOf("About me", "LinkedIn"), listOf(R.id.et_welcome_aboard_background, R.id.et_welcome_aboard_linkedin_url)
                .map { welcome.findViewById<TextView>(it).hint?.toString() })
        linkedIn.text = "example.com/neel"
        assertTrue(SignedIn.shows(welcome, "Enter a valid LinkedIn profile link"))
        linkedIn.text = "https://www.linkedin.com/in/neel-shah-example"
        welcome.findViewById<TextView>(R.id.et_welcome_aboard_background).text = "Ten years of textile design."
        val tags = { frame: Int -> welcome.findViewById<View>(frame).findViewById<AutoCompleteTextView>(R.id.actv_tag) }
        PeopleScreens.pick(tags(R.id.frame_welcome_aboard_skills), "User", "User research")
        PeopleScreens.pick(tags(R.id.frame_welcome_aboard_interests), "Weav", "Weaving")
        // A skill no one has yet: typed, then the list's last row ("Add") adds it once the search has run.
        val skills = tags(R.id.frame_welcome_aboard_skills).apply { setText("Indigo dyeing") }
        val search = ViewModelProvider(welcome.supportFragmentManager.findFragmentByTag("SKILL")!!).get(TagViewModel::class.java)
        SignedIn.waitFor("the search for the new skill") { search.searchText == "Indigo dyeing" }
        skills.onItemClickListener.onItemClick(ListView(welcome).apply { adapter = skills.adapter }, null, skills.adapter.count - 1, 0)
        welcome.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        // Not everything is filled in: the app asks first, and the user goes on.
        SignedIn.waitFor("the completion dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        val home = SignedIn.nextScreen(welcome)
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals(null, Backend.store().userByEmail("neel@bluebell.example").landingPage)

        // His own profile shows what he told welcome aboard.
        val profile = PeopleScreens.ownProfile(SignedIn.follow(home))
        val tab = { PeopleScreens.fragment(profile, UserProfileProfileFragment::class.java)?.view }
        val told = listOf(R.id.tv_about_me_value, R.id.tv_skills_value, R.id.tv_interests_value, R.id.tv_linkedin_value)
        val shownTold = { told.map { id -> tab()?.findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString() } }
        SignedIn.waitFor("his professional info") { shownTold()[0] == "Ten years of textile design." }
        assertEquals(listOf("Ten years of textile design.", "User research, Indigo dyeing", "Weaving",
                "https://www.linkedin.com/in/neel-shah-example"), shownTold())
    }

    /** The new hire turns his screen while the sample profiles are open; the sheet still shows his colleagues' profiles. */
    @Test
    fun theSampleProfilesStayWhenTheScreenIsTurned() {
        val screen = Robolectric.buildActivity(WelcomeAboardActivity::class.java, SignedIn.signIn("neel@bluebell.example", "neel-first-1")).setup()
        val welcome = screen.get().also { SignedIn.showWindow(it) }
        welcome.findViewById<TextView>(R.id.et_reset_password_new_password).text = "Neel#Pass2026"
        welcome.findViewById<TextView>(R.id.et_reset_password_confirm_password).text = "Neel#Pass2026"
        SignedIn.touch(welcome, "Set password")
        SignedIn.waitFor("the sample profiles") { SignedIn.shows(welcome, "See sample profiles") }
        SignedIn.touch(welcome, "See sample profiles")
        val samples = { screen.get().supportFragmentManager.findFragmentByTag("Bottom") as androidx.fragment.app.DialogFragment? }
        SignedIn.waitFor("the sample sheet") { SignedIn.shows(samples()?.view, "Asha Rao") }
        screen.recreate()
        SignedIn.showWindow(screen.get())
        SignedIn.waitFor("the sample sheet after turning") { SignedIn.shows(samples()?.view, "Asha Rao") }
    }
}
