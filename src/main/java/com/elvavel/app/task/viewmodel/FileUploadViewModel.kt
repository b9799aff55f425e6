/*
 * Builds a multipart upload from raw bytes or a file, together with a file name, and passes it
 * with the module and workflow names to ServiceRepository.uploadFile. The body part and the name
 * part are combined through letIfBothNotNull. When that yields null, no upload call is made from
 * here and an EmptyResource LiveData is returned instead.
 */
package com.elvavel.app.task.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponseObject
import com.elvavel.app.resource.EmptyResource
import com.elvavel.app.resource.Resource
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class FileUploadViewModel(val commonRepository: ServiceRepository) : ViewModel() {

    fun uploadFile(moduleName: String, workflow: String, fileName: String?, byteArray: ByteArray?, file: File?, mimeType: String?): LiveData<Resource<UploadFileResponseObject>> {
        var filePart: RequestBody? = null
        var authorPart: RequestBody? = null
        // If both byteArray and file are given, the file wins because its assignment comes second.
        if (byteArray != null)
            // A null or unparsable mimeType gives a null media type, so the part has no content
            // type.
            filePart = byteArray.toRequestBody(mimeType?.toMediaTypeOrNull())
        if (file != null)
            filePart = file.asRequestBody(mimeType?.toMediaTypeOrNull())
        if (fileName != null)
            // The name is sent twice: as its own plain form part (description) and as the file
            // name of the "file" part.
            authorPart = fileName.toRequestBody(MultipartBody.FORM)

        val uploadLiveData = letIfBothNotNull(
                filePart, authorPart
        ) { body, description ->
            val multiPartBody = MultipartBody.Part.createFormData("file", fileName, body)
            commonRepository.uploadFile(moduleName, workflow, description, multiPartBody)
        }
        // Callers always get a LiveData back, so observers need no null check.
        return uploadLiveData ?: EmptyResource.create()
    }
}
