/*
 * Builds MediaViewModel with its no-argument constructor for ViewModelProvider, and throws
 * IllegalArgumentException naming the class for any requested class MediaViewModel is not a
 * subtype of.
 */
package app.filemanage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class MediaViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MediaViewModel::class.java)) {
            return MediaViewModel() as T
        } else {
            throw IllegalArgumentException("Wrong ViewModel class : ${modelClass.name}")
        }
    }

}
