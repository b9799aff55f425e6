/*
 * Holds no state or methods; its constructor takes a service repository.
 */
package com.elvavel.app.base.viewmodel

import androidx.lifecycle.ViewModel
import com.elvavel.app.base.repository.ServiceRepository

class CommonDataViewModel(commonRepository: ServiceRepository) : ViewModel() {



}
