/*
 * Shows a setup splash that waits for two independent events before leaving: a one-shot GIF
 * animation ending and a locale strings response arriving. onCreate starts both. Each completion
 * sets its own flag and calls navigateNext, which returns until both flags are true, so whichever
 * finishes second does the navigation. The locale call fills Restring for the default locale,
 * using an empty map when the response is unsuccessful or carries no map. The next screen is the
 * badge walkthrough or home, chosen by a stored preference and an entitlement check.
 */
package com.elvavel.app.base.locale

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.LocaleResponseObject
import com.elvavel.app.features.gamification.view.activity.BadgeWalkThroughActivity
import com.elvavel.app.preference.PreferenceStore
import dev.b3nedikt.restring.Restring
import java.util.HashMap
import java.util.Locale
import kotlinx.android.synthetic.main.activity_appsetup.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import javax.inject.Inject

class AppSetUpActivity : BaseActivity(TAG) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    /**
     * Both start false; the Glide animation callback and the Retrofit callback each set one, and
     * together they gate navigateNext.
     */
    private var animationFinished = false
    private var localeResponseReceived = false

    private fun isSetupComplete(): Boolean =
        animationFinished && localeResponseReceived

    private fun fetchLocale() {
        // Cleared first so strings from an earlier locale do not remain if the new response is
        // empty or fails.
        Restring.stringRepository.strings.clear()
        val localeSetUpViewModel = AppController.getInstance()
        val locale = helper.getLanguageTag()
        // Saved as CURRENT_LOCALE before the request, so it is stored even when the call fails.
        customPreference.putString("CURRENT_LOCALE", locale)
        localeSetUpViewModel.repository.getLocale(helper.getLanguageTag())
            .enqueue(object : Callback<LocaleResponseObject> {
                // A failed call still counts as received so setup can move on; no strings are put,
                // leaving the repository as cleared above.
                override fun onFailure(call: Call<LocaleResponseObject>, throwable: Throwable) {
                    localeResponseReceived = true
                    navigateNext()
                }
                override fun onResponse(call: Call<LocaleResponseObject>, apiResponse: Response<LocaleResponseObject>) {
                    localeResponseReceived = true
                    Timber.d("Response ${apiResponse.body()}")
                    if (apiResponse.isSuccessful) {
                        val optionsLocaleObject = apiResponse.body()?.displayKeyValueMap
                        // The map is persisted under LOCALE_OBJECT only when present; a missing
                        // map and a non-2xx response both install an empty map for the default
                        // locale.
                        if (optionsLocaleObject!=null) {
                            customPreference.putObject("LOCALE_OBJECT", optionsLocaleObject)
                            Restring.putStrings(Locale.getDefault(), optionsLocaleObject)
                        }else{
                            Restring.putStrings(Locale.getDefault(), HashMap<String,String>())
                        }
                    } else {
                        Restring.putStrings(Locale.getDefault(), HashMap<String,String>())
                    }
                    navigateNext()
                }
            })
    }

    private fun navigateNext() {
        // Both callbacks call this. Example: if the response comes first, this returns, and the
        // later onAnimationEnd call navigates.
        if (!isSetupComplete()) return
        // The walkthrough opens only when FIRST_CONFIGURATION_BADGES_AFTER_LOGIN is false or unset
        // and engagement games are enabled; otherwise home opens. Both branches finish this
        // activity, so Back does not return to the splash.
        if (!customPreference.getBooleanOrDefault("FIRST_CONFIGURATION_BADGES_AFTER_LOGIN", false)
            && entitlementHelper.isEngagementGameEnabled()
        ) {
            val intent = Intent(this@AppSetUpActivity, BadgeWalkThroughActivity::class.java)
            startActivity(intent)
            finish()
        }else{
            val intent = homePageHelper.createHomeIntent(this@AppSetUpActivity)
            startActivity(intent)
            finish()
        }
    }

    private fun loadSetupAnimation() {
        Glide.with(this)
            .asGif()
            .load(R.raw.setup_animation)
            .listener(object : RequestListener<GifDrawable> {
                override fun onResourceReady(
                    any: GifDrawable?, model: Any,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    // A loop count of 1 makes the GIF play once so onAnimationEnd fires; returning
                    // false lets Glide still put the drawable into the view.
                    any?.setLoopCount(1)
                    any?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable) {
                            animationFinished = true
                            navigateNext()
                        }
                    })
                    return false
                }

                // Returning false leaves the failure to Glide's default handling.
                override fun onLoadFailed(
                    q: GlideException?, model: Any,
                    target: Target<GifDrawable>?, isFirstResource: Boolean
                ): Boolean = false
            })
            .into(this.imgLoaderSetUp)
    }

    private fun initLogoutViewModel() {
        val viewModel = ViewModelProvider(this, viewModelFactory).get(AppSetUpViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appsetup)
        initLogoutViewModel()
        // The animation load and the request start back to back and run concurrently; either may
        // finish first.
        loadSetupAnimation()
        fetchLocale()
    }

    companion object {
        /**
         * Passed to the BaseActivity constructor above.
         */
        private val TAG = AppSetUpActivity::class.java.simpleName
    }

    override fun getScreenName(): String = "App Setup Screen"
}
