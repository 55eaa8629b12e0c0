/*
 * Builds any view model by reflection, passing the application and one repository shared by every
 * view model. Each class must declare a public (Application, DefaultRepository) constructor, or
 * creation throws.
 */
package com.welterio.zhijia.utils

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welterio.zhijia.data.DefaultRepository

object InjectorUtil {
    private val repository by lazy { DefaultRepository() }

    fun getAppViewModelFactory(application: Application) = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass
            .getConstructor(Application::class.java, DefaultRepository::class.java)
            .newInstance(application, repository)
    }
}
