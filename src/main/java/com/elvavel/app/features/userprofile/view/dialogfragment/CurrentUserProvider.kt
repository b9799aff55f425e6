/*
 * Supplies the current user by reading the object stored under "USER_OBJECT" in the app's
 * preferences.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import com.elvavel.app.AppController
import com.elvavel.app.base.model.login.response.User

internal object CurrentUserProvider : () -> User? {
    override fun invoke(): User? = AppController.getInstance()
        .getPreference()
        .getObject("USER_OBJECT", User::class.java)
}
