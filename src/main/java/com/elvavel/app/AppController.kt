/*
 * Sets up the application process and exposes it to other code through a companion-held instance.
 * onCreate builds the dependency graph, injects the fields below, plants logging and a crash
 * handler, then runs a batch of setup tasks inside runBlocking and joins them all. After that it
 * compares the stored version code with the installed one, re-registers and schedules workers when
 * a user is logged in, and registers a download receiver. Several getters read through the
 * companion instance, so they only work once onCreate has assigned it.
 */
package com.elvavel.app

import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import dev.b3nedikt.restring.Restring
import dev.b3nedikt.reword.RewordInterceptor
import dev.b3nedikt.viewpump.ViewPump
import androidx.multidex.MultiDex
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.threetenabp.AndroidThreeTen
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elvavel.app.base.emoji2.EmojiTable
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.base.features.deepLink.DeepLinkConfig
import com.elvavel.app.base.util.logVerbose
import com.elvavel.app.base.util.logWarning
import com.elvavel.app.base.ui.ForceUpdateManager
import com.elvavel.app.base.workers.DownloadCompletedReceiver
import com.elvavel.app.base.workers.WorkScheduler
import com.elvavel.app.di.AppComponent
import com.elvavel.app.di.AppComponentImpl
import com.elvavel.app.fcm.ElvaVelJobIntentService
import com.elvavel.app.features.feedback.model.FeedBackPrefModel
import com.elvavel.app.feedback.ui.FeedbackPrompt
import com.elvavel.app.logger.LoggerTree
import com.elvavel.app.notification.NotificationHelper
import com.elvavel.app.notification2.NotificationServer
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.resource.GsonProvider
import com.elvavel.app.resource.HttpClient
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.EncryptedPreferences
import com.elvavel.app.utils.FileUtils
import com.elvavel.app.utils.KeyStoreCrypto
import com.elvavel.app.utils.SessionTokens
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import java.security.KeyStore
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * Implements HasActivityInjector so activities take their injector from the graph built in
 * initDependencyInjection.
 */
class AppController : Application(), HasActivityInjector {

    @Inject
    lateinit var activityDispatchingAndroidInjector: DispatchingAndroidInjector<Activity>
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>
    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider
    @Inject
    lateinit var mHelper: AppDisplayHelper
    @Inject
    lateinit var mForceUpdateHandler: ForceUpdateManager
    @Inject
    lateinit var mLoggerTree: LoggerTree
    @Inject
    lateinit var mNetworkConfig: GsonProvider
    @Inject
    lateinit var mHttpClient: HttpClient
    @Inject
    lateinit var mKeyStoreEncryption: KeyStoreCrypto
    @Inject
    lateinit var mCoRoutineForEncDec: EncryptedPreferences
    @Inject
    lateinit var repository: ServiceRepository
    @Inject
    lateinit var mFileUtils: FileUtils
    @Inject
    lateinit var mGlobalNotificationServer: NotificationServer

    /**
     * Assigned only by setupAnalytics, which onCreate reaches through registerAppIfNeeded.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var appComponent: AppComponent
    lateinit var keyStore: KeyStore
    /**
     * Zero until onCreate loads it from preferences, and setupAnalytics treats zero as no
     * customer. The JvmName keeps the JVM getter from clashing with the explicit getCustomerId()
     * below.
     */
    var customerId: Long = 0
        @JvmName("customerIdValue") get
        @JvmName("customerIdValue") set

    /** The customer id under the names some callers use. */
    fun getCustomerId(): Long = customerId
    val CustomerID: Long get() = customerId
    /**
     * CustomerID and customerID would both compile to getCustomerID, so this one is given its own
     * JVM name.
     */
    val customerID: Long @JvmName("customerIdLowerValue") get() = customerId
    /**
     * Set once in the init block to the class's simple name; the private setter keeps outside code
     * from changing it.
     */
    var logTag: String? = null
        private set
    /**
     * Cleared by onInitError and read through isHealthy; nothing here sets it back to true.
     */
    private var isOk = true

    /**
     * The Android keystore has to be loaded with a null parameter before use, and runKeyGeneration
     * relies on this having run first.
     */
    private fun initKeyStore() {
        keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
    }

    private fun initCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    /**
     * Asks the downloadable-fonts provider for the emoji font; setReplaceAll(true) makes
     * EmojiCompat draw every emoji it supports, not only ones the system lacks.
     */
    private fun initEmojiCompat() {
        val builderConfig = FontRequest(
                "com.google.android.gms.fonts", "com.google.android.gms", "Noto Color Emoji Compat", R.array.com_google_android_gms_fonts_certs
        )
        val config: EmojiCompat.Config = FontRequestEmojiCompatConfig(applicationContext, builderConfig)
        config.setReplaceAll(true)
        config.registerInitCallback(object : EmojiCompat.InitCallback() {
            // Failure is only logged and does not mark the app unhealthy.
            override fun onFailed(throwable: Throwable?) {
                logVerbose(logTag, "emoji uninitialized", "Callback")
            }

            override fun onInitialized() {
                logVerbose(logTag, "emoji initialized", "Callback")
            }
        })
        // Returns before the font is loaded; the callbacks above fire later.
        EmojiCompat.init(config)
    }

