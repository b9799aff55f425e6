package com.elvavel.app.utils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Packs files into one zip archive (the log export).
 */
class ZipHelper {

    /**
     * Writes each regular file of the list into zipFile, under its own name; the archive replaces
     * any file already there. Directories in the list are skipped.
     */
    fun zip(zipFile: File, files: List<File>) {
        ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { zos ->
            for (file in files) {
                if (!file.isFile) continue
                zos.putNextEntry(ZipEntry(file.name))
                file.inputStream().use { it.copyTo(zos) }
                zos.closeEntry()
            }
        }
    }

    companion object {
        val instance = ZipHelper()
    }
}
