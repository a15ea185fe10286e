package app.camera.viewmodel

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.io.File

class CameraViewModel : ViewModel() {
    /**
     * Copies [uri] into [file] in the view model's scope; [callback] gets the result on the main
     * thread.
     */
    fun uriToFile(uri: Uri, contentResolver: ContentResolver, file: File, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            UriToFileCoroutine(callback, contentResolver, uri, file).execute()
        }
    }
}
