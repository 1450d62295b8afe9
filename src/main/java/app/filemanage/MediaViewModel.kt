/*
 * Carries the media screen's UI state as LiveData (selected paths, check mode and all-selected
 * flag), behind read-only getters. Every setter uses postValue, so it may be called from any
 * thread; the value reaches observers later on the main thread, and when several posts arrive
 * before that dispatch, only the last one is delivered.
 */
package app.filemanage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MediaViewModel : ViewModel() {

    private val mediaPaths: MutableLiveData<ArrayList<String>> = MutableLiveData()
    fun getMediaPaths(): LiveData<ArrayList<String>> = mediaPaths

    private val checkStatus: MutableLiveData<Boolean> = MutableLiveData()
    fun getCheckStatus(): LiveData<Boolean> = checkStatus

    private val allSelected: MutableLiveData<Boolean> = MutableLiveData()
    fun getAllSelected(): LiveData<Boolean> = allSelected

    fun setAllSelected(isSelected: Boolean) {
        allSelected.postValue(isSelected)
    }

    fun setMediaPaths(data: ArrayList<String>) {
        mediaPaths.postValue(data)
    }

    fun setCheckStatus(isCheckMode: Boolean) {
        checkStatus.postValue(isCheckMode)
    }

    companion object
}
