/*
 * Keeps a ForceUpdateModel in the preference store under "FORCE_UPDATE_KEY" and decides from it
 * whether this build must update. updateFromResponse merges a server response into the model,
 * skipUpdate records a skip, and isUpdateRequired and isOptionalUpdate read the result. Each
 * method loads the model afresh and writes it back whole. promptPlayStoreUpgrade separately asks
 * the Play Core update service and sets a preference flag when a flexible update is offered.
 */
package com.elvavel.app.base.ui

import android.os.Build
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.elvavel.app.AppController
import com.elvavel.app.base.model.ForceUpdateModel
import com.elvavel.app.base.model.ForceUpdateResponseObject
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class ForceUpdateManager {
    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    private fun getForceUpdateModel(): ForceUpdateModel? {
        return customPreference.getObject(
            "FORCE_UPDATE_KEY",
            ForceUpdateModel::class.java
        ) as? ForceUpdateModel
    }

    /**
     * Inclusive range around the hardcoded build version code; a null bound, or a min above the
     * max, gives false.
     */
    private fun isVersionInRange(minVersion: Int?, maxVersion: Int?): Boolean {
        // version code of this build
        val appVersion = 200201035
        return if (minVersion == null || maxVersion == null) false
        else appVersion in minVersion..maxVersion
    }

    private fun saveForceUpdateModel(forceUpdateModel: ForceUpdateModel) {
        customPreference.putObject("FORCE_UPDATE_KEY", forceUpdateModel)
    }

    fun promptPlayStoreUpgrade() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val versionPrompted = customPreference.getInt("PROMPTED_PLAYSTORE_UPGRADE_VERSION")

            val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(AppController.instance.applicationContext)
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener {
                // The listener runs only when the update info task succeeds, and here the flag is
                // only ever set to true, never cleared.
                val isAvailable = it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&  it.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && it.availableVersionCode() != versionPrompted
                if(isAvailable){
                    customPreference.putBoolean("PROMPT_FOR_PLAYSTORE_UPGRADE",true)
                }
            }
        }
    }

    fun updateFromResponse(forceUpdateResponseObject: ForceUpdateResponseObject?) {
        // Out of range clears both flags. In range, a forced response or a min..max pair different
        // from the stored one sets required and clears skipped. Otherwise both flags stay as
        // saved, so a skip on stored range 100..300 survives a non-forced response carrying the
        // same 100..300.
        val forceUpdateModel = getForceUpdateModel() ?: ForceUpdateModel()

        // Decide about updateRequired and updateSkipped
        if (!isVersionInRange(
                forceUpdateResponseObject?.minVersionCode,
                forceUpdateResponseObject?.maxVersionCode
            )
        ) {
            forceUpdateModel.isUpdateRequired = false
            forceUpdateModel.isUpdateSkipped = false
        } else if (forceUpdateResponseObject?.isForced == true ||
            (isVersionInRange(
                forceUpdateResponseObject?.minVersionCode,
                forceUpdateResponseObject?.maxVersionCode
            ) &&
                    !(forceUpdateResponseObject?.minVersionCode == forceUpdateModel.minVersionCode &&
                            forceUpdateResponseObject?.maxVersionCode == forceUpdateModel.maxVersionCode))
        ) {
            forceUpdateModel.isUpdateRequired = true
            forceUpdateModel.isUpdateSkipped = false
        }

        // Update others if present
        forceUpdateResponseObject?.minVersionCode?.let { forceUpdateModel.minVersionCode = it }
        // These copies come after the flag decision, which compares against the previously stored
        // range; null response fields keep the stored values.
        forceUpdateResponseObject?.maxVersionCode?.let { forceUpdateModel.maxVersionCode = it }
        forceUpdateResponseObject?.isForced?.let { forceUpdateModel.isUpdateMandatory = it }

        saveForceUpdateModel(forceUpdateModel)
    }

    fun skipUpdate() {
        val forceUpdateModel = getForceUpdateModel() ?: ForceUpdateModel()
        forceUpdateModel.isUpdateSkipped = true
        forceUpdateModel.isUpdateRequired = false
        saveForceUpdateModel(forceUpdateModel)
    }

    fun isOptionalUpdate(): Boolean {
        val forceUpdateModel = getForceUpdateModel() ?: ForceUpdateModel()
        // A missing model or an unset isUpdateMandatory counts as optional.
        return !(forceUpdateModel.isUpdateMandatory ?: false)
    }

    fun isUpdateRequired(): Boolean {
        val forceUpdateModel = getForceUpdateModel() ?: ForceUpdateModel()
        // Rechecks the stored range, so a saved required flag stops counting once the build's
        // version code lies outside it.
        return forceUpdateModel.isUpdateRequired &&
                isVersionInRange(forceUpdateModel.minVersionCode, forceUpdateModel.maxVersionCode)
    }
}
