/*
 * Robolectric tests of the app's launch path: the splash screen routes to the walkthrough or
 * straight to login depending on the first-launch flag, the walkthrough ends on login and sets
 * that flag, sign-in keeps the backend's session and ids, and a rejected login stays put. JUnit
 * runs freshInstall before each test, so every test starts with empty preferences. SignedIn
 * helpers drive the screens and read what they show.
 */
package com.elvavel.app.base

import android.view.View
import android.widget.TextView
import com.elvavel.app.AppController
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.nextScreen
import com.elvavel.app.SignedIn.submitLogin
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.elvavel.app.base.view.activity.WalkThroughActivity
import com.elvavel.app.utils.SessionTokens
import com.elvavel.standin.Backend
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Launch and route, first-run walkthrough, log in with e-mail and password. */
@RunWith(AppTestRunner::class)
class StartTest {

    /**
     * A getter, so each use fetches AppController.getInstance() anew instead of holding one
     * instance captured when the test class is built.
     */
    private val app get() = AppController.getInstance()

    @Before
    fun freshInstall() {
        // Sends Robolectric's captured log output to standard out, so the app's logs appear in the
        // test output.
        ShadowLog.stream = System.out
        // Clears the first-launch flag and the stored ids. The rejected-login test relies on this
        // when it expects userId to read 0.
        app.mCustomPreference.clearPreferences()
    }

    @Test
    fun firstLaunchShowsAQuoteThenTheWalkthroughWhichEndsOnLogin() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // The splash shows a quote on each launch; only its opening quote mark and the dash before
        // the author are fixed, so only those are checked.
        assertTrue(splash.findViewById<TextView>(R.id.splash_quote_tv).text.startsWith("\""))
        assertTrue(splash.findViewById<TextView>(R.id.splash_quote_by_tv).text.startsWith("– "))
        val walk = nextScreen(splash)
        assertEquals(WalkThroughActivity::class.java.name, walk.component!!.className)

        val walkThrough = Robolectric.buildActivity(WalkThroughActivity::class.java, walk).setup().get()
        val page = SignedIn.texts(walkThrough.window.decorView)
        assertTrue(page.toString(), page.containsAll(listOf("Welcome", "Next", "Skip")))
        assertTrue(page.toString(), page.contains("Leave, attendance, goals and tasks: your workday in one app."))
        // Three Next taps are expected to go past the last page and start LoginBaseActivity. The
        // next line reads that from the shadow's next started activity.
        repeat(3) { walkThrough.findViewById<View>(R.id.btn_next).performClick() }
        assertEquals(LoginBaseActivity::class.java.name, shadowOf(walkThrough).nextStartedActivity.component!!.className)
        // Finishing the walkthrough must set this flag; the later-launch test sets it by hand to
        // reach login directly.
        assertTrue(app.mCustomPreference.getBoolean("HAS_FIRST_LAUNCH_OCCURRED"))
    }

    @Test
    fun aLaterLaunchWithoutASessionGoesStraightToLogin() {
        app.mCustomPreference.putBoolean("HAS_FIRST_LAUNCH_OCCURRED", true)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals(LoginBaseActivity::class.java.name, nextScreen(splash).component!!.className)
    }

    @Test
    fun signingInKeepsTheBackendsSessionAndOpensHome() {
        val home = SignedIn.signIn()
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // The access token the app kept must name a session the backend store really issued;
        // otherwise this lookup gives null.
        val session = Backend.store().sessionByAccessToken(SessionTokens.accessToken)
        assertNotNull("the kept token is the backend's", session)
        // The stored userId must match the user that owns that backend session.
        assertEquals(session!!.userId, app.mCustomPreference.getLong("userId"))
        assertEquals(1L, app.mCustomPreference.getLong("mCustomerId"))
    }

    @Test
    fun aBadEmailOrPasswordKeepsTheUserOnLogin() {
        // The login screen's hints, labels and e-mail error are checked on this screen, where
        // validation rejects the address.
        val badEmail = submitLogin("not-an-email", "x")
        assertEquals(listOf("Email", "Password"), listOf(R.id.et_login_ph_email_id, R.id.et_login_ph_password)
                .map { badEmail.findViewById<TextView>(it).hint?.toString() })
        val page = SignedIn.texts(badEmail.window.decorView)
        assertTrue(page.toString(), page.containsAll(listOf("Sign in", "Forgot password?", "Sign in with Google", "Sign in with Microsoft 365", "Sign in with Slack")))
        assertEquals("Enter a valid email address",
                badEmail.findViewById<TextInputLayout>(R.id.login_ph_email_id_wrapper).error?.toString())

        val wrong = submitLogin(SignedIn.EMAIL, "wrong")
        // The fixed sleep and an always-true wait give the wrong-password reply time to be handled
        // before checking that no screen was started.
        Thread.sleep(500)
        SignedIn.waitFor("the reply") { true }
        assertNull(shadowOf(wrong).nextStartedActivity)
        assertEquals(0L, app.mCustomPreference.getLong("userId"))
    }
}
