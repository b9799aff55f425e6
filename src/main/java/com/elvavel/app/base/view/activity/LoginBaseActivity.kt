/*
 * Drives the sign-in screen. Email and password are checked locally and sent through
 * LoginViewModel, and a status code of 1000 counts as success. Social sign-in starts
 * SocialLoginActivity for a result and feeds its token JSON into the same success path. A
 * successful login saves the response, starts analytics and queues an app registration job. It
 * then either opens WelcomeAboardActivity for certain landing pages or, after an optional lead
 * lookup, loads remote strings into Restring before moving on to the badge walkthrough or the home
 * screen. Failures appear as snackbars on root_login or as field errors.
 */
package com.elvavel.app.base.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.customViews.CircularProgressButton
import com.elvavel.app.base.model.LocaleResponseObject
import com.elvavel.app.base.model.common.RedirectError
import com.elvavel.app.base.model.login.response.LeadResponse
import com.elvavel.app.base.model.login.response.LoginResponse
import com.elvavel.app.base.shortcut.ShortcutHelper
import com.elvavel.app.base.util.isValidEmail
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.showInputError
import com.elvavel.app.base.viewmodel.LoginViewModel
import com.elvavel.app.base.workers.WorkScheduler
import com.elvavel.app.notification.NotificationHelper
import com.elvavel.app.fcm.ElvaVelJobIntentService
import com.elvavel.app.features.gamification.view.activity.BadgeWalkThroughActivity
import com.elvavel.app.features.userprofile.view.activity.WelcomeAboardActivity
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.GsonProvider
import com.elvavel.app.resource.Resource
import dagger.android.AndroidInjection
import dev.b3nedikt.restring.Restring
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale
import timber.log.Timber
import javax.inject.Inject

class LoginBaseActivity : BaseActivity(ANALYTICS_TAG) {

    private lateinit var mAuthenticationViewModel: LoginViewModel
    /**
     * Holds the last snackbar set by submitLogin so the next submission can dismiss it first. It
     * stays null when the 400 parse branch throws.
     */
    private var snackbar: Snackbar? = null
    @Inject
    lateinit var mElvavelShortcutHelper: ShortcutHelper

