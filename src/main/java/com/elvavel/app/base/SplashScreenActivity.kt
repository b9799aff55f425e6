/*
 * Shows a random quote for two seconds, then picks the next screen from stored preferences and the
 * launch intent. onCreate fills the quote views, and onStart starts a timer whose single
 * main-thread tick runs the routing. onStop disposes that timer, so leaving early cancels
 * navigation and returning starts a full new wait. The routing checks, in order, app health, a
 * stored access token, a pending landing page, an EventModuleUrl deep link and the stored locale.
 */
package com.elvavel.app.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.features.deepLink.DeepLinkManagerActivity
import com.elvavel.app.base.locale.AppSetUpActivity
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.elvavel.app.base.view.activity.WalkThroughActivity
import com.elvavel.app.base.viewmodel.SplashScreenViewModel
import com.elvavel.app.features.userprofile.view.activity.WelcomeAboardActivity
import com.elvavel.app.preference.PreferenceStore
import dagger.android.AndroidInjection
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_splash_screen.*
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import timber.log.Timber
import javax.inject.Inject

class SplashScreenActivity : BaseActivity(TAG) {


    companion object {
        private val TAG = SplashScreenActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    private lateinit var quotesList: Array<String>
    private lateinit var quotesListWrittenBy: Array<String>
    private lateinit var observable: Disposable

    override fun getScreenName(): String {
        return "Splash Screen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection fills viewModelFactory and customPreference, and it comes before
        // super.onCreate, the order dagger-android's AndroidInjection expects.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        quotesList = resources.getStringArray(R.array.general_quotes)
        quotesListWrittenBy = resources.getStringArray(R.array.general_quotes_written_by)
        val random = SecureRandom()
        // Both arrays share this index, so entry i of general_quotes_written_by must belong to
        // quote i, and that array must be at least as long. An empty quote array makes nextInt
        // throw.
        val quoteIndex = random.nextInt(quotesList.size)
        splash_quote_tv.text = "\"" + quotesList[quoteIndex] + "\""
        splash_quote_by_tv.text = resources.getString(R.string.quote_start) + " " + quotesListWrittenBy[quoteIndex]

        // Obtains the activity-scoped SplashScreenViewModel, creating it on first launch; the
        // instance is not kept in a field.
        ViewModelProvider(this, viewModelFactory).get(SplashScreenViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        startSplashTimer()
    }

    private fun navigateToLogin() {
        val splashIntent = Intent(this, LoginBaseActivity::class.java)
        // NEW_TASK together with CLEAR_TASK empties the current task, which removes this splash
        // screen from the back stack without a call to finish().
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(splashIntent)
    }

    private fun openWalkThrough() {
        val splashIntent = Intent(this, WalkThroughActivity::class.java)
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(splashIntent)
    }

    private fun startSplashTimer() {
        fun onTimerFinished(timeLeft: Long) {
            when {
                // An unhealthy app wipes all stored preferences, shows an error and leaves through
                // onBackPressed before any login check runs.
                !AppController.instance.isHealthy -> {
                    customPreference.clearPreferences()
                    Toast.makeText(this@SplashScreenActivity, getString(R.string.error_application_enc_dec_not_allowed), Toast.LENGTH_LONG).show()
                    onBackPressed()
                }
                // An empty stored token means the user is logged out: a returning user goes to
                // login and a first-time user to the walkthrough.
                customPreference.getString("accesstoken").isEmpty() -> if (customPreference.getBoolean("HAS_FIRST_LAUNCH_OCCURRED")) {
                    navigateToLogin()
                } else {
                    openWalkThrough()
                }
                else -> {
                    val intent = this@SplashScreenActivity.intent
                    val extras = intent.extras
                    var path: String? = null
                    if (extras != null) {
                        path = extras.getString("EventModuleUrl")
                    }
                    val landingPage = customPreference.getString("landingPage")
                    // A pending landing page wins over a deep link in the extras.
                    if (landingPage == "RESET_PASSWORD" || landingPage == "WELCOME_ABOARD") {
                        val welcomeIntent = Intent(this@SplashScreenActivity, WelcomeAboardActivity::class.java)
                        startActivity(welcomeIntent)
                        finish()
                    } else if (path != null && !TextUtils.isEmpty(path)) {
                        val deepLinkIntent = Intent(this@SplashScreenActivity, DeepLinkManagerActivity::class.java)
                        deepLinkIntent.data = Uri.parse(path)
                        startActivity(deepLinkIntent)
                        finish()
                    } else if (customPreference.getString("CURRENT_LOCALE")
                                    .equals(helper.getLanguageTag(), ignoreCase = true)) {
                        val mainIntent = homePageHelper.createHomeIntent(this@SplashScreenActivity)
                        startActivity(mainIntent)
                    } else {
                        startActivity(Intent(this@SplashScreenActivity, AppSetUpActivity::class.java))
                        finish()
                    }
                }
            }
        }

        // Observable.timer emits 0 once after two seconds on the io scheduler, and observeOn moves
        // onNext to the main thread, where the toast and startActivity calls run.
        observable = Observable.timer(2, TimeUnit.SECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Long>() {
                    override fun onNext(timeLeft: Long) {
                        onTimerFinished(timeLeft)
                    }
                    override fun onError(e: Throwable) {
                        Timber.e("splashWaitFunction Error : $e")
                    }
                    override fun onComplete() {}
                })
    }

    override fun onStop() {
        // Disposing here cancels a pending tick, so no navigation fires after the screen is
        // hidden. onStart always runs before onStop, so observable is already initialized.
        observable.dispose()
        super.onStop()
    }
}