    private fun initServices() {
        EmojiTable.populate()
    }

    /**
     * Runs at construction, before attachBaseContext and onCreate, so logTag is set for every
     * later log call.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        logTag = AppController::class.java.simpleName
    }

    private fun initDeepLinks() {
        with(DeepLinkConfig) {
            initRoutes()
            initNotificationRoutes()
            initWebRoutes()
            initShortcutRoutes()
        }
    }

    /**
     * Goes through the companion instance, which is this object once onCreate has started.
     */
    private fun isRegistered(): Boolean {
        return instance.mCustomPreference.getBoolean("isRegistered")
    }

    /**
     * For example, stored 12 and installed 13 clears isRegistered and sets
     * REAUTHENTICATION_REQUIRED. onCreate calls this before writing the new code, so the stored
     * value is still the previous launch's.
     */
    private fun checkAppVersion() {
        val storedVersionCode = mCustomPreference.getInt("appVersion")
        val currentVersionCode = versionCode
        if (storedVersionCode != currentVersionCode) {
            mCustomPreference.putBoolean("isRegistered", false)
            mCustomPreference.putBoolean("REAUTHENTICATION_REQUIRED", true)
        }
    }

    /**
     * Both this and stopWorkers do nothing unless a userId is stored.
     */
    private fun startWorkers() {
        if (isUserLoggedIn) {
            WorkScheduler.schedulePeriodicLocaleUpdate()
        }
    }

    private fun stopWorkers() {
        if (isUserLoggedIn) {
            WorkScheduler.schedulePeriodicForceUpdate()
        }
    }

    /**
     * Rewrites the first-install timestamp on every launch but seeds the six-month timestamp only
     * while it is still 0, so a later value saved by the feedback flow survives.
     */
    private fun recordFirstInstallTime() {
        val firstInstallTime =
                packageManager.getPackageInfo("com.elvavel.app", 0).firstInstallTime
        val instance = FeedbackPrompt
        val feedBackPrefModel: FeedBackPrefModel = instance.loadPrefModel()
        feedBackPrefModel.firstTimeInstallTimestamp = firstInstallTime
        if (feedBackPrefModel.sixMonthsFeedBackTimeStamp == 0L) {
            feedBackPrefModel.sixMonthsFeedBackTimeStamp = firstInstallTime
        }
        instance.savePrefModel(feedBackPrefModel)
    }


    private fun initLibraries() {
        Restring.init(this)
        ViewPump.init(RewordInterceptor)
    }

    private fun initDependencyInjection() {
        val builder = AppComponentImpl.builder()
        builder.setApplication(this)
        appComponent = builder.build()
        appComponent.inject(this)
    }

    /**
     * Falls back to -1 when the package lookup fails, which never equals a real stored code and so
     * triggers the version-change path.
     */
    private val versionCode: Int
        private get() {
            var versionCode = -1
            try {
                versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                logTag?.let { logWarning(it, "Error getting version code " + e.stackTrace) }
            }
            return versionCode
        }

    override fun activityInjector(): DispatchingAndroidInjector<Activity> {
        return activityDispatchingAndroidInjector
    }

