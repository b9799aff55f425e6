/*
 * Shows a pulse survey screen where the user picks or types a short mood response and submits it
 * for the survey id passed in the launching intent. onCreate sets up the toolbar, view model and
 * emoji buttons, then calls skipSurvey with the survey id, and reveals the form and the done menu
 * item only on a positive answer. Tapping a toolbar menu item validates the text and posts a
 * PulseSurveyResponse built from the survey id and the user, team and customer ids stored in
 * preferences. Both server calls return observed resources, and only status code 1000 leads to the
 * success path.
 */
package com.elvavel.app.features.survey.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.survey.model.pulseSurvey.PulseSurveyResponse
import com.elvavel.app.survey.viewmodel.SurveyActionViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject

class PulseSurveyActivity : BaseActivity(TAG) {

    /**
     * Set in initLogoutViewModel during onCreate, and checkPulseSurveyAvailable uses it straight
     * away, so that call must come after it.
     */
    private lateinit var pulseSurveyViewModel: SurveyActionViewModel
    /**
     * Holds the most recent snackbar made for a failed submit; each failure replaces it.
     */
    private var snackbar: Snackbar? = null

    /**
     * Read in initLogoutViewModel to build the view model, so it must already hold a factory when
     * onCreate reaches that call.
     */
    @Inject

    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Filled from the "Id" extra in setupToolbar. Bundle.getLong returns 0 when the key is absent,
     * so the value stays null only if the intent had no extras at all, and then both server calls
     * are skipped.
     */
    private var surveyId: Long? = null

    companion object {
        private val TAG = PulseSurveyActivity::class.java.simpleName
    }

    /**
     * Each of the eight buttons overwrites, rather than appends to, the response field with its
     * plain label string. It does not add the emoji that setEmojiLabels puts on the button text,
     * so the submitted text is the bare label.
     */
    private fun bindEmojiButtons() {

        findViewById<Button>(R.id.btnNice).setOnClickListener {
            findViewById<EditText>(R.id.et_pulse_survey_response)?.setText(getString(R.string.nice), TextView.BufferType.NORMAL)
        }
        findViewById<Button>(R.id.btnLow).setOnClickListener {
            findViewById<EditText>(R.id.et_pulse_survey_response)?.setText(getString(R.string.low), TextView.BufferType.NORMAL)
        }
        findViewById<Button>(R.id.btnHappy).setOnClickListener {
            findViewById<EditText>(R.id.et_pulse_survey_response)?.setText(getString(R.string.happy), TextView.BufferType.NORMAL)
        }
        findViewById<Button>(R.id.btnHectic).setOnClickListener {
            findViewById<EditText>(R.id.et_pulse_survey_response)?.setText(getString(R.string.hectic), TextView.BufferType.NORMAL)
        }
        findViewById<Button>(R.id.btnExcited).setOnClickListener {
            findViewById<EditText>(R.id.et_pulse_survey_response)?.setText(getString(R.string.excited), TextView.BufferType.NORMAL)
        }
        findViewById<Button>(R.id.btnAgitated).setOnClickListener {
            findViewById<EditText>(R.id.et_pulse_survey_response)?.setText(getString(R.string.agitated), TextView.BufferType.NORMAL)
        }
        findViewById<Button>(R.id.btnPumped).setOnClickListener {
            findViewById<EditText>(R.id.et_pulse_survey_response)?.setText(getString(R.string.pumped), TextView.BufferType.NORMAL)
        }
        findViewById<Button>(R.id.btnNervous).setOnClickListener {
            findViewById<EditText>(R.id.et_pulse_survey_response)?.setText(getString(R.string.nervous), TextView.BufferType.NORMAL)
        }

    }

