/*
 * Holds a file name and byte size for checking against a size limit.
 */
package com.elvavel.app.base.model

class CustomFile(var fileName: String, var fileSize: Long) {
    val isFileTypeValid: Boolean
        get() = true
    // At most 5 MB
    val isFileSizeValid: Boolean
        get() = fileSize <= 5242880L

}
