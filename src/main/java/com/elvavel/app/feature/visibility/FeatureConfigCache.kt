/*
 * Holds per-feature disabled flags from the home user configuration, first filled from the stored
 * preference when the object is first used. Any key not in the map reads as not disabled.
 */
package com.elvavel.app.feature.visibility

import com.elvavel.app.AppController
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.homepage.model.UserConfigResponseObject
import java.util.HashMap

object FeatureConfigCache {

    // Feature key -> whether the user disabled it in the home configuration.
    val featureStates = HashMap<String, Boolean>()

    private fun applyConfig(response: UserConfigResponseObject?) {
        // A null response or a null list leaves the map unchanged.
        response?.userConfig?.forEach { item ->
            letIfBothNotNull(item.name, item.disabled) { name, disabled ->
                featureStates[name] = disabled
            }
        }
    }

    init {
        applyConfig(
            AppController.getInstance().preference.getObject(
                "HOME_USER_CONFIG_ID",
                UserConfigResponseObject::class.java
            )
        )
    }

    fun isFeatureDisabled(featureKey: String): Boolean =
        featureStates[featureKey] ?: false

    fun reload(response: UserConfigResponseObject?) {
        // Clearing first means a feature missing from the new response goes back to enabled
        // instead of keeping its old flag.
        featureStates.clear()
        applyConfig(response)
    }
}
