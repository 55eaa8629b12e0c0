/*
 * Shared view-model base holding the repository and the title and loading LiveData that
 * BaseActivity renders. launch runs a suspending block in viewModelScope, which is cancelled when
 * the view model is cleared, and passes any Exception the block throws to onError.
 */
package com.welterio.zhijia.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welterio.zhijia.data.DefaultRepository
import kotlinx.coroutines.launch

open class BaseViewModel(application: Application, val repository: DefaultRepository) :
    AndroidViewModel(application) {
    val titleText = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    fun launch(block: suspend () -> Unit, onError: (Throwable) -> Unit) = viewModelScope.launch {
        try {
            block()
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * setValue must run on the main thread, so call these three from there.
     */
    fun showLoading() = loading.setValue(true)

    fun dismissLoading() = loading.setValue(false)

    fun setTitleText(text: String) = titleText.setValue(text)
}

open class BaseToolbarViewModel(application: Application, repository: DefaultRepository) :
    BaseViewModel(application, repository)
