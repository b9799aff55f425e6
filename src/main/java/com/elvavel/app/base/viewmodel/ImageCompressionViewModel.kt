/*
 * Compresses a chosen image asynchronously and publishes a Uri for the compressed file through
 * LiveData. compressImage turns the source Uri into a file path, compresses that file, and writes
 * the resulting Uri into compressedUri, which both public properties expose.
 */
package com.elvavel.app.base.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elvavel.app.AppController
import com.elvavel.app.base.AttachmentUtils
import id.zelory.compressor.Compressor
import kotlinx.coroutines.launch
import java.io.File

class ImageCompressionViewModel : AndroidViewModel(AppController.instance) {
    private val compressedUri: MutableLiveData<Uri> = MutableLiveData()
    val mutableCompressedUri: MutableLiveData<Uri>
        get() = compressedUri
    val compressedUriLive: LiveData<Uri>
        get() = compressedUri

    fun compressImage(fileUri: Uri) {
        // The work runs in viewModelScope, so it is cancelled when the ViewModel is cleared and no
        // value is posted after that.
        viewModelScope.launch {
            with(getApplication<Application>()) {
                val path = AttachmentUtils.getFilePathFromUri(this, fileUri)
                val compressedImage = Compressor.compress(this, File(path))
                compressedUri.value =
                    AttachmentUtils.getUriForFile(compressedImage, this)
            }

        }
    }

}
