/*
 * Runs the setup screen shown after a social login. It restores the login payload from the intent,
 * fetches the user session and saves it as a login response, and may fetch lead data before
 * loading localized strings. A looping GIF plays at the same time. Two flags, animationDone and
 * localeLoaded, are set by the animation callback and by the locale callbacks, which can finish in
 * either order. navigateToHome only proceeds once both flags are true. A failed session lookup
 * stops the animation and shows an error layout, and retrying starts the whole sequence again.
 */
package com.elvavel.app.base.usersession

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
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
import com.elvavel.app.base.shortcut.ShortcutHelper
import com.elvavel.app.base.model.LocaleResponseObject
import com.elvavel.app.base.model.login.response.LoginResponse
import com.elvavel.app.base.model.login.response.LoginResponseObject
import com.elvavel.app.base.model.login.response.SocialLoginResponse
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.elvavel.app.base.viewmodel.LoginViewModel
import com.elvavel.app.base.workers.WorkScheduler
import com.elvavel.app.notification.NotificationHelper
import com.elvavel.app.fcm.ElvaVelJobIntentService
import com.elvavel.app.features.gamification.view.activity.BadgeWalkThroughActivity
import com.elvavel.app.features.userprofile.view.activity.WelcomeAboardActivity
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.GsonProvider
import dev.b3nedikt.restring.Restring
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_appsetup.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserSessionFetchActivity : BaseActivity(TAG) {
    override fun getScreenName(): String = "App Setup Screen"

    private lateinit var userSessionViewModel: UserSessionViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var customPreference: PreferenceStore<Any>
    /**
     * Both async tracks must have finished. For example, if the locale arrives first,
     * navigateToHome returns early, and the later animation-end callback calls it again and
     * succeeds.
     */
    private fun isSetupComplete(): Boolean {
        return animationDone && localeLoaded
    }

    /**
     * Whatever the outcome, the observer calls fetchLocale exactly once, so a lead failure never
     * blocks setup.
     */
    private fun fetchLeadStatus(customerId: Long?, userId: Long?) {
        mAuthenticationViewModel.getLead(customerId, userId)
            .observe(this, Observer { response ->
                if (response != null && !response.isError) {
                    if (response.data?.status != null && response.data?.status?.code == 1000) {
                        val leadResponseObject = response.data?.responseObject
                        if (leadResponseObject != null) {
                            // A non-null id means saving the lead objects succeeded. Any other
                            // outcome falls through to saveLeadObjects(false).
                            var userTeamMemberAssId =
                                helper.saveLeadObjects(leadResponseObject)
                            if (userTeamMemberAssId != null) {
                                fetchLocale()
                                return@Observer
                            }
                        }
                        helper.saveLeadObjects(false)
                        fetchLocale()
                        return@Observer
                    }
                }
                UiExtensions.logError(
                    TAG,
                    "Fetching lead api exception " + response?.data?.status?.desc
                )
                helper.saveLeadObjects(false)
                fetchLocale()
            })
    }

    private fun fetchUserSession() {
        // If the token payload could not be restored, an empty key is sent.
        val userSessionKey = socialLoginResponse?.userSessionKey ?: ""
        userSessionViewModel.fetchUserSession(userSessionKey)
            ?.observe(this) {
                when {
                    it != null && !it.isError -> {
                        when (it.data?.status?.code) {
                            // The session content is merged with the tokens and cookie from the
                            // social login payload, so the saved LoginResponse carries both.
                            1000 -> {
                                // Map UserSessionApiResponse to LoginResponse
                                val loginResponseObject = LoginResponseObject(
                                    integratedProviders = it.data?.content?.integratedProviders,
                                    entitlement = it.data?.content?.entitlement,
                                    entitlementMap = it.data?.content?.entitlementMap,
                                    tokens = socialLoginResponse?.tokens,
                                    cookie = socialLoginResponse?.cookie,
                                    accessRights = it.data?.content?.accessRights,
                                    team = it.data?.content?.team,
                                    user = it.data?.content?.user,
                                    customer = it.data?.content?.customer,
                                    customerSettings = it.data?.content?.customerSettings
                                )

                                val loginResponse = LoginResponse(
                                    loginResponseObject = loginResponseObject,
                                    status = it.data?.status
                                )

                                handleLoginResponse(loginResponse)
                            }

                            else -> {
                                // Handle error for invalid status code
                                hideSetupAnimation()
                                // Any non-1000 status shows the server description. Because the
                                // animation is hidden and animationDone stays false,
                                // navigateToHome cannot run until a retry succeeds.
                                this@UserSessionFetchActivity.showErrorLayout(
                                    layout_list_exception_view,
                                    it.data?.status?.desc,
                                    isServerError = true
                                )
                            }
                        }
                    }

                    else -> {
                        // Handle error case
                        hideSetupAnimation()
                        // A null or error resource shows the default error layout.
                        this@UserSessionFetchActivity.showErrorLayout(
                            layout_list_exception_view
                        )
                    }
                }
            }
    }

    /**
     * Must run before fetchUserSession, which reads the session key from the parsed result.
     */
    private fun loadTokenData() {
        val socialLoginStatus = intent.getStringExtra("tokenData")
        socialLoginResponse = mGsonProvider.gson().fromJson(socialLoginStatus, SocialLoginResponse::class.java)
    }

    private fun fetchLocale() {
        // Cached strings are cleared before the new set is requested, so earlier translations do
        // not linger.
        val localeStorage = Restring.stringRepository
        localeStorage.strings.clear()

        val currentLocale = helper.getLanguageTag()
        customPreference.putString("CURRENT_LOCALE", currentLocale)

        val network = AppController.getInstance().repository
        // Both callbacks set localeLoaded before navigating, so a failed locale request still lets
        // setup finish, just without downloaded strings.
        network.getLocale(currentLocale).enqueue(object : Callback<LocaleResponseObject> {
            override fun onFailure(call: Call<LocaleResponseObject>, t: Throwable) {
                localeLoaded = true
                navigateToHome()
            }

            override fun onResponse(call: Call<LocaleResponseObject>, response: Response<LocaleResponseObject>) {
                localeLoaded = true
                if (response.isSuccessful) {
                    val localeManager = response.body()?.displayKeyValueMap
                    if (localeManager != null) {
                        customPreference.putObject("LOCALE_OBJECT", localeManager)
                        // Strings are registered under the device default locale, not under the
                        // stored language tag. A missing map or an unsuccessful response registers
                        // an empty map instead.
                        Restring.putStrings(Locale.getDefault(), localeManager)
                    } else {
                        Restring.putStrings(Locale.getDefault(), HashMap())
                    }
                } else {
                    Restring.putStrings(Locale.getDefault(), HashMap())
                }
                navigateToHome()
            }
        })
    }

    private fun navigateToHome() {
        // Called from both the locale callbacks and the animation end, and only the later of the
        // two gets past this guard.
        if (!isSetupComplete()) {
            return
        }

        val firstConfigurations =
            customPreference.getBooleanOrDefault("FIRST_CONFIGURATION_BADGES_AFTER_LOGIN", false)
        when {
            !firstConfigurations && entitlementHelper.isEngagementGameEnabled() -> {
                val intent = Intent(this, BadgeWalkThroughActivity::class.java)
                startActivity(intent)
                finish()
            }

            else -> {
                startActivity(homePageHelper.createHomeIntent(this))
                finish()
            }
        }
    }
    private fun navigateToLogin() {
        val intent = Intent(this, LoginBaseActivity::class.java)
        // CLEAR_TASK finishes every activity in the current task, including this one, so no
        // explicit finish is needed.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    private fun navigateToWelcome() {
        startActivity(Intent(this, WelcomeAboardActivity::class.java))
        finish()
    }

    /**
     * Populated from the "tokenData" extra. It supplies the session key and the tokens and cookie
     * merged into the saved login response.
     */
    private var socialLoginResponse: SocialLoginResponse? = null

    private fun initLogoutViewModel() {
        // Both view models come from the same injected factory and are scoped to this activity.
        // They must exist before fetchUserSession or fetchLeadStatus run.
        userSessionViewModel =
            ViewModelProvider(this, viewModelFactory).get(UserSessionViewModel::class.java)
        mAuthenticationViewModel =
            ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    /**
     * Set only when the GIF finishes its loops.
     */
    private var animationDone = false
    /**
     * Set when the locale request either succeeds or fails.
     */
    private var localeLoaded = false

    private fun handleLoginResponse(loginResponse: LoginResponse) {
        // The response is saved and analytics and app registration are started before branching,
        // so both landing paths see a stored session.
        loginResponse.loginResponseObject?.let { helper.saveLoginResponse(it) }
        AppController.getInstance().setupAnalytics()
        ElvaVelJobIntentService.enqueueWork(
            AppController.getInstance(),
            Intent("REGISTER_APP")
        )

        val landingPage = loginResponse.loginResponseObject?.user?.userProfile?.landingPage

        when {
            // String?.equals is null-safe, so a missing landing page takes the else branch. These
            // two pages skip lead and locale loading and go straight to the welcome screen.
            landingPage.equals("RESET_PASSWORD") || landingPage.equals("WELCOME_ABOARD") -> {
                hideLoading()
                navigateToWelcome()
            }
            else -> {
                // Shortcut setup is limited to API 25 and above, where app shortcuts exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    mElvavelShortcutHelper.setupShortcuts()
                }

                WorkScheduler.schedulePeriodicForceUpdate()

                NotificationHelper.cancelAllNotifications()
                // With team features enabled, the lead is fetched first, and fetchLeadStatus then
                // triggers fetchLocale itself.
                if (entitlementHelper.isTeamHumEnabled()) {
                    val customerId = loginResponse.loginResponseObject?.user?.customerId
                    val userId = loginResponse.loginResponseObject?.user?.id
                    fetchLeadStatus( customerId, userId)
                } else {
                    fetchLocale()
                }
            }
        }
    }

    /**
     * Restarts both tracks after an error layout, since hideSetupAnimation left the GIF stopped
     * and animationDone false.
     */
    override fun onEmptyRetry() {
        showSetupAnimation()
        fetchUserSession()
    }

    private fun showSetupAnimation() {
        val img = setup_img
        img.visibility = View.VISIBLE
        // The raw GIF is loaded and then controlled from the listener. Returning false from either
        // callback lets Glide continue its default handling, including setting the drawable into
        // setup_img.
        Glide.with(this)
            .asGif()
            .load(R.raw.setup_animation)
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Restarting from the first frame with a loop count of 2 makes the animation
                    // end after two plays, which fires onAnimationEnd.
                    resource?.startFromFirstFrame()
                    resource?.setLoopCount(2)
                    resource?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable) {
                            animationDone = true
                            navigateToHome()
                        }
                    })
                    return false
                }
            })
            .into(setup_img)
    }

    private fun hideSetupAnimation() {
        val imageView: ImageView = setup_img
        // Only stops and hides the view once a GifDrawable has been set. Before Glide delivers it,
        // the image stays as it is.
        if (imageView.drawable is GifDrawable) {
            (imageView.drawable as GifDrawable).stop()
            imageView.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // Back sends the user to a fresh login task instead of the previous screen.
        navigateToLogin()
    }

    @Inject
    lateinit var mGsonProvider: GsonProvider

    @Inject
    lateinit var mElvavelShortcutHelper: ShortcutHelper
    private lateinit var mAuthenticationViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appsetup)
        // The order matters: view models first, then the token payload that supplies the session
        // key, then the session request, with the animation started alongside it.
        initLogoutViewModel()
        loadTokenData()
        fetchUserSession()
        showSetupAnimation()
    }

    companion object {
        /**
         * Passed to BaseActivity and used as the log tag.
         */
        private val TAG = UserSessionFetchActivity::class.java.simpleName
    }
}
