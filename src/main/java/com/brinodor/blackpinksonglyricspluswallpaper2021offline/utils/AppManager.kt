/*
 * Holds process-wide helpers in one object: the current ConfigApp, a file download with a
 * non-cancelable progress dialog, HTML parsing, color arithmetic, dp conversion and grid spacing.
 * configApp is the only shared state, and every reader sees whatever was set last. downloadFile
 * splits its work across threads. The dialog is built and shown on the calling thread, which
 * therefore must be the main one. Bytes move on a new thread, and every view update and the final
 * callback are posted back to the main looper.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R
import com.brinodor.blackpinksonglyricspluswallpaper2021offline.download.DownloadCallback
import com.google.android.material.configapp.domain.ConfigApp
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import kotlin.math.roundToInt

object AppManager {

    /**
     * Shared by the whole process; a set from anywhere replaces it for every later
     * getCurrentConfigApp.
     */
    private var configApp: ConfigApp? = null

    /**
     * The ConfigApp put in force by initAppSetup, or null before it ran.
     */
    fun getCurrentConfigApp(): ConfigApp? = configApp

    /**
     * Passing null clears it, so readers get null again.
     */
    fun setCurrentConfigApp(configApp: ConfigApp?) {
        this.configApp = configApp
    }

    /**
     * Fetches url on a background thread into a temporary file in the cache dir, showing a progress
     * dialog meanwhile. The dialog is dismissed and the callback called on the main thread.
     */
    fun downloadFile(url: String, title: String?, activity: Activity, callback: DownloadCallback) {
        // Inflated with no parent because the dialog becomes its host.
        val view = activity.layoutInflater.inflate(R.layout.dialog_download_progress, null)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBarDialog)
        val percentageText = view.findViewById<TextView>(R.id.percentageText)
        view.findViewById<TextView>(R.id.loadingText).text = title
        // Non-cancelable, so back presses and outside taps do nothing; the only dismiss is the
        // post after the transfer ends.
        val dialog = AlertDialog.Builder(activity).setView(view).setCancelable(false).show()
        // The worker thread posts through this handler, since only the main thread may touch the
        // dialog's views.
        val mainHandler = Handler(Looper.getMainLooper())

        // Starts at once, and the caller returns while the download runs.
        thread {
            var file: File? = null
            var error: String? = null
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // Reading responseCode sends the request. Any code except 200 becomes an error
                    // such as "HTTP 404", and no file is created.
                    val code = connection.responseCode
                    if (code != HttpURLConnection.HTTP_OK) {
                        error = "HTTP $code"
                    } else {
                        // This is -1 when the server sends no length, which the percent check
                        // below handles.
                        val total = connection.contentLengthLong
                        // With a null suffix Java gives the file a ".tmp" ending; it is created in
                        // the app cache directory.
                        val tempFile = File.createTempFile("download", null, activity.cacheDir)
                        // Stored before any byte is written, so the catch below can delete a
                        // partial file.
                        file = tempFile
                        connection.inputStream.use { input ->
                            tempFile.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                var done = 0L
                                var lastPercent = -1
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read == -1) break
                                    output.write(buffer, 0, read)
                                    done += read
                                    // Without a content length the bar stays where it is.
                                    if (total > 0) {
                                        // Computed in Long before narrowing, so large sizes do not
                                        // overflow: 4,096 of 10,000 bytes gives 40.
                                        val percent = (done * 100 / total).toInt()
                                        // Posts only when the whole percent changes, so the main
                                        // thread gets at most one update per percent instead of
                                        // one per 8 KiB chunk.
                                        if (percent != lastPercent) {
                                            lastPercent = percent
                                            mainHandler.post {
                                                progressBar.progress = percent
                                                percentageText.text = "$percent%"
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    // Runs on success, on an HTTP error and on an IOException alike.
                    connection.disconnect()
                }
            } catch (e: IOException) {
                // A failed connect, read or write deletes any partial file and reports failure
                // instead of a truncated file.
                file?.delete()
                file = null
                // Some IOExceptions carry no message, so the exception's own text is used then.
                error = e.message ?: e.toString()
            }
            // A val copy lets the posted lambda test and smart-cast a stable value.
            val result = file
            mainHandler.post {
                dialog.dismiss()
                // On success the caller receives the temp file and owns it. error is set on every
                // failure path that reaches here, so orEmpty only satisfies the type.
                if (result != null) callback.onDownloadSuccess(result)
                else callback.onDownloadFailed(error.orEmpty())
            }
        }
    }

    /**
     * Legacy mode separates block elements such as paragraphs with blank lines.
     */
    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * Scales the red, green and blue parts by factor (capped at 255); alpha is kept.
     */
    fun manipulateColor(color: Int, factor: Float): Int {
        // For example, factor 0.8 turns (200, 100, 50) into (160, 80, 40), and factor 1.5 turns
        // 200 into 300, stored as 255. A negative factor gives 0.
        val red = (Color.red(color) * factor).roundToInt().coerceIn(0, 255)
        val green = (Color.green(color) * factor).roundToInt().coerceIn(0, 255)
        val blue = (Color.blue(color) * factor).roundToInt().coerceIn(0, 255)
        return Color.argb(Color.alpha(color), red, green, blue)
    }

    /**
     * Luminance runs from 0 for black to 1 for white; pure red scores about 0.21, so it counts as
     * dark.
     */
    fun isColorDark(color: Int): Boolean = ColorUtils.calculateLuminance(color) < 0.5

    /**
     * Multiplies by densityDpi over 160, so 8 dp at 480 dpi is 24 px. The result is not rounded.
     */
    fun convertDpToPixel(dp: Float, context: Context): Float =
        dp * context.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT

    /**
     * Even gaps between the cells of a grid of spanCount columns; includeEdge also puts the gap
     * around the outside.
     */
    class SpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {

        /**
         * column assumes each item takes one span and items fill rows left to right. With
         * includeEdge, 3 columns and spacing 12, the columns get left/right offsets of 12/4, 8/8
         * and 4/12. Every gap between cells is therefore 12, and so are the outer edges.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                // Only the first row gets a top gap, and every row gets a bottom one, so rows end
                // up spacing apart.
                if (position < spanCount) outRect.top = spacing
                outRect.bottom = spacing
            } else {
                // Without edges the same grid gets 0/8, 4/4 and 8/0: inner gaps stay 12, outer
                // edges get 0, and only rows after the first get a top gap.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) outRect.top = spacing
            }
        }
    }
}