    private fun setupShortcutsIfSupported() {
        // App shortcuts need API 25 (N_MR1) or later, so older devices skip shortcut setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mElvavelShortcutHelper.setupShortcuts()
        }
    }

    /**
     * Asks the view model for lead data for the given ids. A null result, an error, or a status
     * other than 1000 stores false as the lead flag, and every outcome continues to fetchLocale.
     */
    private fun checkLead(customerId: Long?, userId: Long?) {
        mAuthenticationViewModel.getLead(customerId, userId).observe(this, object : Observer<Resource<LeadResponse>> {
            override fun onChanged(t: Resource<LeadResponse>?) {
                if (t == null || t.isError || t.data?.status?.code != 1000) {
                    logError(ANALYTICS_TAG, "Fetching lead api exception ${t?.data?.status?.desc}")
                    helper.saveLeadObjects(false)
                    fetchLocale()
                    return
                }
                // The when has only an else branch, so its subject is evaluated just for side
                // effects. A present responseObject is saved and a null one saves false.
                // fetchLocale runs in both cases, because return@run exits only the inner run
                // lambda.
                when (t.data?.responseObject?.run {
                    helper.saveLeadObjects(this)
                } ?: run {
                    helper.saveLeadObjects(false)
                    return@run
                }) {
                    else -> {
                        fetchLocale()
                    }
                }
            }
        })
    }

    /**
     * Clears Restring's cached strings before reloading them for the stored language tag, which is
     * also saved under CURRENT_LOCALE. Navigation waits for this network call to finish, whether
     * it succeeds or fails.
     */
    private fun fetchLocale() {
        Restring.stringRepository.strings.clear()
        val locale = helper.getLanguageTag()
        customPreference.putString("CURRENT_LOCALE", locale)

        AppController.getInstance().repository
                .getLocale(locale).enqueue(object : Callback<LocaleResponseObject> {

                    // A network failure still moves on, leaving the Restring store empty from the
                    // clear above.
                    override fun onFailure(call: Call<LocaleResponseObject>, t: Throwable) {
                    navigateAfterLogin()
                    }

                    override fun onResponse(call: Call<LocaleResponseObject>, apiResponse: Response<LocaleResponseObject>) {
                        Timber.d("Response ${apiResponse.body()}")

                        // A successful response with a map caches it under LOCALE_OBJECT and
                        // installs it for the device default locale. A missing map or an HTTP
                        // error installs an empty map instead.
                        if (apiResponse.isSuccessful) {
                            val displayKeyValueMap = apiResponse.body()?.displayKeyValueMap
                            if (displayKeyValueMap != null) {
                                customPreference.putObject("LOCALE_OBJECT", displayKeyValueMap)

                                Restring.putStrings(Locale.getDefault(), displayKeyValueMap)
                            } else {
                                Restring.putStrings(Locale.getDefault(), HashMap())
                            }
                        } else {
                            Restring.putStrings(Locale.getDefault(), HashMap())
                        }
                        navigateAfterLogin()
                    }
                })
    }

    @Inject
    lateinit var mGsonProvider: GsonProvider

    /**
     * A null description shows nothing. Otherwise a snackbar with the text is built on root_login.
     */
    private fun showLoginError(errorDescription: String?) {
        errorDescription?.let {
            val snackbar = makeSnackbar(findViewById<ConstraintLayout>(R.id.root_login), it, -1, -1)
                    snackbar.show()
        }
    }



    @Inject
    lateinit var customPreference: PreferenceStore<Any>
    /**
     * Each provider button logs its own event and opens SocialLoginActivity with the provider name
     * in the authprovider extra. The outcome returns through onActivityResult.
     */
    private fun setupSocialLoginButtons() {
        findViewById<LinearLayout>(R.id.slack).setOnClickListener {
            logEventWithExtras("sign_in_action", "slack_sign_in", "Login")
            openSocialLogin("Slack")
        }
        findViewById<LinearLayout>(R.id.google).setOnClickListener {
            logEventWithExtras("sign_in_action", "google_sign_in", "Login")
            openSocialLogin("Google")

        }
        findViewById<LinearLayout>(R.id.office).setOnClickListener {
            logEventWithExtras("sign_in_action", "office_sign_in", "Login")
            openSocialLogin("O365")

        }
    }

    /**
     * Clears both field errors, then checks the email format before the password, stopping at the
     * first failure, so at most one error shows per call. A password of only spaces passes, since
     * only null or empty text is rejected.
     */
    private fun validateInputs(): Boolean {

        findViewById<TextInputLayout>(R.id.login_ph_email_id_wrapper).showInputError(null)
        findViewById<TextInputLayout>(R.id.login_ph_password_wrapper).showInputError(null)

        findViewById<TextInputEditText>(R.id.et_login_ph_email_id).run {
            if (!text.toString().isValidEmail()) {
                this@LoginBaseActivity.findViewById<TextInputLayout>(R.id.login_ph_email_id_wrapper)
                        .showInputError(getString(R.string.email_invalid))
                return false
            } else {
                this@LoginBaseActivity.findViewById<TextInputLayout>(R.id.login_ph_email_id_wrapper).showInputError(null)
            }
        }

        findViewById<TextInputEditText>(R.id.et_login_ph_password).run {
            if (this.text.isNullOrEmpty()) {
                this@LoginBaseActivity.findViewById<TextInputLayout>(R.id.login_ph_password_wrapper)
                        .showInputError(getString(R.string.password_invalid))
                return false
            } else {
                this@LoginBaseActivity.findViewById<TextInputLayout>(R.id.login_ph_password_wrapper).showInputError(null)
            }
        }
        return true
    }

    /**
     * The forgot-password link forwards whatever is typed in the email field, even text that would
     * fail validation.
     */
    private fun setupLoginClickListeners() {
        findViewById<CircularProgressButton>(R.id.sign_in_button).setOnClickListener {
            logEventWithExtras("login_action", "email_sign_in", "Login")
            submitLogin()
        }

        findViewById<TextView>(R.id.forgot_password_google).setOnClickListener {
            logEventWithExtras("login_action", "forgot_password_click", "Login")
            openForgotPassword()
        }
    }

    private fun navigateAfterLogin() {
        // The badge walkthrough opens when the engagement game entitlement is on and
        // FIRST_CONFIGURATION_BADGES_AFTER_LOGIN is not true; otherwise the home intent is used.
        // Both branches finish this activity so Back does not return to login.
        if (!(customPreference.getBooleanOrDefault("FIRST_CONFIGURATION_BADGES_AFTER_LOGIN", false)) && entitlementHelper.isEngagementGameEnabled()) {
            startActivity(Intent(this, BadgeWalkThroughActivity::class.java))
            finish()
        } else {
            startActivity(homePageHelper.createHomeIntent(this))
            finish()
        }
    }


    private fun openForgotPassword() {
        val forgotPasswordIntent = Intent(this, ForgotPasswordActivity::class.java)
        forgotPasswordIntent.putExtra("EmailId", findViewById<TextInputEditText>(R.id.et_login_ph_email_id).text.toString())
        startActivity(forgotPasswordIntent)

    }

    private fun openWelcomeAboard() {
        val welcomeAboardIntent = Intent(this, WelcomeAboardActivity::class.java)
        startActivity(welcomeAboardIntent)
        finish()
    }


    /**
     * ACTIVITY_CODE_SLACK_SIGNIN is used for every provider, and onActivityResult matches it to
     * pick up the social login outcome.
     */
    private fun openSocialLogin(providerType: String) {
        val i = Intent(this, SocialLoginActivity::class.java)
        i.putExtra("authprovider", providerType)
        startActivityForResult(i, ACTIVITY_CODE_SLACK_SIGNIN)
    }


    override fun getScreenName(): String {
        return "Login"
    }

    /**
     * Handles social login results. A null response or a status other than 1000 shows
     * error_description; otherwise the response joins the same success path as email login.
     */
    private fun processLoginResult(loginResponse: LoginResponse?) {

        if (loginResponse == null || loginResponse.status?.code != 1000) {
            showLoginError(loginResponse?.error_description)
        } else {
            handleLoginResponse(loginResponse)
        }
    }

    /**
     * The login data is saved, and analytics and app registration are started, before the landing
     * page check, so the welcome-aboard branch gets them too.
     */
    private fun handleLoginResponse(loginResponse: LoginResponse) {
        loginResponse.loginResponseObject?.run {
            helper.saveLoginResponse(this)
        }
        AppController.getInstance().setupAnalytics()
        ElvaVelJobIntentService.enqueueWork(

                AppController.getInstance(),
                Intent("REGISTER_APP")
        )
        val landingPage = loginResponse.loginResponseObject?.run {
            user?.run {
                userProfile?.landingPage
            }
        }

        // RESET_PASSWORD and WELCOME_ABOARD both route to WelcomeAboardActivity and return early.
        // That skips shortcuts, periodic update scheduling, notification clearing and the locale
        // load.
        landingPage?.run {
            if (this.equals("RESET_PASSWORD") || this.equals("WELCOME_ABOARD")) {
                hideLoading()
                openWelcomeAboard()
                return
            }
        }

        setupShortcutsIfSupported()
        WorkScheduler.schedulePeriodicForceUpdate()
        NotificationHelper.cancelAllNotifications()
        // With the TeamHum entitlement on, the lead lookup runs first and calls fetchLocale
        // itself; otherwise the locale is fetched directly. The customer and user ids passed on
        // are null when the response object or user is missing.
        if(entitlementHelper.isTeamHumEnabled())
        checkLead(
                loginResponse.loginResponseObject?.run {
                    this.user?.run {
                        this.run {
                            customerId
                        }
                    }
                },
                loginResponse.loginResponseObject?.run {
                    this.user?.run {
                        this.run {
                            id
                        }
                    }
                }
        )
        else{
            fetchLocale()
        }
    }
