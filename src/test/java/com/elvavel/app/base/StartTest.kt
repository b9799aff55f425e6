package com.elvavel.app.base

import android.os.Looper
import android.view.View
import com.elvavel.app.AppController
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J003 log in with e-mail and password: the checks that keep a user on the login screen. */
@RunWith(AppTestRunner::class)
class StartTest {

    private val app get() = AppController.getInstance()

    @Before
    fun freshInstall() {
        app.mCustomPreference.clearPreferences()
    }

    private fun signIn(email: String, password: String): LoginBaseActivity {
        val login = Robolectric.buildActivity(LoginBaseActivity::class.java).setup().get()
        login.findViewById<TextInputEditText>(R.id.et_login_ph_email_id).setText(email)
        login.findViewById<TextInputEditText>(R.id.et_login_ph_password).setText(password)
        login.findViewById<View>(R.id.sign_in_button).performClick()
        return login
    }

    @Test
    fun aBadEmailOrPasswordKeepsTheUserOnLogin() {
        val badEmail = signIn("not-an-email", "x")
        assertEquals(badEmail.getString(R.string.email_invalid),
                badEmail.findViewById<TextInputLayout>(R.id.login_ph_email_id_wrapper).error?.toString())

        val wrong = signIn("asha@bluebell.example", "wrong")
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(wrong).nextStartedActivity)
        assertEquals(0L, app.mCustomPreference.getLong("userId"))
    }
}
