/*
 * Lets a user request a password-reset link by email. onCreate prefills the email field from the
 * EmailId intent extra, builds UpdateViewModel through the injected factory, and wires the toolbar
 * and send button. sendResetLink validates the address, calls updateUserEmail and observes the
 * result. Status code 1000 swaps the form for a success panel with a sign-in button, any other
 * server status shows the server's description, and a null or error result shows a retry snackbar
 * that leads back into sendResetLink through onSnackbarRetry.
 */
package com.elvavel.app.base.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.viewmodel.UpdateViewModel
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import javax.inject.Inject

class ForgotPasswordActivity : BaseActivity("ForgotPasswordActivity") {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var eventHolder: PreferenceStore<Any>

    private lateinit var mForgotPasswordViewModel: UpdateViewModel

    private lateinit var userEmail: String
    public override fun getScreenName(): String {
        return "Forgot Password"
    }

    /**
     * Holds the snackbar last shown by sendResetLink so the next attempt can dismiss it; it is
     * null until the first message.
     */
    private var snackbar: Snackbar? = null

    /**
     * Assigns userEmail only when the intent carries extras; the value is the EmailId string
     * extra.
     */
    private fun readEmailFromIntent() {
        if (intent != null && intent.getExtras() != null) {
            userEmail = intent.getStringExtra("EmailId")
        }
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).setTitle(getResources().getString(R.string.title_forgot_password))
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                this@ForgotPasswordActivity.onBackPressed()
            }
        })
    }

    /**
     * Starts LoginBaseActivity without finishing this screen, so back returns here.
     */
    private fun openLoginScreen() {
        val intent = Intent(this@ForgotPasswordActivity, LoginBaseActivity::class.java)
        startActivity(intent)
    }

    /**
     * Reveals the status panel with the success tick, title, description and a sign-in button;
     * sendResetLink hides the input form just before calling it.
     */
    private fun showResetSuccess() {
        findViewById<ScrollView>(R.id.sv_forgot_reset_password_status).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.img_forgot_reset_password_status).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.img_forgot_reset_password_status).setImageResource(R.drawable.vector_success_tick)

        findViewById<TextView>(R.id.tv_forgot_reset_password_status_title).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tv_forgot_reset_password_status_title).setText(
            getResources().getString(R.string.forgot_password_status_title)
        )

        findViewById<TextView>(R.id.tv_forgot_reset_password_status_description).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tv_forgot_reset_password_status_description).setText(
            getResources().getString(R.string.forgot_password_status_description)
        )

        findViewById<TextView>(R.id.btn_forgot_reset_password_status_login).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.btn_forgot_reset_password_status_login).setText(getResources().getString(R.string.sign_in))
        findViewById<TextView>(R.id.btn_forgot_reset_password_status_login).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                openLoginScreen()
            }
        })
    }

    private fun sendResetLink() {
        val emailID: String = findViewById<TextInputEditText>(R.id.et_forgot_password_email)
            .getText().toString()
        // An invalid address sets the error on the field's layout and sends nothing.
        if (UiExtensions.isValidEmail(emailID)) {
            // A snackbar left from an earlier attempt is dismissed before the new request.
            if (snackbar != null && snackbar!!.isShown) {
                if (snackbar != null) {
                    snackbar!!.dismiss()
                }
            }
            hideKeyboard()
            resetCustomView()
            // The observer is tied to this activity's lifecycle, so results are not delivered
            // after it is destroyed.
            mForgotPasswordViewModel.updateUserEmail(emailID).observe(this,
                object : Observer<Resource<UpdateApiResponse>> {
                    override fun onChanged(result: Resource<UpdateApiResponse>?) {
                        // Loading is hidden for every result, whether it succeeds or fails.
                        hideLoading()
                        if (result != null && !result.isError) {
                            // Only 1000 counts as success. A missing data or status makes the left
                            // side null, and null != 1000, so that case also takes the snackbar
                            // branch and passes a null description.
                            if (result.data?.status?.code != 1000) {
                                snackbar = showSnackbar(
                                    findViewById<CoordinatorLayout>(R.id.root_forget_password),
                                    result.data?.status?.desc,
                                    -1, showServerError = true, showRawMessage = true
                                )
                            } else {
                                // The form is hidden so only the success panel remains visible.
                                findViewById<LinearLayout>(R.id.ll_forgot_password_send_link)
                                    .setVisibility(View.GONE)
                                showResetSuccess()
                            }
                        } else {
                            // A null or failed result shows a snackbar with a retry action;
                            // onSnackbarRetry resends the request.
                            snackbar = makeSnackbar(
                                findViewById<CoordinatorLayout>(R.id.root_forget_password)
                            )
                        }
                    }
                })
        } else {
            findViewById<TextInputLayout>(R.id.wrapper_forgot_password_email).setError(
                getResources().getString(R.string.email_invalid)
            )
        }
    }

    private fun initLogoutViewModel() {
        // Scoped to this activity through the factory, so the same UpdateViewModel is returned
        // while the activity's ViewModelStore lives, including across configuration changes.
        mForgotPasswordViewModel = ViewModelProvider(this, viewModelFactory)[UpdateViewModel::class.java]
    }

    override fun onSnackbarRetry() {
        super.onSnackbarRetry()
        // Re-reads the field's current text, so an edited address is used on retry.
        sendResetLink()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        readEmailFromIntent()
        // Relies on readEmailFromIntent having run just before.
        findViewById<TextInputEditText>(R.id.et_forgot_password_email).setText(userEmail)
        initLogoutViewModel()
        setupToolbar()
        findViewById<TextView>(R.id.forgot_password_button).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                // Logged on every tap before validation, so taps with invalid emails are counted
                // too.
                logEventWithExtras(
                    "login_action",
                    "send_instruction_click", "Login"
                )
                sendResetLink()
            }
        })
    }
}