    /**
     * Besides building the toolbar, this reads the survey id and inflates the menu holding the
     * done item, so it must run before checkPulseSurveyAvailable, which relies on both.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.title_pulse_survey)

        val extras = intent?.extras
        if (extras != null) {
            surveyId = extras.getLong("Id")
        } else {
            finish()
        }

        toolbar.setNavigationIcon(R.drawable.ic_back_white)

        toolbar.inflateMenu(R.menu.menu_create_dialog)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Any menu item triggers a submit. The handler returns true on every path, so the click
        // counts as handled even when validation fails.
        toolbar.setOnMenuItemClickListener {
            logEventWithExtras("pulse_submitted", null, "Pulse")
            resetCustomView()
            // Inside apply, this is the survey id, so that is what PulseSurveyResponse and
            // submitPulseSurvey receive; the activity is reached as this@PulseSurveyActivity for
            // the observer's lifecycle.
            surveyId?.apply {
                val customerId = AppController.getInstance().preference.getLong("mCustomerId")
                val userId = AppController.getInstance().preference.getLong("userId")
                val teamId = AppController.getInstance().preference.getLong("teamId")

                // The field is read twice in the same click, once to validate and once to build
                // the response, with no change between the reads.
                if (validateResponse(findViewById<EditText>(R.id.et_pulse_survey_response).text.toString())) {

                    val pulseSurveyResponse = PulseSurveyResponse(
                            findViewById<EditText>(R.id.et_pulse_survey_response).text.toString(), this, userId,
                            teamId, customerId)

                    pulseSurveyViewModel.submitPulseSurvey(this, customerId, pulseSurveyResponse)?.observe(this@PulseSurveyActivity,
                            Observer<Resource<CommonResponse>> {
                                hideLoading()
                                UiExtensions.logDebug(TAG, "Posting Pulse survey Response statusCode : ${it?.data?.status?.code}")
                                // A null or error resource gets the generic message. A non-error
                                // result whose status code is anything other than 1000 shows the
                                // server's desc as a server error.
                                if (it != null && !it.isError()) {
                                    if (it.data?.status?.code == 1000) {
                                        // Success leaves through onBackPressed, so openHomeIfRoot
                                        // also runs.
                                        onBackPressed()
                                    } else {
                                        snackbar = makeSnackbar(findViewById<CoordinatorLayout>(R.id.pulse_survey_root), it.data?.status?.desc,
                                                duration = Snackbar.LENGTH_LONG, isServerError = true)
                                    }
                                } else {
                                    snackbar = makeSnackbar(findViewById<CoordinatorLayout>(R.id.pulse_survey_root), resources.getString(R.string.something_went_wrong),
                                            duration = Snackbar.LENGTH_LONG)
                                }
                            })
                } else {
                    hideLoading()
                }

            }
            true
        }
    }

    /**
     * Appends a space and one character built from a code point to each label. Character.toChars
     * yields two chars for code points above 0xFFFF, as all eight here are, and String joins them
     * into one displayed character.
     */
    private fun setEmojiLabels() {
        findViewById<Button>(R.id.btnNice).text = resources.getString(R.string.nice) +" "+String(Character.toChars(0x1F604))
        findViewById<Button>(R.id.btnLow).text = resources.getString(R.string.low) +" "+ String(Character.toChars(0x1F61E))
        findViewById<Button>(R.id.btnHappy).text = resources.getString(R.string.happy) +" "+ String(Character.toChars(0x1F600))
        findViewById<Button>(R.id.btnHectic).text = resources.getString(R.string.hectic) +" "+ String(Character.toChars(0x1F62B))
        findViewById<Button>(R.id.btnExcited).text = resources.getString(R.string.excited) +" "+ String(Character.toChars(0x1F929))
        findViewById<Button>(R.id.btnAgitated).text = resources.getString(R.string.agitated) +" "+ String(Character.toChars(0x1F620))
        findViewById<Button>(R.id.btnPumped).text = resources.getString(R.string.pumped) +" "+ String(Character.toChars(0x1F64C))
        findViewById<Button>(R.id.btnNervous).text = resources.getString(R.string.nervous) +" "+ String(Character.toChars(0x1F630))
    }