/**
 * Does nothing when validation fails. Otherwise it dismisses a visible earlier snackbar, starts
 * the button spinner and observes the login call. Each emission stops the spinner before the
 * result is handled.
 */
private fun submitLogin(){
    if (validateInputs()) {
        hideKeyboard()
        snackbar?.run {
            if (this.isShown)
                this.dismiss()
        }

        findViewById<CircularProgressButton>(R.id.sign_in_button).startAnimation()
        val userName: String = findViewById<TextInputEditText>(R.id.et_login_ph_email_id).text.toString()
        val password: String = findViewById<TextInputEditText>(R.id.et_login_ph_password).text.toString()

        mAuthenticationViewModel.login(userName, password)?.observe(this, object : Observer<Resource<LoginResponse>?> {
            override fun onChanged(t: Resource<LoginResponse>?) {
                findViewById<CircularProgressButton>(R.id.sign_in_button).revertAnimation()


                // A non-error result whose status is not 1000 shows the server's
                // error_description, falling back to the status desc.
                if (t != null && !t.isError) {
                    if (t.data?.status?.code != 1000) {
                        snackbar =
                                showSnackbar(
                                        findViewById(R.id.root_login),
                                        message = t.data?.error_description ?: t.data?.status?.desc,
                                        statusType = 0,
                                        duration = Snackbar.LENGTH_LONG
                                )
                    } else {
                        t.data?.run {
                            handleLoginResponse(this)
                        }
                    }
                } else {
                    // For HTTP 400 the message is parsed as LoginResponse JSON. The invalid_grant
                    // plus Bad credentials pair becomes the localized incorrect-credentials text;
                    // other errors show their own description. Any other failure shows a snackbar
                    // with no message text.
                    snackbar = if (t != null && t.code == 400) {
                        val loginResponse =
                                mGsonProvider.gson().fromJson(t.message, LoginResponse::class.java)
                        /*in loginResponse, validation error comes in error_description*/
                        try {
                            if (loginResponse.error == "invalid_grant" && loginResponse.error_description == "Bad credentials") {
                                showSnackbar(
                                        findViewById(R.id.root_login),
                                        message = getString(R.string.incorrect_credentials),
                                        statusType = -1,
                                        duration = Snackbar.LENGTH_LONG
                                )
                            } else
                                showSnackbar(
                                        findViewById(R.id.root_login),
                                        message = loginResponse.error_description
                                                ?: t.data?.status?.desc,
                                        statusType = -1,
                                        duration = Snackbar.LENGTH_LONG
                                )
                        } catch (e: Exception) {
                            // An exception while building the snackbar leaves snackbar null, so
                            // the next submit has nothing to dismiss.
                            null
                        }
                    } else {
                        showSnackbar(findViewById(R.id.root_login), statusType = -1, duration = Snackbar.LENGTH_LONG)
                    }
                }


            }


        })

    }
}

    /**
     * Retry resubmits the current field contents, so validation runs again.
     */
    override fun onSnackbarRetry() {
        submitLogin()
    }
    override fun onResume() {
        super.onResume()
        logEventWithExtras("open_login", null, "Login")

    }

    /**
     * Handles only successful results for the social request code; cancelled results are ignored.
     * A tokenData extra is parsed as LoginResponse, while an error extra is parsed as
     * RedirectError and its status desc is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == ACTIVITY_CODE_SLACK_SIGNIN) {

            if (data?.hasExtra("tokenData") == true) {
                val tokenData = data.getStringExtra("tokenData")
                val loginResponse =
                        mGsonProvider.gson().fromJson(tokenData, LoginResponse::class.java)

                processLoginResult(loginResponse)
            } else if (data?.hasExtra("error") == true) {
                val err = data.getStringExtra("error")
                val errStatus =
                        mGsonProvider.gson().fromJson(err, RedirectError::class.java).status
                showLoginError(errStatus?.desc)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate and the view model lookup, because
        // viewModelFactory and the other injected fields are lateinit.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        mAuthenticationViewModel = ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)
        setupLoginClickListeners()
        setupSocialLoginButtons()




    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    companion object {
        private const val ANALYTICS_TAG = "LoginActivity"
        private const val ACTIVITY_CODE_SLACK_SIGNIN = 1006
    }

}
