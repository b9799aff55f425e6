/*
 * Declares a ViewModel for the setup screen that takes a ServiceRepository only as a constructor
 * argument and has no members.
 */
package com.elvavel.app.base.locale

import androidx.lifecycle.ViewModel
import com.elvavel.app.base.repository.ServiceRepository

class AppSetUpViewModel(commonRepository: ServiceRepository) : ViewModel()
