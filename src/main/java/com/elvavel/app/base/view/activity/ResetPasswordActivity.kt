/*
 * Runs the password reset flow for a code taken from the "resetcode" intent extra. On creation it
 * asks ResetPasswordViewModel to validate the code and observes the returned LiveData: status 1000
 * reveals the password form, 2008 switches to a link-expired screen, and any other answer shows an
 * error layout. Tapping the reset button logs an event and submits the new password through the
 * same view model, which maps the reply onto the same codes; success shows a confirmation screen.
 * BaseActivity's retry hooks re-run whichever step failed, and both status screens lead to
 * LoginBaseActivity.
 */
package com.elvavel.app.base.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.resetlink.ResetLinkValidationResponse
import com.elvavel.app.base.model.resetlink.ResetPasswordResponse
import com.elvavel.app.base.viewmodel.ResetPasswordViewModel
import com.elvavel.app.customview.CustomResetPasswordView
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import javax.inject.Inject

class ResetPasswordActivity : BaseActivity("ResetPasswordActivity") {

    /**
     * Filled by injection. It must be set before initLogoutViewModel runs in onCreate, or the
     * lateinit read throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var retryHandler:PreferenceStore<Any>
    private lateinit var resetPasswordViewModel: ResetPasswordViewModel
    /**
     * Keeps the last failure snackbar so that a later submission can dismiss it before sending
     * again.
     */
    private var snackbar: Snackbar? = null
    /**
     * This is null when the launching intent has no resetcode extra. It is passed unchanged to
     * both view model calls.
     */
    private var resetCode: String? = null

    override fun getScreenName(): String {
        return "Reset Password"
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        val uri = intent.data
        resetCode = intent.getStringExtra("resetcode")
        // The view model must exist before validateResetLink, which uses it at once.
        initLogoutViewModel()
        validateResetLink()
        findViewById<CustomResetPasswordView>(R.id.reset_password_view).initViews()
        setupToolbar()
        // Each tap logs a login_action event and then runs submitNewPassword. That method sends
        // nothing unless the form passes its own validation.
        findViewById<TextView>(R.id.btn_reset_password).setOnClickListener(View.OnClickListener {
            logEventWithExtras(
                "login_action",
                "reset_password",
                "Login"
            )

            submitNewPassword() })
    }

    private fun initLogoutViewModel() {
        resetPasswordViewModel = ViewModelProvider(this, viewModelFactory)[ResetPasswordViewModel::class.java]
    }

    override fun onEmptyRetry() {
        super.onEmptyRetry()
        // Repeats validation with the same resetCode when the error layout's retry is used.
        validateResetLink()
    }

    private fun validateResetLink() {
        // The loader is shown before the request and hidden at the top of onChanged, so it goes
        // away on every emission whatever the outcome.
        findViewById<View>(R.id.pb_reset_password_loader).setVisibility(View.VISIBLE)
        resetPasswordViewModel.validateResetLink(resetCode).observe(this,
                object : Observer<Resource<ResetLinkValidationResponse?>?> {
                    override fun onChanged(resetLinkValidationResponseResource: Resource<ResetLinkValidationResponse?>?) {
                        findViewById<View>(R.id.pb_reset_password_loader).setVisibility(View.GONE)
                        // A null Resource and one flagged isError both fall to the generic error
                        // layout in the outer else. Only a non-error reply is checked for a status
                        // code.
                        if (resetLinkValidationResponseResource != null && !resetLinkValidationResponseResource!!
                                        .isError
                        ) {
                            // Example: code 1000 shows the form, and 2008 hides it and shows the
                            // expired screen. A code of 1500, or missing data or status (code
                            // null), reaches the last branch, which passes the server's desc,
                            // possibly null, as a server error.
                            if (resetLinkValidationResponseResource.data?.status?.code != null &&
                                    resetLinkValidationResponseResource.data!!
                                            .status?.code == 1000
                            ) {
                                findViewById<ScrollView>(R.id.sv_reset_password).visibility = View.VISIBLE
                            } else if (resetLinkValidationResponseResource.data?.status?.code != null &&
                                    resetLinkValidationResponseResource.data?.status?.code == 2008
                            ) {
                                findViewById<ScrollView>(R.id.sv_reset_password).visibility = View.GONE
                                showLinkExpiredStatus()
                            } else {
                                showErrorLayout(
                                        findViewById<View>(R.id.layout_empty_reset_password_view),
                                        resetLinkValidationResponseResource.data?.status?.desc,
                                        isServerError = true
                                )
                            }
                        } else {
                            showErrorLayout(
                                    findViewById<View>(R.id.layout_empty_reset_password_view)
                            )
                        }
                    }
                })
    }

    /**
     * Retrying from the snackbar repeats the whole submission, including the input check.
     */
    override fun onSnackbarRetry() {
        super.onSnackbarRetry()
        submitNewPassword()
    }

