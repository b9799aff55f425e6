/*
 * Holds one observable visibility flag, null until first set.
 */
package com.elvavel.app.people.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VisibilityViewModel : ViewModel() {
    val visible = MutableLiveData<Boolean>()
}
