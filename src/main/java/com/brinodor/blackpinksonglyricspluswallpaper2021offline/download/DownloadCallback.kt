/*
 * Reports a finished download's file, possibly null, or a failure message.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.download

import java.io.File

interface DownloadCallback {

    fun onDownloadSuccess(pathResultDownload: File?)

    fun onDownloadFailed(message: String)

}