    /**
     * Calls skipSurvey with the survey id and customer id and picks among four outcomes. Status
     * 1000 with a false response object shows desc as a toast and closes. Status 1000 with any
     * other value reveals the form and the done item. Another status shows the empty view with
     * desc and hides done. A null or error resource shows the error layout.
     */
    private fun checkPulseSurveyAvailable(){
        UiExtensions.logDebug(TAG, "isPulseSurveyAvailable")
        resetCustomView()
        // Loading is hidden here when there is no survey id or no request could be made
        surveyId?.run {
            val customerId = AppController.getInstance().preference.getLong("mCustomerId")

            // Here this is the survey id supplied by run.
            pulseSurveyViewModel.skipSurvey(this, customerId)?.observe(this@PulseSurveyActivity, Observer<Resource<CommonResponse>> {

                        hideLoading()
                        if (it != null && !it.isError()) {
                            if (it.data?.status?.code == 1000) {
                                // The explicit == false comparison sends a null
                                // commonResponseObject to the else branch, which opens the form.
                                if (it.data?.commonResponseObject == false) {
                                    Toast.makeText(this@PulseSurveyActivity, it.data?.status?.desc, Toast.LENGTH_SHORT).show()
                                    finish()
                                }else {
                                    findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.done)?.isVisible = true
                                    findViewById<ScrollView>(R.id.pulse_survey_root_sv).visibility = View.VISIBLE
                                    findViewById<View>(R.id.layout_empty_pulse_view).visibility = View.GONE
                                }
                            } else {
                                showEmptyView(findViewById(R.id.layout_empty_pulse_view), it.data?.status?.desc,
                                        showRetry = false, showServerError = true)
                                findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.done)?.isVisible = false
                            }
                        } else {
                            showErrorLayout(findViewById(R.id.layout_empty_pulse_view))
                        }
                    })
        }?: kotlin.run {
            hideLoading()
        }
    }


    /**
     * Checks the word limit before emptiness. Trimmed text for which getWordCount returns 4 or
     * more is rejected with the max word count error; a single label set by an emoji button passes
     * if it counts as fewer than four words. Each failure sets both the text and the visibility of
     * the error view, and success clears them, so the last call decides what is shown.
     */
    private fun validateResponse(pulseSurvey: String):Boolean{

        if (UiExtensions.getWordCount(pulseSurvey.trim()) >= 4) {
            findViewById<TextView>(R.id.tv_pulse_survey_error_response).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_pulse_survey_error_response).text = resources.getString(R.string.error_max_word_count)
            return false
        }

        if (pulseSurvey.isBlank()) {
            findViewById<TextView>(R.id.tv_pulse_survey_error_response).text = resources.getString(R.string.error_empty_response)
            findViewById<TextView>(R.id.tv_pulse_survey_error_response).visibility = View.VISIBLE
            return false
        }

        findViewById<TextView>(R.id.tv_pulse_survey_error_response).text = ""
        findViewById<TextView>(R.id.tv_pulse_survey_error_response).visibility = View.GONE
        return true
    }

    private fun initLogoutViewModel() {
        pulseSurveyViewModel = ViewModelProvider(this, viewModelFactory).get(SurveyActionViewModel::class.java)
    }

    /**
     * Reached from the toolbar navigation and after a successful submit, so both paths run
     * openHomeIfRoot after the normal back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        openHomeIfRoot()
    }

    /**
     * The order matters. setContentView must precede every findViewById. setupToolbar sets
     * surveyId and inflates the menu before checkPulseSurveyAvailable reads them.
     * initLogoutViewModel must come before the view model is first used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pulse_survey)
        setupToolbar()
        initLogoutViewModel()
        setEmojiLabels()
        bindEmojiButtons()
        checkPulseSurveyAvailable()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Same "Pulse" label that logEventWithExtras receives on submit.
     */
    override fun getScreenName(): String  = "Pulse"
}
