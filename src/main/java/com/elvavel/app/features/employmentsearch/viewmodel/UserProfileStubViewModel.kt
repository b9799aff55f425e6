/*
 * An empty ViewModel; any factory that creates it must still supply a UserProfileRepository.
 */
package com.elvavel.app.features.employmentsearch.viewmodel

import androidx.lifecycle.ViewModel
import com.elvavel.app.injection.repositories.UserProfileRepository

class UserProfileStubViewModel(userProfileRepository: UserProfileRepository) : ViewModel()
