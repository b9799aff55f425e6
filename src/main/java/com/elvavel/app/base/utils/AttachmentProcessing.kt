package com.elvavel.app.base.utils

import com.elvavel.app.AppController
import com.elvavel.app.features.task.model.common.AttachmentsItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

/**
 * Steps of a background file job, all reported on the main thread: the start with the total
 * size, the progress in percent, then the result (onSuccess followed by onComplete) or the error.
 */
interface Callback<T> {
    fun onPreExecute(bytesTotal: Int)
    fun onProgressUpdate(percentage: Int)
    fun onSuccess(value: T?)
    fun onError(throwable: Throwable)
    fun onComplete(returnResult: T?)
}

/**
 * Writes the bytes of a picked attachment to a file of the same name under the app's cache
 * directory, on an IO thread, and hands that file to callback. Missing bytes report an error.
 */
fun processAttachment(file: AttachmentsItem?, byteArray: ByteArray?, callback: Callback<File>) {
    if (byteArray == null) {
        callback.onError(IllegalArgumentException("No content to process"))
        return
    }
    callback.onPreExecute(byteArray.size)
    val directory = File(AppController.getInstance().cacheDir, "attachments").apply { mkdirs() }
    val target = File(directory, file?.fileName ?: "attachment")
    var lastPercentage = -1
    Observable.create<Int> { emitter ->
        FileOutputStream(target).use { output ->
            val chunk = 8192
            var written = 0
            while (written < byteArray.size) {
                val length = minOf(chunk, byteArray.size - written)
                output.write(byteArray, written, length)
                written += length
                emitter.onNext(written * 100 / byteArray.size)
            }
        }
        emitter.onComplete()
    }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ percentage ->
            // Only changes of the percentage are reported.
            if (percentage != lastPercentage) {
                lastPercentage = percentage
                callback.onProgressUpdate(percentage)
            }
        }, { throwable ->
            callback.onError(throwable)
        }, {
            callback.onSuccess(target)
            callback.onComplete(target)
        })
}