    private fun submitNewPassword() {
        val customResetPasswordView = findViewById<CustomResetPasswordView>(R.id.reset_password_view)
        // When validateInputs returns false, nothing else happens: the snackbar, the keyboard and
        // the network are left as they are.
        if (customResetPasswordView.validateInputs()) {
            // Dismisses a snackbar left by an earlier failed attempt so it does not stay over the
            // new request.
            if (snackbar != null && snackbar!!.isShown) {
                snackbar!!.dismiss()
            }
            hideKeyboard()
            resetCustomView()
            resetPasswordViewModel.resetPassword(
                    resetCode,
                    customResetPasswordView.getPassword()
            ).observe(this, object : Observer<Resource<ResetPasswordResponse?>?> {
                override fun onChanged(resetPasswordResponseResource: Resource<ResetPasswordResponse?>?) {
                    // hideLoading runs on every emission, before the reply is examined.
                    hideLoading()
                    if (resetPasswordResponseResource != null && !resetPasswordResponseResource!!
                                    .isError
                    ) {
                        if (resetPasswordResponseResource.data?.status?.code != null &&
                                resetPasswordResponseResource.data!!
                                        .status?.code == 1000
                        ) {
                            // On success the form is hidden and the root is turned white so the
                            // status screen stands alone. The 2008 branch below does the same
                            // before showing the expired screen.
                            findViewById<ScrollView>(R.id.sv_reset_password).visibility = View.GONE
                            findViewById<CoordinatorLayout>(R.id.root_reset_password).setBackgroundColor(
                                    ContextCompat.getColor(this@ResetPasswordActivity, R.color.white)
                            )
                            showResetSuccessStatus()
                        } else if (resetPasswordResponseResource.data?.status?.code != null &&
                                resetPasswordResponseResource.data?.status?.code == 2008
                        ) {
                            findViewById<ScrollView>(R.id.sv_reset_password).visibility = View.GONE
                            findViewById<CoordinatorLayout>(R.id.root_reset_password).setBackgroundColor(
                                    ContextCompat.getColor(this@ResetPasswordActivity, R.color.white)
                            )
                            showLinkExpiredStatus()
                        } else {
                            // Codes other than 1000 and 2008 keep the form on screen and show the
                            // server's desc in a snackbar flagged as a server error. Its retry
                            // comes back through onSnackbarRetry.
                            snackbar = makeSnackbar(
                                    findViewById<CoordinatorLayout>(R.id.root_reset_password),
                                    resetPasswordResponseResource.data?.status?.desc,
                                    isServerError = true
                            )
                        }
                    } else {
                        // A null or error Resource gets the default snackbar with no server
                        // message.
                        snackbar = makeSnackbar(
                                findViewById<CoordinatorLayout>(R.id.root_reset_password)
                        )
                    }
                }
            })
        }
    }

    /**
     * Fills the shared status views with the success tick, the reset title and description, and a
     * sign-in button. showLinkExpiredStatus fills the same views with the expired image and texts,
     * so whichever runs last decides what is shown.
     */
    private fun showResetSuccessStatus() {
        findViewById<ScrollView>(R.id.sv_forgot_reset_password_status).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_forgot_reset_password_status).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_forgot_reset_password_status).setImageResource(R.drawable.vector_success_tick)
        findViewById<TextView>(R.id.tv_forgot_reset_password_status_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_forgot_reset_password_status_title).text=resources.getString(
                R.string.reset_password_status_title
        )
        findViewById<TextView>(R.id.tv_forgot_reset_password_status_description).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_forgot_reset_password_status_description).text=
                resources.getString(R.string.reset_password_status_description)
        findViewById<TextView>(R.id.btn_forgot_reset_password_status_login).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btn_forgot_reset_password_status_login).text=resources.getString(R.string.sign_in)
        findViewById<TextView>(R.id.btn_forgot_reset_password_status_login).setOnClickListener(View.OnClickListener { navigateToLogin() })
    }

    private fun showLinkExpiredStatus() {
        findViewById<ScrollView>(R.id.sv_forgot_reset_password_status).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_forgot_reset_password_status).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_forgot_reset_password_status).setImageResource(R.drawable.vector_link_expired)
        findViewById<TextView>(R.id.tv_forgot_reset_password_status_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_forgot_reset_password_status_title).text = resources.getString(R.string.link_expired_title)
        findViewById<TextView>(R.id.tv_forgot_reset_password_status_description).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_forgot_reset_password_status_description).text=
                resources.getString(R.string.link_expired_description)
        findViewById<TextView>(R.id.btn_forgot_reset_password_status_login).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btn_forgot_reset_password_status_login).text=resources.getString(R.string.sign_in)
        findViewById<TextView>(R.id.btn_forgot_reset_password_status_login).setOnClickListener(View.OnClickListener { navigateToLogin() })
    }

    /**
     * Both status buttons route here. It calls onBackPressed to leave this screen, then starts
     * LoginBaseActivity.
     */
    private fun navigateToLogin() {
        onBackPressed()
        startActivity(Intent(this, LoginBaseActivity::class.java))
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.title_reset_password)
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }
}
