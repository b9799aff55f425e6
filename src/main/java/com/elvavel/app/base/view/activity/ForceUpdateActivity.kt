/*
 * Shows a blocking update screen and drives a Google Play in-app update from it. onCreate injects
 * dependencies, creates the AppUpdateManager and requests AppUpdateInfo once. That single task is
 * shared by startUpdateFlow and resumeInProgressUpdate, which each add a success listener to it.
 * Both flows register this activity as the install-state listener before launching with request
 * code 1025, so onStateUpdate can finish a downloaded update and onActivityResult can send a
 * failed flow to the Play Store. ForceUpdateManager decides whether the update is optional, which
 * controls the skip button and whether IMMEDIATE or FLEXIBLE is requested.
 */
package com.elvavel.app.base.view.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.ui.ForceUpdateManager
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.feature.visibility.FeatureVisibility
import com.elvavel.app.utils.AppDisplayHelper
import dagger.android.AndroidInjection
import javax.inject.Inject
import timber.log.Timber

/**
 * Implements InstallStateUpdatedListener itself so the same instance can be registered with and
 * unregistered from appUpdateManager.
 */
class ForceUpdateActivity : AppCompatActivity(), InstallStateUpdatedListener {

    companion object {
        private val TAG = ForceUpdateActivity::class.java.simpleName
    }

    /**
     * Supplies isOptionalUpdate and skipUpdate; isOptionalUpdate is read in onCreate and again on
     * every update-button tap.
     */
    @Inject
    lateinit var mForceUpdateHandler: ForceUpdateManager

    @Inject
    lateinit var appUtils: AppDisplayHelper

    /**
     * Used only to build the home intent when this screen is the root of its task.
     */
    @Inject
    lateinit var homePageHelper: FeatureVisibility

    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Assigned only in onCreate, so every tap attaches another listener to the same AppUpdateInfo
     * result instead of asking Play again.
     */
    private lateinit var appUpdateInfoTask: Task<AppUpdateInfo>

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }

    /**
     * Starts an update only when updateAvailability() returns UPDATE_AVAILABLE and Play allows the chosen type; otherwise the tap
     * has no effect. immediate picks IMMEDIATE, else FLEXIBLE.
     */
    private fun startUpdateFlow(immediate: Boolean) {
        // The checks run only after the info task succeeds; if the task fails, no listener fires
        // and the tap does nothing.
        appUpdateInfoTask.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
            override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    val installType = if (immediate) {
                        //Immediate Installation
                        AppUpdateType.IMMEDIATE
                    } else {
                        //Background Installation . Notified after download.
                        AppUpdateType.FLEXIBLE
                    }
                    if (appUpdateInfo.isUpdateTypeAllowed(installType)) {
                        // Registered before the flow starts so a DOWNLOADED state reaches
                        // onStateUpdate; registration repeats on each tap that passes the checks.
                        appUpdateManager.registerListener(this@ForceUpdateActivity)
                        // Request code 1025 is the one onActivityResult matches.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, installType, this@ForceUpdateActivity, 1025)
                    }
                }
            }
        })
    }

    /**
     * Same checks as startUpdateFlow but for DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS. onCreate calls it for forced updates so an
     * update already under way is reopened.
     */
    private fun resumeInProgressUpdate(immediate: Boolean) {
        appUpdateInfoTask.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
            override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                // Only an update already started through this API qualifies; a fresh
                // UPDATE_AVAILABLE is left for the button.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    val installType = if (immediate) {
                        //Immediate Installation
                        AppUpdateType.IMMEDIATE
                    } else {
                        //Background Installation . Notified after download.
                        AppUpdateType.FLEXIBLE
                    }
                    if (appUpdateInfo.isUpdateTypeAllowed(installType)) {
                        appUpdateManager.registerListener(this@ForceUpdateActivity)
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, installType, this@ForceUpdateActivity, 1025)
                    }
                }
            }
        })
    }

    private fun openPlayStore() {
        //Navigate to play store
        val appPackageName = AppController.instance.getPackageName()
        val marketUri = Uri.parse("market://details?id=$appPackageName")
        val webPlayStoreUri = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, marketUri))
        } catch (exp: ActivityNotFoundException) {
            Timber.e("Error while launching playstore %s", exp.message)
            startActivity(Intent(Intent.ACTION_VIEW, webPlayStoreUri))
        }
    }

    /**
     * Used after skipping. When this activity is the root of its task there is nothing behind it
     * to return to, so the home intent is started and this activity finished; otherwise nothing
     * happens.
     */
    fun navigateToHomeIfRoot() {
        if (isTaskRoot) {
            startActivity(homePageHelper.createHomeIntent(this))
            finish()
        }
    }

    /**
     * Only DOWNLOADED is acted on, and other statuses are ignored. completeUpdate installs the
     * downloaded update, and the listener is then removed so this runs once per registration.
     */
    override fun onStateUpdate(state: InstallState) {
        if (state != null && state.installStatus() == InstallStatus.DOWNLOADED) {
            UiExtensions.logInfo(TAG, "Going for installation")
            appUpdateManager.completeUpdate()
            appUpdateManager.unregisterListener(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1025 is handled. A failed update opens the Play Store; other results are
        // only logged.
        if (requestCode == 1025) {
            UiExtensions.logDebug(TAG, "Got back response for upgrade")
            if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                UiExtensions.logError(TAG, "Update flow failed! Result code: $resultCode")
                openPlayStore()
            } else {
                UiExtensions.logInfo(TAG, "User started update")
            }
        }
    }

    /**
     * Unregisters so the manager stops calling this activity; onStateUpdate may already have
     * unregistered, so this can be the second call.
     */
    override fun onDestroy() {
        appUpdateManager.unregisterListener(this)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_force_update)
        // Must come before any startUpdateFlow or resumeInProgressUpdate call, since both use
        // appUpdateManager and appUpdateInfoTask.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateInfoTask = appUpdateManager.appUpdateInfo
        if (mForceUpdateHandler.isOptionalUpdate()) {
            //Optional Update UI
            findViewById<TextView>(R.id.btn_force_update_skip).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.btn_force_update_skip).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mForceUpdateHandler.skipUpdate()
                    // Calls the base onBackPressed directly, because this class overrides it with
                    // an empty body. navigateToHomeIfRoot then covers the case where no screen is
                    // behind this one.
                    super@ForceUpdateActivity.onBackPressed()
                    navigateToHomeIfRoot()
                }
            })
        } else {
            //Resume an in-progress update on Lollipop and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Forced updates pass true, so an update already in progress reopens as IMMEDIATE.
                resumeInProgressUpdate(true)
            }
            // Hide the optional ignore button (User CAN't ignore the version).
            findViewById<TextView>(R.id.btn_force_update_skip).setVisibility(View.GONE)
        }
        //Start the in-app update, or open the play store on older versions
        findViewById<Button>(R.id.btn_force_update).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //Auto installation starts on android version lollipop and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A forced update gives true, which selects IMMEDIATE; an optional one gives
                    // false, which selects FLEXIBLE. Below Lollipop the in-app API is not used and
                    // the store is opened instead.
                    startUpdateFlow(!mForceUpdateHandler.isOptionalUpdate())
                } else {
                    openPlayStore()
                }
            }
        })
    }
}
