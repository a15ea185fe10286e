/*
 * Copies the bytes behind a content URI into a local file and reports whether that worked through
 * a callback. The copy runs on the IO dispatcher, and execute must be called from a coroutine; the
 * callback runs back on the caller's context once the copy has finished.
 */
package app.camera.viewmodel

import android.content.ContentResolver
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class UriToFileCoroutine(
    private val callback: (Boolean) -> Unit,
    private val contentResolver: ContentResolver,
    private val sourceUri: Uri,
    private val destFile: File
) {
    /**
     * withContext returns the copy result before callback is invoked, so the callback gets exactly
     * one flag per execute call.
     */
    suspend fun execute() = callback(
        withContext(Dispatchers.IO) {
            CopyUriToFileCoroutine(contentResolver, sourceUri, destFile).copy()
        }
    )

    class CopyUriToFileCoroutine(
        private val contentResolver: ContentResolver,
        private val sourceUri: Uri,
        private val destFile: File
    ) {
        fun copy(): Boolean {
            return try {
                // a null stream counts as a failed copy
                contentResolver.openInputStream(sourceUri)!!.use { inputStream ->
                    destFile.outputStream().use {
                        inputStream.copyTo(it)
                    }
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
}