    override fun onCreate() {

        super.onCreate()
        // Assigned first so isRegistered, isUserLoggedIn and getInstance() work for the rest of
        // startup.
        instance = this

        val time: Long = System.nanoTime()

        AndroidThreeTen.init(this)
        initCrashlytics()
        initDependencyInjection()
        Timber.plant(mLoggerTree)
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
        initLibraries()

        logVerbose(logTag, "Entering runBlocking " + Thread.currentThread().getName())
        logVerbose(logTag, "StoredVersionCode " + mCustomPreference.getInt("appVersion"))
        val jobs = HashSet<Job>()
        // Children launched here share runBlocking's single thread, and none of them suspends, so
        // each runs to completion in launch order once the body reaches the joins; the main thread
        // stays blocked until all have finished.
        runBlocking {
            jobs.add(launch {
                initEmojiCompat()
            })
            jobs.add(launch {
                mFileUtils.clearCacheDirectory(this@AppController)
            })
            jobs.add(launch {
                initServices()
            })
            jobs.add(launch {
                initDeepLinks()
            })
            jobs.add(launch {
                // Must be loaded before registerAppIfNeeded, because setupAnalytics reads it.
                customerId = mCustomPreference.getLong("mCustomerId")
            })
            // The keystore is loaded before key generation, and the session tokens are loaded
            // after it, within the same job.
            jobs.add(launch {
                initKeyStore()
                runKeyGeneration()
                SessionTokens.load(
                        "accesstoken",
                        "refreshtoken",
                        "appkey",
                        "useridentifier",
                        "clientid"
                )
            })
            jobs.forEach { it.join() }
        }
        logVerbose(logTag, "Exiting runBlocking " + Thread.currentThread().getName())

        // Runs before registerAppIfNeeded, so a version change that clears isRegistered leads to a
        // REGISTER_APP request when a user is logged in.
        checkAppVersion()

        registerAppIfNeeded()

        NotificationHelper.initialize()
        val currentVersionCode = versionCode
        // Storing the current code makes the next launch's comparison see no change unless the app
        // is updated.
        mCustomPreference.putInt("appVersion", currentVersionCode)

        stopWorkers()
        startWorkers()

        logVerbose(logTag, "CurrentVersionCode $currentVersionCode")
        // Elapsed nanoseconds since the start of onCreate, covering the blocking setup above.
        val elapsedTime = System.nanoTime() - time
        logVerbose(logTag, "App Build Time -  $elapsedTime")

        recordFirstInstallTime()

        registerDownloadReceiver()
    }

    // Creates the encryption key in the Android Keystore; a failure marks the app unhealthy
    private fun runKeyGeneration() {
        try {
            mKeyStoreEncryption.initializeKeys("SS_NS_KEY")
        } catch (e: Exception) {
            onInitError("KEY GEN : Error: $e")
        }
    }

    /**
     * Records an error that does not stop startup; callers can check isHealthy afterwards.
     */
    private fun onInitError(error: String) {
        logTag?.let { logWarning(it, error) }
        isOk = false
    }

    /**
     * The receiver is registered on the application context, so it lives as long as the process;
     * the filter matches download-complete and ACTION_VIEW broadcasts.
     */
    private fun registerDownloadReceiver() {
        val downloadCompletedReceiver = DownloadCompletedReceiver()

        val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE).apply {
            addAction(Intent.ACTION_VIEW)
        }

        registerReceiver(downloadCompletedReceiver, intentFilter)
    }

    private fun registerAppIfNeeded() {
        setupAnalytics()
        // Registers only when the registration flag is false and a userId is stored; the job
        // service handles the work off the main thread.
        if (!isRegistered() && isUserLoggedIn) {
            val registerIntent = Intent("REGISTER_APP")
            ElvaVelJobIntentService.enqueueWork(this, registerIntent)
        }
    }

    /**
     * A customerId of 42 sets PH_CUSTOMER_ID to "42"; with 0 the property is left untouched.
     */
    fun setupAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        if (customerId != 0.toLong()) firebaseAnalytics.setUserProperty(
            "PH_CUSTOMER_ID", java.lang.String.valueOf(
                customerId
            )
        )
    }

    // Null while the notification server has not been injected
    fun getNotificationServerOrNull(): NotificationServer? {
        // The isInitialized check lets callers ask before injection without risking an exception.
        return if (::mGlobalNotificationServer.isInitialized) mGlobalNotificationServer else null
    }


    /**
     * Turns false once an initialisation step has reported an error.
     *
     * @return true if its ok else false
     */
    val isHealthy: Boolean
        get() = isOk

    /**
     * Counts as logged in whenever the userId key exists, whatever value it holds.
     */
    val isUserLoggedIn: Boolean
        get() = instance.mCustomPreference.contains("userId")

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files can be loaded during startup.
        MultiDex.install(this)
    }

    override fun onTerminate() {
        // Releases the logger tree before Timber drops all trees.
        mLoggerTree.release()
        Timber.uprootAll()
        super.onTerminate()
    }

    /** The store the screens and helpers read as AppController.getInstance().preference. */
    val preference: PreferenceStore<Any>
        /**
         * The JVM name avoids a clash with the explicit getPreference() below.
         */
        @JvmName("preferenceValue") get() = mCustomPreference
    fun getPreference(): PreferenceStore<Any> = mCustomPreference
    val baseUrlProvider: BaseUrlProvider get() = mBaseUrlProvider
    val helper: AppDisplayHelper get() = mHelper

    /**
     * Changes only the in-memory value; the preference is not written, and the analytics property
     * changes only if setupAnalytics runs again.
     */
    fun updateCustomerId(customerId: Long) {
        this.customerId = customerId
    }

    companion object {
        /**
         * Reading it before onCreate assigns it throws; the JVM name keeps its getter apart from
         * getInstance().
         */
        @get:JvmName("instanceValue") lateinit var instance: AppController

        @JvmStatic
        fun getInstance(): AppController = instance
    }
}
