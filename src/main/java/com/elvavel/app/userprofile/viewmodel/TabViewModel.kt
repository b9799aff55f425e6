/*
 * Fetches the sections of one tab for a user straight from the repository.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.ViewModel
import com.elvavel.app.injection.repositories.UserProfileRepository

class TabViewModel(private val repository: UserProfileRepository) : ViewModel() {
    fun getTabSections(userId: Long, tabId: Long) = repository.getTabSections(userId, tabId)



}
