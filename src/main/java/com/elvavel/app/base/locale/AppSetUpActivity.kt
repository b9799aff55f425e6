package com.elvavel.app.base.locale

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.o.q_2
import com.bumptech.glide.s.l.h_2
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.LocaleResponseObject
import com.elvavel.app.features.gamification.view.activity.BadgeWalkThroughActivity
import com.elvavel.app.preference.PreferenceStore
import j.a.a.e_2
import j.a.a.g_2
import java.util.HashMap
import java.util.Locale
import kotlinx.android.synthetic.main.activity_appsetup.*
import s.d_2
import s.f_2
import s.t_2

class AppSetUpActivity : BaseActivity(TAG) {
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var customPreference: PreferenceStore<Any>

    private var animationFinished = false
    private var localeResponseReceived = false

    /**
     * Leaving this screen needs both the setup animation and the locale request to be finished.
     * Whichever callback comes last triggers navigation.
     */
    private fun isSetupComplete(): Boolean =
        animationFinished && localeResponseReceived

    private fun fetchLocale() {
        g_2.a(e_2.d()).c().clear()
        val localeSetUpViewModel = AppController.getInstance()
        val locale = helper.getCurrentLocale()
        customPreference.putString("CURRENT_LOCALE", locale)
        localeSetUpViewModel.getApiService().getLocale(helper.getCurrentLocale())
            .O(object : f_2<LocaleResponseObject> {
                override fun a(call: d_2<LocaleResponseObject>, throwable: Throwable) {
                    // A failed request still counts as received so the screen does not wait
                    // forever. No locale map is installed in this case.
                    localeResponseReceived = true
                    navigateNext()
                }
                override fun b(call: d_2<LocaleResponseObject>, apiResponse: t_2<LocaleResponseObject>) {
                    localeResponseReceived = true
                    t.a.a.d("Response ${apiResponse.a()}")
                    if (apiResponse.e()) {
                        val optionsLocaleObject = apiResponse.a()?.displayKeyValueMap
                        if (optionsLocaleObject!=null) {
                            customPreference.putObject("LOCALE_OBJECT", optionsLocaleObject)
                            e_2.f(Locale.getDefault(), optionsLocaleObject)
                        }else{
                            // A missing map or an unsuccessful response installs an empty map for
                            // the default locale instead of keeping an old one.
                            e_2.f(Locale.getDefault(), HashMap<String,String>())
                        }
                    } else {
                        e_2.f(Locale.getDefault(), HashMap<String,String>())
                    }
                    navigateNext()
                }
            })
    }

    private fun navigateNext() {
        // Called from both the animation and locale callbacks. Until both flags are set this
        // returns without navigating.
        if (!isSetupComplete()) return
        // The walkthrough is shown only if this flag was never set (default false) and
        // gamification is enabled. Both branches finish this activity, so back does not return
        // here.
        if (!customPreference.getBooleanOrDefault("FIRST_CONFIGURATION_BADGES_AFTER_LOGIN", false)
            && entitlementHelper.isGamificationEnabled()
        ) {
            val intent = Intent(this@AppSetUpActivity, BadgeWalkThroughActivity::class.java)
            startActivity(intent)
            finish()
        }else{
            val intent = navigator.getLandingIntent(this@AppSetUpActivity)
            startActivity(intent)
            finish()
        }
    }

    private fun loadSetupAnimation() {
        com.bumptech.glide.c.v(this)
            .o()
            .M0(R.raw.setup_animation)
            .K0(object : com.bumptech.glide.s.g_2<com.bumptech.glide.load.q.h.c> {
                override fun j(
                    any: com.bumptech.glide.load.q.h.c?, model: Any,
                    target: h_2<com.bumptech.glide.load.q.h.c>?,
                    dataSource: com.bumptech.glide.load.a, isFirstResource: Boolean
                ): Boolean {
                    any?.o(1)
                    // This is the only place animationFinished becomes true. If this callback
                    // never fires, navigation never happens.
                    any?.l(object : e.x.a.a.b() {
                        override fun a(drawable: Drawable) {
                            animationFinished = true
                            navigateNext()
                        }
                    })
                    return false
                }

                override fun g(
                    q: q_2?, model: Any,
                    target: h_2<com.bumptech.glide.load.q.h.c>?, isFirstResource: Boolean
                ): Boolean = false
            })
            .I0(this.imgLoaderSetUp)
    }

    private fun initLogoutViewModel() {
        val viewModel = ViewModelProvider(this, viewModelFactory).get(AppSetUpViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appsetup)
        initLogoutViewModel()
        loadSetupAnimation()
        // Both flags start false, so the order of these two calls does not change when navigation
        // happens.
        fetchLocale()
    }

    companion object {
        private val TAG = AppSetUpActivity::class.java.simpleName
    }

    override fun getScreenName(): String = "App Setup Screen"
}
